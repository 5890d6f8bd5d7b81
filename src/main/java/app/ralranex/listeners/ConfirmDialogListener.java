/*
 * Handles the positive button of confirmation dialogs from four screens; action picks both the
 * branch and the concrete activity that owner is cast to, so the two must match. Branch 0 builds
 * and saves a new prayer from the activity's draft title and text, 1 and 2 clear favorites or
 * offline content with asynchronous Realm transactions, and any other code restarts the app into
 * ActivityMain. Each branch catches and logs its own exceptions, so a failure leaves things as far
 * as that branch got.
 */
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
    public final Object owner;
    /**
     * Any value other than 0, 1 or 2 takes the restart branch.
     */
    public final int action;

    public ConfirmDialogListener(NavDrawerActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // Saves the user's own prayer
                ActivityIma activity = (ActivityIma) owner;
                // With an empty title or text only a toast is shown and the dialog stays open;
                // dismiss is reached only on the non-empty path, even when saving throws.
                if (!TextUtils.isEmpty(activity.draftTitle) && !TextUtils.isEmpty(activity.draftText)) {
                    try {
                        if (!TextUtils.isEmpty(activity.draftTitle) && !TextUtils.isEmpty(activity.draftText)) {
                            Imadsag newIma = new Imadsag();
                            newIma.set_title(activity.draftTitle);
                            newIma.set_content(activity.draftText);
                            // A random UUID gives every saved prayer its own id, so saving the
                            // same text twice creates two records.
                            newIma.set_nid(UUID.randomUUID().toString());
                            newIma.setCsoport(5);
                            newIma.set_isread(1);
                            newIma.set_typeName("ima");
                            newIma.setGroupName("group_ima");
                            Calendar calendar = Calendar.getInstance();
                            // record date is set 30 years back
                            calendar.add(Calendar.YEAR, -30);
                            // Stored in seconds: the millisecond time is divided by 1000, for
                            // example 1,000,000,000,000 ms becomes 1,000,000,000.
                            newIma.set_recorddate(calendar.getTime().getTime() / 1000);

                            activity.importer.saveImadsag(newIma);
                            activity.showToast("Mentés sikerült", activity);
                        }
                    } catch (Exception e) {
                        Log.e("RalraNex_EXP", "ActivityIma:SaveSajatImaToFile", e);
                    }
                    dialog.dismiss();
                } else {
                    activity.showToast("Hiányzik a cím/szöveg", activity);
                }
                return;
            }
            case 1: {
                // Deletes the favorites
                ActivityKedvencek activity = (ActivityKedvencek) owner;
                try {
                    Realm realm = Realm.getDefaultInstance();
                    // The Realm instance is passed to both callbacks, one for success and
                    // one for error.
                    realm.executeTransactionAsync(ActionGroup.CLEAR_FAVORITES, new RealmCloseSuccessTask(realm, 1), new RealmCloseErrorTask(realm, 2));
                    // The snackbar and the title update run as soon as the transaction is queued;
                    // they do not wait for either callback.
                    activity.showSnackbar(activity.getString(R.string.kedvencsikerestorles), activity.mainContent);
                    activity.getSupportActionBar().setTitle("Kedvencek");
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "DeleteFavDb:", e);
                }
                return;
            }
            case 2: {
                // Deletes the offline content
                ActivitySettings activity = (ActivitySettings) owner;
                try {
                    // Each asynchronous transaction gets its own default Realm instance, and that
                    // instance is given to the callbacks of the same transaction.
                    Realm realm1 = Realm.getDefaultInstance();
                    realm1.executeTransactionAsync(ActionGroup.CLEAR_OFFLINE, new RealmCloseSuccessTask(realm1, 3), new RealmCloseErrorTask(realm1, 3));
                    Realm realm2 = Realm.getDefaultInstance();
                    realm2.executeTransactionAsync(VideoBaseDelegate.CLEAR, new RealmCloseTask(realm2, 3), new RealmCloseSuccessTask(realm2, 2));

                    // The intent is sent only when the network is available and DownloadService is
                    // not stopped; startService delivers it with the DownloadService category to
                    // the service, which decides what to do with it.
                    if (activity.isNetworkAvailable(activity) && !activity.isServiceStopped(DownloadService.class.getName(), activity)) {
                        Intent stopIntent = new Intent(activity, DownloadService.class);
                        stopIntent.addCategory("DownloadService");
                        activity.startService(stopIntent);
                    }
                    // The delete button is disabled at once, so this deletion cannot be started
                    // again from the same screen.
                    activity.deleteButton.setText(R.string.torles0);
                    activity.deleteButton.setEnabled(false);
                    activity.showSnackbar(activity.getString(R.string.offlinesikerestorles), activity.mainLayout);
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "deleteDb:", e);
                }
                return;
            }
            default: {
                // Restarts the app
                Activity activity = (ActivitySorrend) owner;
                try {
                    // Steps run in this order: the screen finishes, ActivityMain is requested, the
                    // dialog is dismissed, and the process is killed last, after the new start has
                    // been handed to the system.
                    activity.finish();
                    activity.startActivity(new Intent(activity, ActivityMain.class));
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivitySorrend/ShowNot restart", e);
                }
                return;
            }
        }
    }
}
