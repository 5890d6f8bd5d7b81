/*
 * Declares a one-method conversion from an HTML string to displayable styled text.
 */
package formatting;

/**
 * Turns an HTML string into the text a view shows.
 */
public interface HtmlFormatter {
    CharSequence convert(String string);
}
