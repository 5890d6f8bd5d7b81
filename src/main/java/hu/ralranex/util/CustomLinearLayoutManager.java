package hu.ralranex.util;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout manager whose L0 override always returns false.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * The context argument is not used.
     */
    public CustomLinearLayoutManager(Context context) {
        super(LinearLayout.VERTICAL, false);
    }

    @Override
    public boolean L0() {
        return false;
    }
}
