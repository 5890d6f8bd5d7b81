/*
 * Turns an HTML string into styled text, using legacy mode where flags are supported and
 * HtmlTagHandler on both paths for list and rule tags.
 */
package ralranex.ui;

import android.os.Build;
import android.text.Html;

import formatting.HtmlFormatter;

public class HtmlTextConverter implements HtmlFormatter {
    @Override
    public CharSequence convert(String string) {
        // The flags overload needs API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY, null,  new HtmlTagHandler())
                : Html.fromHtml(string, null,  new HtmlTagHandler());
    }
}
