/*
 * Keeps the user's own prayers in two places: the database and the file "ima.json" in the app's
 * storage folder. saveImadsag reads the whole JSON array from the file, appends one prayer, writes
 * the array back, and then stores the prayer in the database. importImas reads that file and adds
 * only prayers whose nid is not in the database yet. On import, the saved isread, typeName,
 * groupName and csoport values are ignored and fixed values are used.
 */
package hu.ralranex.workers;

import android.text.TextUtils;

import hu.ralranex.activities.ActivityIma;
import hu.ralranex.model.Imadsag;

import app.data.DatabaseStore;
import app.data.FileStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImaWorker {
    public final ActivityIma activity;
    public final FileStore fileStore;
    public final DatabaseStore database;

    public ImaWorker(ActivityIma activity, FileStore fileStore, DatabaseStore database) {
        this.activity = activity;
        this.fileStore = fileStore;
        this.database = database;
    }

    public void importImas() throws JSONException {
        JSONArray itemsArray;
        JSONObject entry;
        String filepath;
        String filename = "ima.json";
        String jsonstring = "";

        // If the folder check fails, jsonstring stays empty, so the "no import file" toast below
        // is shown as well.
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
                entry = itemsArray.getJSONObject(i);

                String nid = entry.getString("nid");
                // Skipping known nids keeps repeated imports from creating duplicates.
                if (database.findImadsag(nid) == null) {
                    Imadsag imadsag = new Imadsag();
                    // Every imported prayer gets read flag 1, typeName "ima", group "group_ima"
                    // and csoport 5, whatever the file holds.
                    imadsag.set_isread(1);
                    imadsag.set_title(entry.getString("title"));
                    imadsag.set_content(entry.getString("content"));
                    imadsag.set_recorddate(entry.getLong("recorddate"));
                    imadsag.set_typeName("ima");
                    imadsag.setGroupName("group_ima");
                    imadsag.set_nid(entry.getString("nid"));
                    imadsag.setCsoport(5);

                    database.saveImadsag(imadsag);
                }
            }
        }
    }

    /**
     * Appends to the stored file without checking whether the nid is already in it, so saving the
     * same prayer twice stores it twice in the file.
     */
    public void saveImadsag(Imadsag imadsag) throws JSONException {
        JSONArray result = new JSONArray();
        String filename = "ima.json";
        String filepath;

        if(fileStore.ensureFolderExists(activity)) {
            filepath = fileStore.getFolderPath(activity);
            String jsonstring = fileStore.readFile(filename, filepath, activity);

            // A missing or empty file starts a new array; malformed content throws JSONException
            // before anything is written.
            if(!TextUtils.isEmpty(jsonstring)) {
                result = new JSONArray(jsonstring);
            }

            JSONObject jo = new JSONObject();
            jo.put("title", imadsag.get_title());
            jo.put("content", imadsag.get_content());
            jo.put("typeName", imadsag.get_typeName());
            jo.put("recorddate", imadsag.get_recorddate());
            jo.put("isread", 1);
            jo.put("nid", imadsag.get_nid());
            jo.put("groupName", imadsag.getGroupName());
            jo.put("csoport", imadsag.getCsoport());

            result.put(jo);

            if(fileStore.ensureFolderExists(activity)) {
                String resultstring = result.toString();
                filepath = fileStore.getFolderPath(activity);
                // The write's boolean result is not checked, and the database save runs right
                // after it.
                fileStore.writeFile(resultstring, filename, filepath);
                database.saveImadsag(imadsag);
            }
        } else {
            // Without the folder, the prayer is neither written to the file nor saved in the
            // database.
            activity.showToast("Nincs Ralranex könyvtár vagy egyéb hiba", activity);
        }
    }
}
