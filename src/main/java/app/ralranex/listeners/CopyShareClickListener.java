/*
 * Shares content from several screens through one click listener whose action code decides how
 * host and payload are cast and used. Codes 0, 2 and 3 copy tag-stripped text from a book detail,
 * detail or ActivityGyonasFin screen to the clipboard, then dismiss the dialog passed as payload.
 * Code 1 starts or restarts a loader for a book URL. Any other code opens a URL from a video
 * adapter in an outside app. A host or payload of the wrong type for its code fails with a
 * ClassCastException.
 */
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

public final class CopyShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object payload;

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                // This case copies the title and message joined by one space, then closes the
                // dialog so the share choice goes away.
                final ActivityBookDetail book = (ActivityBookDetail) host;
                final AlertDialog dialog = (AlertDialog) payload;
                ((ClipboardManager) book.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", book.removeTags(book.title + " " + book.messageText)));
                dialog.dismiss();
                break;
            }
            case 1: {
                final ActivityBookDetail book = (ActivityBookDetail) host;
                final String bookUrl = (String) payload;
                // When ensureNetwork reports no network, the click does nothing more.
                if(!book.ensureNetwork(book, ActionGroup.LOAD)) return;
                final Bundle bundle = new Bundle();
                // The URL reaches the loader in this bundle, and the book serves as the loader's
                // callbacks.
                bundle.putString("", bookUrl);
                final LoaderManager loaderManager = LoaderManager.getInstance(book);
                final Object loader = loaderManager.getLoader(126);
                // Loader 126 is created on first use. Later clicks restart it, so it loads again
                // with the new bundle instead of reusing the earlier result.
                if (loader == null) {
                    loaderManager.initLoader(126, bundle, book);
                } else {
                    loaderManager.restartLoader(126, bundle, book);
                }
                break;
            }
            case 2: {
                final ActivityDetail activity = (ActivityDetail) host;
                // The clipboard text joins the version, title and content views with single spaces
                // before the tags are removed.
                final AlertDialog dialog = (AlertDialog) payload;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", activity.removeTags(activity.versionView.getText().toString() + " " + activity.titleView.getText().toString() + " " + activity.contentView.getText().toString())));
                dialog.dismiss();
                break;
            }
            case 3: {
                final ActivityGyonasFin activity = (ActivityGyonasFin) host;
                final AlertDialog dialog = (AlertDialog) payload;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Megosztás", activity.removeTags("A gyónás szövege " + activity.shareText)));
                dialog.dismiss();
                break;
            }
            default: {
                final VideoAdapter videoAdapter = (VideoAdapter) host;
                final String url = (String) payload;
                final Activity activity = videoAdapter.activity;
                try {
                    // Uri.parse takes the payload as it is. A failing start, such as when no app
                    // can handle the link, is only logged.
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // A new task is asked for only from API 30 on; any app that handles the link,
                    // a browser too, may open it. Earlier versions send the intent without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    activity.startActivity(intent);
                    break;
                }
                catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityVideo:StartBrowserIntent", e);
                    break;
                }
            }
        }
    }

    /**
     * The arguments come as host, payload, action, which is not the order the fields are declared
     * in.
     */
    public CopyShareClickListener(final Object host, final Object payload, final int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }
}
