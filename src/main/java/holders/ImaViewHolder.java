/*
 * Reuses the quote row holder but sends the date-line text to the title view, with the same
 * bold-when-unread rule.
 */
package holders;

import android.view.View;

/**
 * One prayer row of layout viewdata. The prayer list shows only the title, so its text is the
 * title line.
 */
public class ImaViewHolder extends IdezetViewHolder {
    public ImaViewHolder(View view) {
        super(view);
    }

    @Override
    public void setText(String title, boolean read) {
        setTitle(title, read);
    }
}
