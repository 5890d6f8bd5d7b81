package app.ralranex.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import ralranex.ui.HtmlTextConverter;
import app.tasks.ActionGroup;
import hu.ralranex.activities.ActivityAudioDetail;

// Click handlers of the audio detail screen: share (0) and loading info (others).
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityAudioDetail activity;
    public final Object payload;

    /**
     * The type of payload depends on kind: 0 needs the AlertDialog and other kinds need a String.
     * Both casts sit outside the try blocks, so a wrong type throws ClassCastException.
     */
    public MultiActionClickListener(ActivityAudioDetail activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Share button click listener
                AlertDialog dialog = (AlertDialog) payload;
                try {
                    // The dialog is dismissed before the chooser opens, so it is closed even if
                    // building the intent fails.
                    dialog.dismiss();
                    Intent intent = activity.createShareIntent(activity.typeText, activity.shareText, new HtmlTextConverter());
                    activity.startActivity(Intent.createChooser(intent, "Küldd el..."));
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityAudioDetail:Share", e);
                }
                return;
            }
            default: {
                // Load info button click listener
                String url = (String) payload;
                // Offline, nothing is loaded here beyond what ensureNetwork itself does.
                if (activity.ensureNetwork(activity, ActionGroup.LOAD)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", url);
                    // Id 122 must match in the lookup and in both calls, and must not be used by
                    // another loader of this activity.
                    LoaderManager loaderManager = LoaderManager.getInstance(activity);
                    // start the loader on first use, restart it afterwards
                    if (loaderManager.getLoader(122) == null) {
                        loaderManager.initLoader(122, bundle, activity);
                    } else {
                        loaderManager.restartLoader(122, bundle, activity);
                    }
                }
                return;
            }
        }
    }
}
