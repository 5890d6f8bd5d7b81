/*
 * Shows the menu entries from MyApp.loadMenu in a RecyclerView whose rows ItemTouchHelper, driven
 * by ItemHolder, lets the user rearrange. The changed flag decides how the screen is left. When it
 * is false, the menu action finishes with the item's id as the result and back works normally.
 * When it is true, both go to saveMenuOrder, which stores the adapter's order as JSON, puts it
 * into MyApp.menuItems and offers a restart in a dialog instead of closing.
 */
package hu.ralranex.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemAdapter;

import app.ralranex.listeners.ConfirmDialogListener;
import app.ralranex.listeners.NavDrawerActivity;
import com.google.gson.Gson;
import ralranex.ui.ItemHolder;

import hu.RalraNex.R;
import hu.ralranex.model.ItemModel;
import hu.ralranex.util.CustomLinearLayoutManager;
import hu.ralranex.util.MyApp;

import java.util.ArrayList;
import java.util.List;

import handlers.MenuItemHandler;

public class ActivitySorrend extends NavDrawerActivity implements MenuItemHandler {
    public ItemTouchHelper itemTouchHelper;
    public ItemAdapter adapter;
    /**
     * Starts false; once true, leaving the screen saves the order instead of just closing it.
     */
    public boolean changed = false;

    @Override
    public void initContent(Bundle savedInstanceState) {
        try {
            RecyclerView recyclerView = findViewById(R.id.simpleList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            List<ItemModel> menuItems = MyApp.loadMenu(this, settingsStore, true, true);
            adapter = new ItemAdapter(menuItems, this, this);
            // ItemHolder is built on the same adapter whose items saveMenuOrder later copies.
            itemTouchHelper = new ItemTouchHelper(new ItemHolder(adapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivitySorrend:SetData", ex);
        }
    }

    // Stores the new menu order and offers a restart
    public final void saveMenuOrder() {
        try {
            List<ItemModel> currentMenuItems = new ArrayList<>(adapter.items);
            // Appended to a copy of the adapter's list, so the refresh entry is part of both the
            // saved order and the app's menu once, however often this runs.
            currentMenuItems.add(new ItemModel("Frissítés", 56, "ic_refresh_24dp", true));
            // Serialized with Gson and stored under "oldalSorrend9"; a failure here is only
            // logged, and the dialog still appears.
            String serializedMenu = (new Gson()).toJson(currentMenuItems);
            settingsStore.writeString("oldalSorrend9", serializedMenu, this);
            ((MyApp) getApplication()).menuItems = currentMenuItems;
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivitySorrend:ShowNot", ex);
        }
        AlertDialog.Builder builder = createAlertBuilder(this, "A menü megváltozott!");
        // Without a builder no dialog shows, and the activity stays open.
        if (builder != null) {
            ConfirmDialogListener listener = new ConfirmDialogListener(this, 3);
            builder.setPositiveButton("Újraindítás", listener);
            builder.show();
        }
    }

    @Override
    public String getTitleText() { return "Menü sorrend/láthatóság"; }

    @Override
    public int getLayoutId() { return R.layout.activitystandard; }

    @Override
    public boolean onMenuAction(MenuItem item) {
        // With changes the activity is not finished here; the restart dialog takes over.
        if (changed) saveMenuOrder();
        else { setResult(item.getItemId()); finish(); }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return onMenuAction(item); }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, so a back press never saves while the drawer is showing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
        else if (changed) saveMenuOrder();
        else super.onBackPressed();
    }
}
