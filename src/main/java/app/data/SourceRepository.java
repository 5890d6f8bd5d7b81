/*
 * Reads the bundled sources.json asset into a map keyed by each entry's integer id and answers
 * lookups from that map. getSource finds nothing until loadSources has run.
 */
package app.data;

import android.content.Context;
import android.util.Log;

import app.core.AppContext;

import hu.ralranex.model.SourceData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourceRepository {
    /**
     * Replaced as a whole on each load, never merged; if two entries share an id, the later one
     * wins.
     */
    public HashMap<Integer, SourceData> sources = new HashMap<>();

    public void loadSources(Context context, AppContext appContext) {
        HashMap<Integer, SourceData> loaded = new HashMap<>();
        try {
            StringBuilder raw = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(appContext.assetManager.open("sources.json"));
            BufferedReader buffered = new BufferedReader(reader);
            while (true) {
                String line = buffered.readLine();
                if (line == null) {
                    break;
                }
                raw.append(line);
            }
            buffered.close();
            // The text must be a JSON object with a sources array; an entry missing title,
            // sourcelink, source, group, img or id makes getString or getInt throw.
            JSONArray jArray = new JSONObject(raw.toString()).getJSONArray("sources");
            for (int i = 0; i < jArray.length(); i++) {
                SourceData source = new SourceData();
                JSONObject jObj = jArray.getJSONObject(i);
                source.set_title(jObj.getString("title"));
                source.set_forras(jObj.getString("sourcelink"));
                source.set_forrasszoveg(jObj.getString("source"));
                source.setGroupName(jObj.getString("group"));
                // img names a drawable resource; getIdentifier gives 0 when no drawable matches.
                source.set_img(context.getResources().getIdentifier(jObj.getString("img"), "drawable", context.getPackageName()));
                loaded.put(jObj.getInt("id"), source);
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "GetFromSources", e);
        }
        // Runs after a failure too, so entries parsed before the exception are kept.
        sources = loaded;
    }

    public SourceData getSource(int sourceId) {
        return sources.get(sourceId);
    }
}
