/*
 * Adds plain-text layout during Html.fromHtml parsing: a newline after each closing ul, a newline
 * on every hr call, opening or closing, and a tab-dash bullet before each list item.
 */
package ralranex.ui;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if(tag.equals("ul") && !opening) {
            output.append("\n");
        }
        if(tag.equals("hr")) {
            output.append("\n");
        }
        if(tag.equals("li")) {
            if(opening) {
                output.append("\n\t- ");
            }
        }
    }
}
