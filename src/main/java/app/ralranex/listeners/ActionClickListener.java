/*
 * Dispatches clicks for several screens through one View.OnClickListener: the kind fixed at
 * construction picks the branch and the type that target is cast to, so a kind paired with a
 * target of another type throws ClassCastException only when the click happens. The branches play
 * audio, clear the stored note, open the drawer, ask for confirmation before deleting offline
 * content (the positive button is handled by ConfirmDialogListener), finish a toolbar screen, or
 * open the date picker. Any kind other than 0 to 4 takes the date-picker branch.
 */
package app.ralranex.listeners;

import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.calendar.SaintsCalendarFragment;
import app.data.RealmCleanupTask;
import app.data.RealmDataAccess;
import app.tasks.StreamAction;
import hu.RalraNex.R;
import hu.ralranex.activities.ActivityAudioDetail;
import hu.ralranex.activities.ActivityGyonasJegyzet;
import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.ActivitySettings;

import java.io.File;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector; any value outside 0 to 4 reaches the default branch, so the target must
     * then be a SaintsCalendarFragment.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Play button click listener: local file if downloaded, else the stream
                ActivityAudioDetail activity = (ActivityAudioDetail) target;
                Uri mediaUri;
                // When the file is not downloaded the remote URL is used, and if ensureNetwork
                // returns false the click ends here without calling playAudio.
                if (!activity.isFileDownloaded(activity.contentUrl, activity.type)) {
                    mediaUri = Uri.parse(activity.contentUrl);
                    if (!activity.ensureNetwork(activity, StreamAction.PLAY)) return;
                } else {
                    mediaUri = Uri.fromFile(new File(activity.localFilePath));
                }
                activity.playAudio(mediaUri);
                return;
            }
            case 1: {
                // Jegyzet törlése button click listener
                ActivityGyonasJegyzet activity = (ActivityGyonasJegyzet) target;
                try {
                    RealmDataAccess repo = (RealmDataAccess) activity.storage;
                    // The transaction runs synchronously first, and the fields and views are reset
                    // only after it returns; any exception skips the reset and the toast and is
                    // only logged.
                    repo.getRealm()
                            .executeTransaction(new RealmCleanupTask(repo, true, false));
                    activity.saved = Boolean.TRUE;
                    activity.note = "";
                    activity.dirty = Boolean.FALSE;
                    activity.noteEdit.setText("");
                    activity.charCount.setText(R.string.maxjegyzetcount);
                    activity.showToast("Törlés sikerült", activity);
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityGyonasJegyzet:deleteJegyzet", e);
                }
                return;
            }
            case 2: {
                // Opens the navigation drawer from the start edge
                ActivityMain activity = (ActivityMain) target;
                activity.drawerLayout.openDrawer(Gravity.START);
                return;
            }
            case 3: {
                // Asks for confirmation before deleting the offline content
                ActivitySettings activity = (ActivitySettings) target;
                // createAlertBuilder may return null, and then no dialog is shown and the click
                // does nothing.
                AlertDialog.Builder builder = activity.createAlertBuilder(activity, "Biztos törlöd?\n\nInternet kapcsolat és kis idő kell, amíg az adatbázis újból szinkronizálódik.");
                if (builder != null) {
                    // With cancelable off, a back press or an outside touch cannot close the
                    // dialog; only its two buttons can.
                    builder.setCancelable(false);
                    // set positive  button callback listener
                    ConfirmDialogListener deleteListener = new ConfirmDialogListener(activity, 2);
                    builder.setPositiveButton("Igen", deleteListener);
                    // set negative button callback listener
                    builder.setNegativeButton("Nem", DismissAllListener.settings);
                    builder.show();
                }
                return;
            }
            case 4: {
                ToolbarActivity activity = (ToolbarActivity) target;
                // The screen is finished only when canGoBack returns true; otherwise the click has
                // no effect.
                if (activity.canGoBack()) {
                    activity.finish();
                }
                return;
            }
            default: {
                // igenaptar selector button click
                SaintsCalendarFragment fragment = (SaintsCalendarFragment) target;
                // Exceptions from showDatePicker are logged instead of reaching the view's click
                // dispatch.
                try {
                    fragment.showDatePicker();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "igenaptarSelectorOnClickListener", e);
                }
                return;
            }
        }
    }
}
