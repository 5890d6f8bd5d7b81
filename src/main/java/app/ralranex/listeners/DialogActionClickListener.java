/*
 * Handles clicks in the share dialogs and source picker of several screens with one class. action
 * picks the case, target is the screen or list adapter whose fields are read, and arg is the
 * dialog to close or, in the last case, the prayer id. Actions 0 to 3 share a screen's text
 * through the clipboard or a share chooser, action 4 loads a web source named by the clicked
 * label, and any other value opens a prayer's detail screen. Fields are read at click time, so the
 * screen must fill them before the dialog is shown.
 */
package app.ralranex.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapters.ImaAdapter;
import ralranex.ui.HtmlTextConverter;
import hu.RalraNex.R;
import hu.ralranex.activities.ActivityAudioDetail;
import hu.ralranex.activities.ActivityBookDetail;
import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.activities.ActivityGyonasFin;
import hu.ralranex.activities.ActivityIma;
import hu.ralranex.activities.ActivityWeb;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.MyApp;

/**
 * Which case runs is fixed by action, and that also fixes the runtime types of target and arg. A
 * mismatched pair throws ClassCastException at the cast.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 4 have their own cases, and every other value, including
     * a negative one, opens a prayer.
     */
    public final int action;
    /**
     * Held as a strong reference, so the screen or adapter stays reachable for as long as the
     * listener is attached to a view.
     */
    public final Object target;
    /**
     * The AlertDialog for actions 0 to 4, and the prayer nid String otherwise.
     */
    public final Object arg;

    public DialogActionClickListener(Object target, Object arg, int action) {
        this.action = action;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
    {
        final ActivityAudioDetail activity = (ActivityAudioDetail) target;
        // arg must be the AlertDialog that holds the share row.
        final AlertDialog dialog = (AlertDialog) arg;
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The type label and the share text are joined with one space before removeTags runs, so
        // both parts are cleaned in one pass.
        final String clipText = activity.typeText + " " + activity.shareText;
        // 'Megosztás' is only the clip's label; the pasted content is the cleaned text.
        final ClipData payload = ClipData.newPlainText("Megosztás", activity.removeTags(clipText));
        // There is no try block here, so a clipboard failure propagates and the dialog stays open.
        clipboard.setPrimaryClip(payload);
        dialog.dismiss();
        return;
    }
            case 1:
    {
        final ActivityBookDetail activity = (ActivityBookDetail) target;
        final AlertDialog dialog = (AlertDialog) arg;
        try {
            // The dialog is dismissed before the chooser starts, so it is closed even when
            // building the share intent fails and only a log entry remains.
            dialog.dismiss();
            // The book title is the subject and messageText is the body. Each click builds a new
            // HtmlTextConverter for the share intent.
            final Intent chooser = Intent.createChooser(activity.createShareIntent(activity.title, activity.messageText, new HtmlTextConverter()), "Küldd el...");
            activity.startActivity(chooser);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityBookDetail:Share", ex);
        }
        return;
    }
            case 2:
    {
        final ActivityDetail activity = (ActivityDetail) target;
        final AlertDialog dialog = (AlertDialog) arg;
        try {
            dialog.dismiss();
            // properties is used without a null check, so a missing source for this type code ends
            // in the catch below.
            final SourceData properties = ((MyApp) activity.getApplication()).sourceRepository.getSource(activity.type.code);
            String html = activity.content;
            // externalLink must be non-null because equals is called on it. When it is non-empty,
            // a "Tovább..." link is appended to the shared HTML.
            if (!activity.externalLink.equals("")) {
                html = html + "<br /><a href=\"" + activity.externalLink + "\"><b>Tovább...</b></a>";
            }
            // html is replaced by the return value of buildErrorReportHtml, which is built from a
            // body that may already carry the link.
            html = activity.buildErrorReportHtml(activity.title, html, activity.type, properties.get_forrasszoveg(), properties.get_title(), properties.get_forras());
            // The subject is passed as "" because the title is already part of the HTML built
            // above.
            final Intent chooser = Intent.createChooser(activity.createShareIntent("", html, new HtmlTextConverter()), "Küldd el...");
            activity.startActivity(chooser);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:Share", ex);
        }
        return;
    }
            case 3:
    {
        final ActivityGyonasFin activity = (ActivityGyonasFin) target;
        final AlertDialog dialog = (AlertDialog) arg;
        try {
            dialog.dismiss();
            // The subject is the fixed text 'A gyónás szövege' and the body is the screen's
            // shareText.
            final Intent chooser = Intent.createChooser(activity.createShareIntent("A gyónás szövege", activity.shareText, new HtmlTextConverter()), "Küldd el...");
            activity.startActivity(chooser);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityGyonasFin:Share", ex);
        }
        return;
    }
            case 4:
    {
        final ActivityWeb activity = (ActivityWeb) target;
        final AlertDialog dialog = (AlertDialog) arg;
        // The clicked view is treated as a TextView, and its label decides which source opens.
        final TextView textView = (TextView) view;
        // This label is a literal while the others come from resources, so changing the displayed
        // text here breaks the match.
        if (textView.getText().equals("Bonum TV él\u0151")) {
            // These are independent ifs, not else-ifs. When no label matches, nothing opens and
            // the dialog stays open.
            activity.setData("bonumtv");
            dialog.dismiss();
        }
        // A match does not stop the later checks. If two resources held the same text, both
        // setData calls would run, the later one last.
        if (textView.getText().equals(activity.getString(R.string.miserend))) {
            activity.setData("miserend");
            dialog.dismiss();
        }
        if (textView.getText().equals(activity.getString(R.string.katekizmus))) {
            activity.setData("katekizmus");
            dialog.dismiss();
        }
        if (textView.getText().equals(activity.getString(R.string.zsolozsma))) {
            activity.setData("zsolozsma");
            dialog.dismiss();
        }
        if (textView.getText().equals(activity.getString(R.string.szentiras))) {
            // The szentiras label selects the key 'onlinebiblia', not a key of its own name.
            activity.setData("onlinebiblia");
            dialog.dismiss();
        }
        if (textView.getText().equals(activity.getString(R.string.szentter))) {
            activity.setData("szentter");
            dialog.dismiss();
        }
        if (textView.getText().equals(activity.getString(R.string.liturgiatv))) {
            activity.setData("liturgiatv");
            dialog.dismiss();
        }
        return;
    }
            default:
    {
        // Any action outside 0 to 4 lands here, with target as an ImaAdapter and arg as the nid
        // string.
        final ImaAdapter adapter = (ImaAdapter) target;
        final String nid = (String) arg;
        // The adapter's activity is both the Context for the intent and the source of the title
        // resource.
        final ActivityIma activity = adapter.activity;
        try {
            final Intent intent = new Intent(activity, ActivityDetail.class);
            // The extras pass the nid, the fixed type 'ima' and the prayer list title to the
            // detail screen.
            intent.putExtra("nid", nid);
            intent.putExtra("type", "ima");
            intent.putExtra("finaltitle", activity.getResources().getString(R.string.imak_title));
            // Prayers opened from this list are always started as non-favourites.
            intent.putExtra("isFav", false);
            activity.startActivity(intent);
        }
        catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityIma:StartActivityByListClick", ex);
        }
    }
    }
    }
}
