package n4;

import android.annotation.SuppressLint;
import android.widget.ImageButton;

// ImageButton that remembers the visibility last set by the user.
@SuppressLint("AppCompatCustomView")
public class u extends ImageButton {
    public int j;

    /**
     * Every ordinary visibility change counts as user-set.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.j = visibility;
    }

    // Changes the visibility; only records it as user-set when isUserSet is true.
    public final void b(int visibility, boolean isUserSet) {
        // Calls the superclass directly so that j keeps the last user-set value.
        super.setVisibility(visibility);
        if (isUserSet) {
            this.j = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return j;
    }

    protected u() {
        super(null);
    }
}
