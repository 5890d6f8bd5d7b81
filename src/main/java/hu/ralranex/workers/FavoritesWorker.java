/*
 * Exports, imports and shares the user's favorite articles. exportFavorites writes the list as a
 * JSON array to "kedvencek.json" in the app's storage folder, and importFavorites reads that same
 * file back, adding to the database only the entries whose nid is not stored yet. shareFavorites
 * turns the list into one HTML text with source, title and body for each favorite, then opens the
 * system share chooser. Each operation reports an empty list or a missing file with a toast.
 */
package hu.ralranex.workers;

import android.content.Intent;
import android.text.TextUtils;

import hu.ralranex.activities.ActivityKedvencek;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.SourceIds;

import java.util.List;

import ralranex.ui.HtmlTextConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.DatabaseStore;
import app.data.FileStore;
import app.data.SourceRepository;

public class FavoritesWorker {
    public final ActivityKedvencek activity;
    public final FileStore fileStore;
    public final DatabaseStore database;

    public FavoritesWorker(ActivityKedvencek activity, FileStore fileStore, DatabaseStore database) {
        this.activity = activity;
        this.fileStore = fileStore;
        this.database = database;
    }

    /**
     * Each favorite becomes one JSON object with the same eight keys that importFavorites reads
     * back.
     */
    public void exportFavorites(List<Kedvenc> favList) throws JSONException {
        JSONArray result = new JSONArray();
        boolean hasFavorites = false;

        // hasFavorites is set inside the loop, so it stays false only for an empty list.
        for(Kedvenc favorite: favList){
            hasFavorites = true;
            JSONObject jo = new JSONObject();
            jo.put("title", favorite.get_title());
            jo.put("content", favorite.get_content());
            jo.put("typeName", favorite.get_typeName());
            jo.put("recorddate", favorite.get_recorddate());
            jo.put("img", favorite.get_img());
            jo.put("nid", favorite.get_nid());
            jo.put("forras", favorite.get_forras());
            jo.put("kulsolink", favorite.get_kulsolink());
            result.put(jo);
        }

        String message;
        // An empty list shows "Nincsenek kedvencek" and writes no file; a folder or write failure
        // returns with no toast at all.
        if(hasFavorites) {
            if (fileStore.ensureFolderExists(activity)) {
                String resultstring = result.toString();
                String filename = "kedvencek.json";
                String path = fileStore.getFolderPath(activity);
                boolean writeOk = fileStore.writeFile(resultstring, filename, path);
                if (writeOk) {
                    message = "Sikeres kedvencek export";
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            message = "Nincsenek kedvencek";
        }
        activity.showToast(message, activity);
    }

    /**
     * Reads the file from the folder path without calling ensureFolderExists first; an empty or
     * missing file is reported with a toast.
     */
    public void importFavorites() throws JSONException {
        JSONArray itemsArray;
        JSONObject entry;

        String path = fileStore.getFolderPath(activity);
        String filename = "kedvencek.json";

        String jsonstring = fileStore.readFile(filename, path, activity);
        if (TextUtils.isEmpty(jsonstring)) {
            activity.showToast("Nincs kedvencek import fájl", activity);
        } else {
            // Malformed JSON or any missing key makes the JSON calls throw, stopping the import;
            // entries added before that stay in the database.
            itemsArray = new JSONArray(jsonstring);
            for (int i = 0; i < itemsArray.length(); i++) {
                entry = itemsArray.getJSONObject(i);

                String nid = entry.getString("nid");
                // Entries whose nid already exists are skipped, so importing the same file twice
                // adds nothing new.
                if (database.findKedvenc(nid) == null) {
                    Kedvenc kedv = new Kedvenc();
                    kedv.set_nid(nid);
                    kedv.set_title(entry.getString("title"));
                    kedv.set_content(entry.getString("content"));
                    kedv.set_recorddate(entry.getLong("recorddate"));
                    kedv.set_typeName(entry.getString("typeName"));
                    kedv.set_img(entry.getString("img"));
                    kedv.set_forras(entry.getString("forras"));
                    kedv.set_kulsolink(entry.getString("kulsolink"));
                    database.addFavorite(kedv);
                }
            }
        }
    }

    /**
     * Every favorite's typeName must be a MenuId constant name, or valueOf throws
     * IllegalArgumentException and nothing is shared.
     */
    public void shareFavorites(List<Kedvenc> favList, SourceRepository sourceRepository){
        StringBuilder sb = new StringBuilder();
        boolean hasFavorites = false;
        SourceIds.MenuId menuId;
        SourceData itemData;

        String shareText;

        for(Kedvenc favorite: favList){
            hasFavorites = true;

            menuId = SourceIds.MenuId.valueOf(favorite.get_typeName());
            itemData = sourceRepository.getSource(menuId.code);

            // When the source title equals its source text, the header reads "FORRÁS: text
            // (address)"; otherwise it reads "FORRÁS: title (text - address)".
            boolean same = itemData.get_title().equals(itemData.get_forrasszoveg());

            sb.append("<h4>FORRÁS: ");
            if(!same) {
                sb.append(itemData.get_title()).append(" (").append(itemData.get_forrasszoveg()).append(" - ");
            } else {
                sb.append(itemData.get_forrasszoveg()).append(" (");
            }
            sb.append(itemData.get_forras()).append(")</h4>");
            sb.append("<h5>CÍM: ").append(favorite.get_title()).append("</h5>");
            sb.append("<div>");
            String content = favorite.get_content();
            // Rewrites anchors written exactly as <a href="...">...</a> into plain "text address",
            // e.g. <a href="x">y</a> becomes "y x", so links stay readable as plain text.
            content = content.replaceAll("<a href=\"(.*?)\">(.*?)</a>", "$2 $1");

            sb.append(content);
            // kulsolink must not be null; a non-empty value is added as a plain "Tovább:" line.
            if(!favorite.get_kulsolink().equals("")) {
                sb.append("<br />Tovább: ").append(favorite.get_kulsolink());
            }
            // A row of asterisks separates consecutive favorites in the shared text.
            sb.append("</div>").append("<br>").append("******************************************").append("<br>");
        }

        if (hasFavorites) {
            // The collected HTML is wrapped by the activity's report builder with the noone source
            // and empty extra fields before being turned into a share intent.
            shareText = activity.buildErrorReportHtml("Kedvencek archiválása", sb.toString(), SourceIds.MenuId.noone, "", "", "");
            activity.startActivity(Intent.createChooser(activity.createShareIntent("", shareText, new HtmlTextConverter()), "Összes archiválása"));
        } else {
            activity.showToast("Nincs kedvencek ", activity);
        }
    }
}
