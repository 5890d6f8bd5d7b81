package app.ralranex.listeners;

import android.net.Uri;
import android.util.Log;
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

/**
 * target must be the type its case casts to: 0 ActivityAudioDetail, 1 ActivityGyonasJegyzet, 2
 * ActivityMain, 3 ActivitySettings, 4 ToolbarActivity, any other SaintsCalendarFragment. The casts
 * sit outside the try blocks.
 */
public final class ActionClickListener implements View.OnClickListener {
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
                ActivityAudioDetail aFullActivity = (ActivityAudioDetail) target;
                Uri SetBackroundLocalMediaFile;
                if (!aFullActivity.isFileDownloaded(aFullActivity.contentUrl, aFullActivity.type)) {
                    SetBackroundLocalMediaFile = Uri.parse(aFullActivity.contentUrl);
                    // Network is needed only for streaming. Without it the click returns without
                    // playing, while a downloaded file plays offline.
                    if (!aFullActivity.ensureNetwork(aFullActivity, StreamAction.PLAY)) return;
                } else {
                    SetBackroundLocalMediaFile = Uri.fromFile(new File(aFullActivity.localFilePath));
                }
                aFullActivity.playAudio(SetBackroundLocalMediaFile);
                return;
            }
            case 1: {
                // Jegyzet törlése button click listener
                ActivityGyonasJegyzet ImaDir = (ActivityGyonasJegyzet) target;
                try {
                    RealmDataAccess repo = (RealmDataAccess) ImaDir.storage;
                    repo.getRealm()
                            .executeTransaction(new RealmCleanupTask(repo, true, false));
                    // The fields and views are reset after the cleanup call, so the screen shows
                    // an empty, saved note.
                    ImaDir.saved = Boolean.TRUE;
                    ImaDir.note = "";
                    ImaDir.dirty = Boolean.FALSE;
                    ImaDir.noteEdit.setText("");
                    ImaDir.charCount.setText(R.string.maxjegyzetcount);
                    ImaDir.showToast("Törlés sikerült", ImaDir);
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityGyonasJegyzet:deleteJegyzet", e);
                }
                return;
            }
            case 2: {
                // Opens the navigation drawer from the start edge
                ActivityMain activity = (ActivityMain) target;
                // 8388611 is Gravity.START, so the drawer follows the layout direction.
                activity.drawerLayout.openDrawer(8388611);
                return;
            }
            case 3: {
                // Asks for confirmation before deleting the offline content
                ActivitySettings ImaDir = (ActivitySettings) target;
                AlertDialog.Builder builder = ImaDir.createAlertBuilder(ImaDir, "Biztos törlöd?\n\nInternet kapcsolat és kis idő kell, amíg az adatbázis újból szinkronizálódik.");
                // With a null builder no dialog is shown and nothing is deleted.
                if (builder != null) {
                    builder.setCancelable(false);
                    // set positive  button callback listener
                    ConfirmDialogListener offlineClick = new ConfirmDialogListener(ImaDir, 2);
                    builder.setPositiveButton("Igen", offlineClick);
                    // set negative button callback listener
                    DismissAllListener keyClick = DismissAllListener.settings;
                    builder.setNegativeButton("Nem", keyClick);
                    builder.show();
                }
                return;
            }
            case 4: {
                ToolbarActivity activity = (ToolbarActivity) target;
                // When canGoBack is false the click does nothing.
                if (activity.canGoBack()) {
                    activity.finish();
                }
                return;
            }
            default: {
                // igenaptar selector button click
                SaintsCalendarFragment newerFragment = (SaintsCalendarFragment) target;
                try {
                    newerFragment.showDatePicker();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "igenaptarSelectorOnClickListener", e);
                }
                return;
            }
        }
    }
}
