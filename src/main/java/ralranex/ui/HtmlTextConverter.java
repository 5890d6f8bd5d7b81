package ralranex.ui;

import android.os.Build;
import android.text.Html;

import formatting.HtmlFormatter;

public class HtmlTextConverter implements HtmlFormatter {
    @Override
    public CharSequence convert(String string) {
        // The flags overload needs API 24; flag 0 is legacy mode.
        return Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(string, 0, null,  new HtmlTagHandler())
                : Html.fromHtml(string, null,  new HtmlTagHandler());
    }
}
