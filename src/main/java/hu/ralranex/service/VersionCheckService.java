/*
 * Fetches a list of key/value entries from RalraNexApi and copies the four keys it recognises into
 * preferences. "version2" is stored as the integer "newversion", while "radio", "website" and
 * "szentgellertkiado" are stored as strings. The application's lastSyncTime is updated before the
 * fetch, so it changes even when the fetch fails. Unknown keys and empty values are skipped. Each
 * entry is handled in its own try block, so one bad entry does not stop the others.
 */
package hu.ralranex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import hu.ralranex.model.JSONResult;
import hu.ralranex.model.SerResponse;
import hu.ralranex.util.MyApp;

import java.util.List;

import app.data.KeyValueStore;
import app.data.PreferenceStore;

import ralranex.ui.RalraNexApi;

public class VersionCheckService extends IntentService {
    public final Context context = this;
    public final KeyValueStore settings = new PreferenceStore();

    public VersionCheckService() {
        super("DownloadService");
    }
    @Override
    public void onHandleIntent(final Intent intent) {

        try {
            ((MyApp) getApplication()).lastSyncTime = System.currentTimeMillis();
            List<SerResponse> entries;
            JSONResult<List<SerResponse>> response;

            try {
                response = new RalraNexApi().fetchSeries();
                // A -1 result code or a missing array ends the run with no settings written.
                if (response.get_resultCode() == -1) return;
                if (response.get_jSONArray() == null) return;

                entries = response.get_jSONArray();
                for (int i = 0; i < entries.size(); i++) {
                    try {
                        // A null or empty key becomes "", which matches no case. This also keeps
                        // switch from being handed a null string, which would throw.
                        String key = !TextUtils.isEmpty(entries.get(i).getKey()) ? entries.get(i).getKey() : "";
                        String value = !TextUtils.isEmpty(entries.get(i).getValue()) ? entries.get(i).getValue() : "";
                        switch (key) {
                            case "version2":
                                // The value must parse as an int; for example, "12" is stored as
                                // 12. A non-numeric value throws and is caught per entry below, so
                                // the remaining entries still run.
                                if (!TextUtils.isEmpty(value))
                                    settings.writeInt("newversion", Integer.parseInt(value), context);
                                break;
                            case "radio":
                                if (!TextUtils.isEmpty(value))
                                    settings.writeString("radio", value, context);
                                break;
                            case "website":
                                if (!TextUtils.isEmpty(value))
                                    settings.writeString("website", value, context);
                                break;
                            case "szentgellertkiado":
                                if (!TextUtils.isEmpty(value))
                                    settings.writeString("szentgellertkiado", value, context);
                                break;
                        }
                    } catch (Exception e) {
                        // Only the failing entry is lost; the loop goes on to the next index.
                        Log.e("RalraNex_EXP", "VersionCheckService:onHandleIntent1", e);
                    }
                }
            } catch (Exception e) {
                // Covers a failed fetch or a failure while reading the response, after
                // lastSyncTime was already set.
                Log.e("RalraNex_EXP", "VersionCheckService.onHandleIntent2", e);
            }
        } catch (Exception error) {
            Log.e("RalraNex_EXP", "VersionCheckService/onHandleIntent3", error);
        }
    }
}
