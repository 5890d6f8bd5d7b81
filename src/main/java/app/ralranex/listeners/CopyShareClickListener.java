package app.ralranex.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import adapters.VideoAdapter;
import app.tasks.ActionGroup;
import hu.ralranex.activities.ActivityBookDetail;
import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.activities.ActivityGyonasFin;

/**
 * action fixes how host and payload are cast. A mismatched pair throws ClassCastException.
 */
public final class CopyShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object payload;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                final ActivityBookDetail book = (ActivityBookDetail) host;
                final AlertDialog b = (AlertDialog) payload;
                final int constant = ActivityBookDetail.ZERO_VALUE;
                ((ClipboardManager) book.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", book.removeTags(book.title + " " + book.messageText)));
                b.dismiss();
                break;
            }
            case 1: {
                final ActivityBookDetail book2 = (ActivityBookDetail) host;
                final String alertString = (String) payload;
                final int constant2 = ActivityBookDetail.ZERO_VALUE;
                // Without network, the click does nothing further.
                if(!book2.ensureNetwork(book2, ActionGroup.LOAD)) return;
                final Bundle bundle = new Bundle();
                bundle.putString("", alertString);
                final LoaderManager instance = LoaderManager.getInstance(book2);
                final Object c = instance.getLoader(126);
                // The call depends on whether id 126 already has an entry, so a repeated click
                // goes through the second call with the new bundle.
                if (c == null) {
                    instance.initLoader(126, bundle, book2);
                } else {
                    instance.restartLoader(126, bundle, book2);
                }
                break;
            }
            case 2: {
                final ActivityDetail activity = (ActivityDetail) host;
                final AlertDialog d = (AlertDialog) payload;
                final int constant3 = ActivityDetail.defaultValue;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", activity.removeTags(activity.versionView.getText().toString() + " " + activity.titleView.getText().toString() + " " + activity.contentView.getText().toString())));
                d.dismiss();
                break;
            }
            case 3: {
                final ActivityGyonasFin activity2 = (ActivityGyonasFin) host;
                final AlertDialog dialog = (AlertDialog) payload;
                final int constant4 = ActivityGyonasFin.REQUEST_NONE;
                ((ClipboardManager) activity2.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", activity2.removeTags("A gyónás szövege " + activity2.shareText)));
                dialog.dismiss();
                break;
            }
            default: {
                final VideoAdapter videoAdapter = (VideoAdapter) host;
                // payload is parsed as the URI to open in a browsable activity.
                final String lastPlayTime = (String) payload;
                final Activity mContext = videoAdapter.activity;
                try {
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(lastPlayTime));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // A new task is asked for only from API 30 on; any app that handles the link,
                    // a browser too, may open it. Earlier versions send the intent without it.
                    if (Build.VERSION.SDK_INT >= 30) {
                        intent.setFlags(268435456);
                    }
                    mContext.startActivity(intent);
                    break;
                }
                catch (Exception e2) {
                    // If no activity can handle the URI, the failure is only logged.
                    Log.e("RalraNex_EXP", "ActivityVideo:StartBrowserIntent", (Throwable)e2);
                    break;
                }
            }
        }
    }

    public CopyShareClickListener(final Object host, final Object payload, final int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }
}
