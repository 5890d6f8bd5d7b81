/*
 * Finds the row's four views once, at construction, and writes to them through setters that share
 * one helper, so text, weight and visibility are always set together. Each setter skips a view the
 * layout lacks.
 */
package holders;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;

/**
 * One row of layout viewdata: title, date line, source line and source icon. An unread row is
 * shown in bold.
 */
public class IdezetViewHolder extends RecyclerView.ViewHolder {
    public final View rowView;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView sourceView;
    public final ImageView imageView;

    public IdezetViewHolder(View view) {
        super(view);
        rowView = view;
        titleView = view.findViewById(R.id.title);
        dateView = view.findViewById(R.id.date);
        sourceView = view.findViewById(R.id.source);
        imageView = view.findViewById(R.id.image);
    }

    public void setTitle(String title, boolean read) {
        show(titleView, title, read);
    }

    // The date line.
    public void setText(String date, boolean read) {
        show(dateView, date, read);
    }

    // A null source hides the source line.
    public void setSource(String source, boolean read) {
        show(sourceView, source, read);
    }

    public void setImage(Drawable drawable) {
        // Null when the layout has no image view; the drawable is then dropped.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Read rows get Typeface.NORMAL and unread rows BOLD. A null text hides the view, and a later
     * non-null text shows it again, because visibility is set on every call.
     */
    private void show(TextView view, String text, boolean read) {
        if (view != null) {
            view.setText(text);
            view.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }
}
