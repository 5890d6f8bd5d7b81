package app.ralranex.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.data.RealmCloseErrorTask;
import app.data.RealmCloseSuccessTask;
import app.data.RealmCloseTask;
import app.tasks.ActionGroup;
import app.tasks.VideoBaseDelegate;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityIma;
import hu.ralranex.activities.ActivityKedvencek;
import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.ActivitySettings;
import hu.ralranex.activities.ActivitySorrend;
import hu.ralranex.model.Imadsag;
import hu.ralranex.service.DownloadService;

import io.realm.Realm;

import java.util.Calendar;
import java.util.UUID;

// Positive-button handler of several confirmation dialogs; the action code selects the owning activity.
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final Object kind;
    public final int inputState;

    /**
     * owner must be the class that its case casts to: 0 ActivityIma, 1 ActivityKedvencek, 2
     * ActivitySettings, any other ActivitySorrend. A mismatch throws ClassCastException in
     * onClick, outside the try blocks.
     */
    public ConfirmDialogListener(NavDrawerActivity owner, int outputState) {
        this.inputState = outputState;
        this.kind = owner;
    }

    @Override
    public final void onClick(DialogInterface activity, int index) {
        switch (inputState) {
            case 0: {
                // Saves the user's own prayer
                ActivityIma newerActivity = (ActivityIma) kind;
                // Both title and text are required. Otherwise only a toast is shown and the dialog
                // stays open.
                if (!TextUtils.isEmpty(newerActivity.draftTitle) && !TextUtils.isEmpty(newerActivity.draftText)) {
                    try {
                        if (!TextUtils.isEmpty(newerActivity.draftTitle) && !TextUtils.isEmpty(newerActivity.draftText)) {
                            Imadsag newIma = new Imadsag();
                            newIma.set_title(newerActivity.draftTitle);
                            newIma.set_content(newerActivity.draftText);
                            newIma.set_nid(UUID.randomUUID().toString());
                            newIma.setCsoport(5);
                            newIma.set_isread(1);
                            newIma.set_typeName("ima");
                            newIma.setGroupName("group_ima");
                            Calendar calendar = Calendar.getInstance();
                            // record date is set 30 years back
                            calendar.add(1, -30);
                            // Stored in seconds since the epoch, because the milliseconds are
                            // divided by 1000.
                            newIma.set_recorddate(calendar.getTime().getTime() / 1000);

                            newerActivity.importer.saveImadsag(newIma);
                            newerActivity.showToast("Mentés sikerült", newerActivity);
                        }
                    } catch (Exception el) {
                        Log.e("RalraNex_EXP", "ActivityIma:SaveSajatImaToFile", el);
                    }
                    // Dismissed even when saving threw; the exception is only logged.
                    activity.dismiss();
                } else {
                    newerActivity.showToast("Hiányzik a cím/szöveg", newerActivity);
                }
                return;
            }
            case 1: {
                // Deletes the favorites
                ActivityKedvencek newerActivity = (ActivityKedvencek) kind;
                try {
                    Realm getRealm = Realm.getDefaultInstance();
                    ActionGroup hoistedDelegate = ActionGroup.CLEAR_FAVORITES;
                    // The Realm instance from P() is passed to both callbacks, one for success and
                    // one for error.
                    getRealm.executeTransactionAsync(hoistedDelegate, new RealmCloseSuccessTask(getRealm, 1), new RealmCloseErrorTask(getRealm, 2));
                    newerActivity.showSnackbar(newerActivity.getString(R.string.kedvencsikerestorles), newerActivity.mainContent);
                    newerActivity.getSupportActionBar().setTitle("Kedvencek");
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "DeleteFavDb:", e);
                }
                return;
            }
            case 2: {
                // Deletes the offline content
                ActivitySettings newerActivity = (ActivitySettings) kind;
                try {
                    Realm realm1 = Realm.getDefaultInstance();
                    ActionGroup videoTableDelegate = ActionGroup.CLEAR_OFFLINE;
                    realm1.executeTransactionAsync(videoTableDelegate, new RealmCloseSuccessTask(realm1, 3), new RealmCloseErrorTask(realm1, 3));
                    // A separate instance is used for the second transaction, with its own pair of
                    // callbacks.
                    Realm realm2 = Realm.getDefaultInstance();
                    VideoBaseDelegate getRealm = VideoBaseDelegate.CLEAR;
                    realm2.executeTransactionAsync(getRealm, new RealmCloseTask(realm2, 3), new RealmCloseSuccessTask(realm2, 2));

                    // The intent is sent only while the service runs, so startService here never
                    // launches a new instance.
                    if (newerActivity.isNetworkAvailable(newerActivity) && !newerActivity.isServiceStopped(DownloadService.class.getName(), newerActivity)) {
                        Intent stopIntent = new Intent(newerActivity, DownloadService.class);
                        stopIntent.addCategory("DownloadService");
                        newerActivity.startService(stopIntent);
                    }
                    // The button is disabled because there is nothing left to delete.
                    newerActivity.deleteButton.setText(R.string.torles0);
                    newerActivity.deleteButton.setEnabled(false);
                    newerActivity.showSnackbar(newerActivity.getString(R.string.offlinesikerestorles), newerActivity.mainLayout);
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "deleteDb:", e);
                }
                return;
            }
            default: {
                // Restarts the app
                Activity newerActivity = (ActivitySorrend) kind;
                try {
                    newerActivity.finish();
                    // The launch is requested before the process is killed. Nothing after
                    // killProcess runs, so the dismiss must come before it.
                    newerActivity.startActivity(new Intent(newerActivity, ActivityMain.class));
                    activity.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivitySorrend/ShowNot restart", e);
                }
                return;
            }
        }
    }
}
