package hu.ralranex.workers;

import android.text.TextUtils;

import hu.ralranex.activities.ActivityIma;
import hu.ralranex.model.Imadsag;

import app.data.DatabaseStore;
import app.data.FileStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user's own prayers in ima.json in the app folder and in the database.
 */
public class ImaWorker {
    public final ActivityIma activity;
    public final FileStore fileStore;
    public final DatabaseStore database;

    public ImaWorker(ActivityIma activity, FileStore fileStore, DatabaseStore database) {
        this.activity = activity;
        this.fileStore = fileStore;
        this.database = database;
    }

    /**
     * If the folder check fails, jsonstring stays empty, so both toasts are shown. Entries whose
     * nid is already stored are skipped, so re-importing adds no duplicates. A missing key or
     * malformed JSON throws, and entries before it stay saved.
     */
    public void importImas() throws JSONException {
        JSONArray itemsArray;
        JSONObject n;
        String filepath;
        String filename = "ima.json";
        String jsonstring = "";

        if(fileStore.ensureFolderExists(activity)) {
            filepath = fileStore.getFolderPath(activity);
            jsonstring = fileStore.readFile(filename, filepath, activity);
        } else {
            activity.showToast("Nincs Ralranex könyvtár vagy egyéb hiba", activity);
        }

        if(TextUtils.isEmpty(jsonstring)) {
            activity.showToast("Nincs saját ima import fájl", activity);
        } else {
            itemsArray = new JSONArray(jsonstring);

            for (int i = 0; i < itemsArray.length(); i++) {
                n = itemsArray.getJSONObject(i);

                String nid = n.getString("nid");
                if (database.findImadsag(nid) == null) {
                    // Read state, type, group and csoport are fixed here; the file's own values
                    // for these are ignored.
                    Imadsag obj = new Imadsag();
                    obj.set_isread(1);
                    obj.set_title(n.getString("title"));
                    obj.set_content(n.getString("content"));
                    obj.set_recorddate(n.getLong("recorddate"));
                    obj.set_typeName("ima");
                    obj.setGroupName("group_ima");
                    obj.set_nid(n.getString("nid"));
                    obj.setCsoport(5);

                    database.saveImadsag(obj);
                }
            }
        }
    }

    /**
     * Reads the whole array, appends one entry and rewrites the file. The nid is not checked
     * against the file, so saving the same prayer twice stores it twice.
     */
    public void saveImadsag(Imadsag o) throws JSONException {
        JSONArray result = new JSONArray();
        String filename = "ima.json";
        String filepath;

        if(fileStore.ensureFolderExists(activity)) {
            filepath = fileStore.getFolderPath(activity);
            String jsonstring = fileStore.readFile(filename, filepath, activity);

            if(!TextUtils.isEmpty(jsonstring)) {
                result = new JSONArray(jsonstring);
            }

            JSONObject jo = new JSONObject();
            jo.put("title", o.get_title());
            jo.put("content", o.get_content());
            jo.put("typeName", o.get_typeName());
            jo.put("recorddate", o.get_recorddate());
            jo.put("isread", 1);
            jo.put("nid", o.get_nid());
            jo.put("groupName", o.getGroupName());
            jo.put("csoport", o.getCsoport());

            result.put(jo);

            if(fileStore.ensureFolderExists(activity)) {
                String resultstring = result.toString();
                filepath = fileStore.getFolderPath(activity);
                fileStore.writeFile(resultstring, filename, filepath);
                // The database row is written only after the file write attempt, and only if the
                // folder still exists.
                database.saveImadsag(o);
            }
        } else {
            activity.showToast("Nincs Ralranex könyvtár vagy egyéb hiba", activity);
        }
    }
}
