/*
 * Finds the name, checkbox and drag handle of a menu order row once, so the adapter can bind them
 * without further lookups.
 */
package holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;

/**
 * One row of layout sorrenditem: the menu item's name, its visibility checkbox and the drag
 * handle. The second constructor argument is not used; callers pass null.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final CheckBox checkBox;
    public final View dragHandle;

    public ItemViewHolder(View view, Object unused) {
        super(view);
        nameView = view.findViewById(R.id.name);
        checkBox = view.findViewById(R.id.checkBox);
        dragHandle = view.findViewById(R.id.dragHandle);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. It does nothing when the layout
     * has no checkbox.
     */
    public void setCheckVisibility(int visibility) {
        if (checkBox != null) {
            checkBox.setVisibility(visibility);
        }
    }
}
