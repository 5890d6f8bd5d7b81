/*
 * Keeps ActivityIma's draft title or draft text in step with an edit field: after each change the
 * text is run through Html.fromHtml with HtmlTagHandler and stored as plain text, which
 * ConfirmDialogListener later checks and saves. For the text field, newlines are first turned into
 * <br /> so they survive the HTML pass, and the character counter is refreshed. An empty field
 * resets the draft to an empty string and, for the text, restores the counter's default label.
 */
package app.ralranex.listeners;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;

import ralranex.ui.HtmlTagHandler;
import hu.RalraNex.R;
import hu.ralranex.activities.ActivityIma;

// Copies the edited title or text (isNote) into the activity as plain text.
public class NoteTextWatcher implements TextWatcher {
    public final ActivityIma activity;
    /**
     * Unboxed in afterTextChanged, so it must not be null.
     */
    public final Boolean isNote;

    public NoteTextWatcher(ActivityIma activity, Boolean isNote) {
        this.activity = activity;
        this.isNote = isNote;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editableText) {
        if (!TextUtils.isEmpty(editableText)) {
            if (isNote) {
                String html = editableText.toString().replace("\n", "<br />");
                // API 24 and newer take the flags argument; older versions use the three-argument
                // overload.
                activity.draftText = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler())
                        : Html.fromHtml(html, null, new HtmlTagHandler())).toString();
                // The count is taken from the converted plain text; for example a, a newline and b
                // become a line break between a and b after conversion and show 3/1000.
                activity.charCountView.setText(activity.draftText.length() + "/1000");
            } else {
                // The title gets no newline conversion, so line breaks typed in it collapse into
                // spaces in the HTML pass.
                String html = editableText.toString();
                activity.draftTitle = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler())
                        : Html.fromHtml(html, null, new HtmlTagHandler())).toString();
            }
        } else {
            if (isNote) {
                activity.draftText = "";
                activity.charCountView.setText(R.string.maxjegyzetcount);
            } else {
                activity.draftTitle = "";
            }
        }
    }
}
