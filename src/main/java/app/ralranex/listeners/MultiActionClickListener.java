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
                ActivityAudioDetail newerActivity = activity;
                AlertDialog MOS_RES = (AlertDialog) payload;
                try {
                    // The dialog is dismissed before the chooser opens, so it is closed even if
                    // building the intent fails.
                    MOS_RES.dismiss();
                    Intent intent = newerActivity.createShareIntent(newerActivity.typeText, newerActivity.shareText, new HtmlTextConverter());
                    newerActivity.startActivity(Intent.createChooser(intent, "Küldd el..."));
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityAudioDetail:Share", e);
                }
                return;
            }
            default: {
                // Load info button click listener
                ActivityAudioDetail newerActivity = activity;
                String MOS_RES = (String) payload;
                // Offline, nothing is loaded here beyond what ensureNetwork itself does.
                if (newerActivity.ensureNetwork(newerActivity, ActionGroup.LOAD)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", MOS_RES);
                    // Id 122 must match in the lookup and in both calls, and must not be used by
                    // another loader of this activity.
                    LoaderManager InameCount = LoaderManager.getInstance(newerActivity);
                    // start the loader on first use, restart it afterwards
                    if (InameCount.getLoader(122) == null) {
                        InameCount.initLoader(122, bundle, newerActivity);
                    } else {
                        InameCount.restartLoader(122, bundle, newerActivity);
                    }
                }
                return;
            }
        }
    }
}
