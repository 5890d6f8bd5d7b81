/*
 * Shows the stored Imadsag records in a RecyclerView, with a group spinner above them whose
 * selection goes to ImaSpinnerListener. It also offers two toolbar actions: a dialog with title
 * and text fields for a custom entry, and an import run through ImaWorker. initContent creates the
 * worker, fills the spinner from a string array, and binds the list to the live query result from
 * storage. The list, adapter, worker and counter view are kept in public fields so that the
 * listeners, which each receive this activity, can reach them. The storage handle stays open until
 * onDestroy closes it.
 */
package hu.ralranex.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import hu.RalraNex.R;
import hu.ralranex.model.Imadsag;
import hu.ralranex.util.CustomLinearLayoutManager;

import io.realm.RealmResults;

import app.ralranex.listeners.ConfirmDialogListener;
import app.ralranex.listeners.DismissAllListener;
import app.ralranex.listeners.ImaSpinnerListener;
import app.ralranex.listeners.NavDrawerActivity;
import app.ralranex.listeners.NoteTextWatcher;

import adapters.ImaAdapter;


import hu.ralranex.workers.ImaWorker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// Lists the prayers and lets the user add or import their own.
public class ActivityIma extends NavDrawerActivity
{
    public static final int DEFAULT_MODE = 0;

    /**
     * Both drafts start as empty strings rather than null, and nothing in this class reads or
     * writes them after that.
     */
    public String draftTitle = "";
    public String draftText = "";
    /**
     * Stays null until showSajatImaDialog runs, and is replaced each time the dialog opens, so it
     * points at the counter of the most recently inflated dialog.
     */
    public TextView charCountView;

    public RecyclerView recyclerView;
    /**
     * Created in initContent; onOptionsItemSelected calls importImas on it directly, so the import
     * action depends on initContent having run first.
     */
    public ImaWorker importer;
    public ImaAdapter adapter;

    // Initializes the spinner filter and loads saved imas into the list.
    @Override
    public void initContent(Bundle savedInstanceState) {
        try {
            // Because of the null check, a second call to initContent reuses the worker from the
            // first call instead of building a new one.
            if (importer == null) {
                importer = new ImaWorker(this, cache, storage);
            }

            Spinner spinner = findViewById(R.id.spImaCsoport);

            // A raw ArrayAdapter over the resource array: spinner_item lays out the closed
            // spinner, and spinner_dropdown lays out the opened list.
            ArrayAdapter groupAdapter = new ArrayAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.ima_csoport));
            groupAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

            spinner.setAdapter(groupAdapter);
            spinner.setOnItemSelectedListener(new ImaSpinnerListener(this));

            recyclerView = findViewById(R.id.simpleList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The RealmResults object is handed to the adapter as is; it is backed by the open
            // Realm, which is why storage is closed only in onDestroy.
            RealmResults<Imadsag> imas = storage.queryImadsags();

            this.adapter = new ImaAdapter(this, imas);
            recyclerView.setAdapter(this.adapter);
        } catch (Exception e) {
            // Any setup failure is only logged, so the screen can be left without an adapter or a
            // listener on the spinner.
            Log.e("RalraNex_EXP", "ActivityIma:SetData", e);
        }
    }

    // Shows the dialog for adding a custom ima with a title and text field.
    public final void showSajatImaDialog(){
        try {
            MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
            // createAlertBuilder can return null, and in that case no dialog is shown and nothing
            // else in this method runs.
            if (adb != null) {
                View dialogView = View.inflate(this, R.layout.sajat_ima, null);
                adb.setView(dialogView).setCancelable(true);

                ConfirmDialogListener positiveListener = new ConfirmDialogListener(this, 0);
                adb.setPositiveButton("Mentés", positiveListener);

                adb.setNegativeButton("Mégse", DismissAllListener.ima);

                EditText text = dialogView.findViewById(R.id.sajat_ima_szoveg);
                EditText title = dialogView.findViewById(R.id.sajat_ima_cim);
                // The same watcher class serves both fields; the boolean is true for the body text
                // and false for the title.
                text.addTextChangedListener(new NoteTextWatcher(this, true));
                title.addTextChangedListener(new NoteTextWatcher(this, false));

                charCountView = dialogView.findViewById(R.id.jegyzetCharCount);
                // The counter starts from the maxjegyzetcount resource text each time the dialog
                // is built, before any typing.
                charCountView.setText(R.string.maxjegyzetcount);

                adb.create().show();
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityIma:SaveSajatIma", e);
        }
    }

    // Inflates the toolbar menu and tints its icons with the secondary color.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflation happens outside the try, so the items exist even if the tinting below throws.
        getMenuInflater().inflate(R.menu.menu_activityima, menu);

        try {
            // Icons are tinted only in night mode (2); otherwise they keep the colors of their
            // drawables.
            if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){

                Drawable addIcon = menu.findItem(R.id.ima_hozzaad).getIcon();
                addIcon.setTint(ContextCompat.getColor(this, R.color.secondary));
                // The tinted drawable is set back on the item after setTint has been applied to
                // it.
                menu.findItem(R.id.ima_hozzaad).setIcon(addIcon);

                Drawable importIcon = menu.findItem(R.id.ima_import).getIcon();
                importIcon.setTint(ContextCompat.getColor(this, R.color.secondary));
                menu.findItem(R.id.ima_import).setIcon(importIcon);

            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP","ActivityIma:onCreateOptionsMenu", e);
        }
        return true;
    }

    // Releases the data access when the activity is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the adapter's live results are no longer in use when the
        // Realm closes.
        storage.close();
    }

    @Override
    public String getTitleText(){
        return getString(R.string.imak_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activitystandardima;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        // Runs even when the drawer was open, so a single back press both closes the drawer and
        // does the default back handling.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if(item.getItemId() == R.id.ima_hozzaad){
                showSajatImaDialog();
            }
            else if(item.getItemId() == R.id.ima_import){
                importer.importImas();
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP","ActivityIma:onOptionsItemSelected", e);
        }

        // The superclass result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }
}
