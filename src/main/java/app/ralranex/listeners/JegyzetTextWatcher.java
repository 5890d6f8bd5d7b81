/*
 * Updates the note screen after each edit. afterTextChanged parses the editor text as HTML, stores
 * the plain result in the screen's note, shows its length out of 1000 and updates the dirty and
 * saved flags. The other two callbacks do nothing.
 */
package app.ralranex.listeners;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;

import ralranex.ui.HtmlTagHandler;
import hu.RalraNex.R;
import hu.ralranex.activities.ActivityGyonasJegyzet;

/**
 * Keeps the plain-text note and its "n/1000" counter in step with the editor.
 */
public class JegyzetTextWatcher implements TextWatcher {
    /**
     * The note screen whose note, charCount, dirty and saved fields are written on every change.
     */
    public final ActivityGyonasJegyzet jegyzet;

    public JegyzetTextWatcher(ActivityGyonasJegyzet jegyzet) {
        this.jegyzet = jegyzet;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // The stored note is the parsed text, so tags are dropped. The counter shows that
            // parsed length: "a<b>b</b>" counts 2.
            jegyzet.note = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(s.toString(), Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()).toString()
                    : Html.fromHtml(s.toString(), null, new HtmlTagHandler()).toString();
            String count = jegyzet.note.length() + "/1000";
            jegyzet.charCount.setText(count);
        } else {
            // Empty input clears the note and shows the maxjegyzetcount resource string instead of
            // a computed count.
            jegyzet.note = "";
            jegyzet.charCount.setText(R.string.maxjegyzetcount);
        }
        // The first change only sets dirty. saved is cleared from the second change on.
        if (!jegyzet.dirty) {
            jegyzet.dirty = true;
        } else {
            jegyzet.saved = false;
        }
    }
}
