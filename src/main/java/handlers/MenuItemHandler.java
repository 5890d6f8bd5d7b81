/*
 * Declares a single callback that takes the selected menu item and returns a boolean.
 */
package handlers;

import android.view.MenuItem;

/**
 * Handles an options menu item; ActivitySorrend saves the menu order here.
 */
public interface MenuItemHandler {
    boolean onMenuAction(MenuItem item);
}
