/*
 * Handles three unrelated screen buttons, chosen by action: deleting a downloaded audio file and
 * resetting the download buttons, hiding the new-version card and opening an app store search for
 * the app, and moving from settings to the menu order screen. The owner is kept as an Object and
 * cast only on click, so one class serves all three.
 */
package app.ralranex.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityAudioDetail;
import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.ActivitySettings;
import hu.ralranex.activities.ActivitySorrend;

import java.io.File;

/**
 * Click handler whose behaviour depends on action. The owner is cast to a different activity per
 * action (0 audio detail, 1 main, anything else settings), so a mismatched owner fails with
 * ClassCastException on click.
 */
public final class ScreenButtonClickListener implements View.OnClickListener {

    /**
     * Fixed at construction. 0 and 1 are named cases, and any other value is the settings case.
     */
    public final int action;
    public final Object owner;

    public ScreenButtonClickListener(CoreLib owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ActivityAudioDetail audioDetail = (ActivityAudioDetail) owner;
                // Deletes only a file already reported as downloaded. The buttons are reset only
                // when the delete succeeds, so a failed delete leaves the UI unchanged.
                if (audioDetail.isFileDownloaded(audioDetail.contentUrl, audioDetail.type)) {
                    try {
                        // localFilePath is used as it stands. A null path makes the File
                        // constructor throw NullPointerException, which the catch logs.
                        File file = new File(audioDetail.localFilePath);
                        // File.delete returns false, without throwing, when the file cannot be
                        // removed.
                        boolean deleted = file.delete();
                        if (deleted) {
                            // After deletion, download is available again with the letoltes label,
                            // and delete stays disabled until the next download.
                            audioDetail.downloadButton.setEnabled(true);
                            audioDetail.downloadButton.setText(R.string.letoltes);
                            audioDetail.deleteButton.setEnabled(false);
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "ActivityAudioDetail:DeleteMp3", ex);
                    }
                }

                break;

            case 1:
                ActivityMain activityMain = (ActivityMain) owner;

                try {
                    // Hide the new version card.
                    activityMain.newVersionCard.setVisibility(View.GONE);

                    // With no app able to handle the intent, startActivity throws
                    // ActivityNotFoundException, which the catch below logs.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:hu.RalraNex"));
                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                    // A következő Intent flagek már Androidos kis verziók alatt nem
                    // aktiválhatók
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw when only a
                        // browser could handle the intent. The catch below logs that case.
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                    }
                    activityMain.startActivity(marketIntent);
                } catch (Exception ex) {
                    Log.e("RalraNex_EXP", "newversionOnClickListener", ex);
                }

                break;

            default:
                ActivitySettings activitySettings = (ActivitySettings) owner;

                // The order screen is started before settings finishes, so settings is kept
                // underneath only when FIRST was passed.
                Intent sorrendIntent = new Intent(activitySettings, ActivitySorrend.class);
                activitySettings.startActivity(sorrendIntent);

                // Settings stays open underneath only when it was started with the "FIRST" extra.
                if (!activitySettings.getIntent().hasExtra("FIRST")) {
                    activitySettings.finish();
                }
                break;
        }
    }
}
