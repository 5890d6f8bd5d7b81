/*
 * Null text gives an empty string. Otherwise the converter's styled result is flattened to plain
 * text.
 */
package formatting;

import ralranex.ui.HtmlTextConverter;

/**
 * Turns text that holds HTML tags or entities into the plain text a view shows.
 */
public class TextFormatter {
    public String format(String text) {
        return text == null ? "" : new HtmlTextConverter().convert(text).toString();
    }
}
