/*
 * Reads the int BaseTitle extra, a string resource id, to decide which content group the screen
 * shows. It then fills a RecyclerView with Idezet records from storage, filtered by group name or
 * type name. Five groups further limit the rows to the source keys that are enabled in settings.
 * For those same five, the toolbar gets a settings item that opens a checkbox dialog; each box
 * maps by position onto one SourceIds key array and hands its changes to a listener. getTitleText
 * turns the same extra into the title text, and both menu methods compare that text to find the
 * active group.
 */
package hu.ralranex.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatDelegate;

import hu.RalraNex.R;
import hu.ralranex.util.CustomLinearLayoutManager;
import hu.ralranex.util.MyApp;
import hu.ralranex.util.SourceIds;
import hu.ralranex.model.Idezet;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import app.ralranex.listeners.DismissAllListener;
import app.ralranex.listeners.DismissDialogListener;
import app.ralranex.listeners.DismissListener;
import app.ralranex.listeners.ItemCheckListener;
import app.ralranex.listeners.ItemCheckToggleListener;
import app.ralranex.listeners.ItemVisibilityListener;
import app.ralranex.listeners.NavDrawerActivity;

import adapters.IdezetAdapter;

import ralranex.ui.HtmlTextConverter;


import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// Shows the list of items for the content group given by the BaseTitle extra.
public class ActivityItemList extends NavDrawerActivity
{
    /**
     * Stays 0 when the extra is absent; 0 matches no resource id below, so initContent then falls
     * through to the reading group.
     */
    public int baseTitle = 0;

    // Initializes the list with data based on the selected source type.
    @Override
    public void initContent(Bundle savedInstanceState) {
        try {
            if(getIntent().hasExtra("BaseTitle")){
                // Because hasExtra was checked first, the default id is used only when the stored
                // value cannot be read as an int.
                baseTitle = getIntent().getIntExtra("BaseTitle", R.string.evangelium_napi_short);
            }

            final RecyclerView recyclerView = findViewById(R.id.simpleList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Filled only in branches that filter by typeName; the other branches pass null for
            // both the second field and its values.
            ArrayList<String> selectedSources = new ArrayList<>();
            RealmResults<Idezet> idezetek = null;

            if (baseTitle == R.string.book) {
                idezetek = storage.queryIdezet("groupName", "book", null, null);
            }

            else if (baseTitle == R.string.ajanlatweb) {
                idezetek = storage.queryIdezet("typeName", "ajanlatweb", null, null);
            }

            else if (baseTitle == R.string.humorlist) {
                idezetek = storage.queryIdezet("groupName", "group_humor", null, null);
            }

            else if (baseTitle == R.string.katolikus) {
                // Each key is read with a default of true, so a source that was never set counts
                // as enabled. For example, with three keys where only the second was switched off,
                // the query receives the first and third keys.
                for (int i = 0; i < SourceIds.tvSourceKeys.length; i++) {
                    if (settingsStore.readBoolean(SourceIds.tvSourceKeys[i], true, this)) {
                        selectedSources.add(SourceIds.tvSourceKeys[i]);
                    }
                }
                idezetek = storage.queryIdezet("groupName", "group_news", "typeName", selectedSources);
            }

            else if (baseTitle == R.string.szent) {
                idezetek = storage.queryIdezet("groupName", "maiszent", null, null);
            }

            else if (baseTitle == R.string.szentekidezetei) {
                for (int i = 0; i < SourceIds.saintSourceKeys.length; i++) {
                    if (settingsStore.readBoolean(SourceIds.saintSourceKeys[i], true, this)) {
                        selectedSources.add(SourceIds.saintSourceKeys[i]);
                    }
                }
                idezetek = storage.queryIdezet("groupName", "group_szentek", "typeName", selectedSources);
            }

            else if (baseTitle == R.string.magazin) {
                for (int i = 0; i < SourceIds.blogSourceKeys.length; i++) {
                    if (settingsStore.readBoolean(SourceIds.blogSourceKeys[i], true, this)) {
                        selectedSources.add(SourceIds.blogSourceKeys[i]);
                    }
                }
                idezetek = storage.queryIdezet("groupName", "group_blog", "typeName", selectedSources);
            }

            else if (baseTitle == R.string.audio) {
                for (int i = 0; i < SourceIds.audioSourceKeys.length; i++) {
                    if (settingsStore.readBoolean(SourceIds.audioSourceKeys[i], true, this)) {
                        selectedSources.add(SourceIds.audioSourceKeys[i]);
                    }
                }
                idezetek = storage.queryIdezet("groupName", "group_audio", "typeName", selectedSources);
            }

            else {
                for (int i = 0; i < SourceIds.readingSourceKeys.length; i++) {
                    if (settingsStore.readBoolean(SourceIds.readingSourceKeys[i], true, this)) {
                        selectedSources.add(SourceIds.readingSourceKeys[i]);
                    }
                }
                idezetek = storage.queryIdezet("groupName", "group_napiolvaso", "typeName", selectedSources);
            }

            // The application object is cast to MyApp to get the source repository; a new
            // HtmlTextConverter is made for each list build.
            recyclerView.setAdapter(new IdezetAdapter(this, idezetek, new HtmlTextConverter(), ((MyApp) getApplication()).sourceRepository, imageLoader));

            // The toast appears after the adapter is set, so an empty result still leaves an empty
            // list bound. Nothing in this class re-runs the query when a checkbox changes later.
            if (idezetek.size() < 1) {
                showToast(getString(R.string.nohirdata), this);
            }
        } catch (Exception e) {
            // Any failure during the query or the binding is only logged, and the list may be left
            // without an adapter.
            Log.e("RalraNex_EXP","ActivityItemList:SetData", e);
        }
    }

    // Inflates the toolbar menu and sets the tinted settings icon.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The group is identified by its resolved title text rather than by baseTitle. These five
        // titles are the groups that have a source dialog below.
        final String title = getTitleText();
        if(  title.equals(getString(R.string.evangelium_napi_short))
        || title.equals(getString(R.string.szentekidezetei))
        || title.equals(getString(R.string.katolikus))
        || title.equals(getString(R.string.magazin))
        || title.equals(getString(R.string.audio))) {
        // Menu inflation is inside the condition, so other groups, such as books or humor, get no
        // settings item at all.
        getMenuInflater().inflate(R.menu.listmenu, menu);
        
            try {
                // Tinting happens only in night mode; otherwise the icon keeps its own
                // color.
                if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){

                    Drawable settingsIcon = menu.findItem(R.id.listsettings).getIcon();
                    settingsIcon.setTint(ContextCompat.getColor(this, R.color.secondary));
                    menu.findItem(R.id.listsettings).setIcon(settingsIcon);

                }
            } catch (Exception e) {
                Log.e("RalraNex_EXP","ActivityItemList:onCreateOptionsMenu", e);
        }
        }
        // Returns true in every case, so the menu is displayed even when nothing was inflated into
        // it.
        return true;
    }

    // Releases the data access when the activity is destroyed.
    @Override
    public void onDestroy() {
        super.onDestroy();
        storage.close();
    }

    // Shows setting dialogs for choosing visible source types in the list.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item is passed to the superclass.
        if (item.getItemId() == R.id.listsettings) {
            final String title = getTitleText();
            // The checks below are separate ifs, not else-ifs, but the titles differ, so at most
            // one dialog opens per tap.
            if (title.equals(getString(R.string.evangelium_napi_short))) {

                MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
                if (adb != null) {
                    adb.setTitle("Forrás" + "ok");
                    View dialogView = View.inflate(this, R.layout.resource_selector, null);
                    adb.setView(dialogView).setCancelable(true);
                    // Box order must match readingSourceKeys: the box at index i reads and writes
                    // the key at index i. Thirteen boxes means the array must hold at least
                    // thirteen keys.
                    List<CheckBox> checkboxes = new ArrayList<>();
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvbarsi));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvhorvathistvan));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvfokolare));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvmaievangelium));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvpapaitwitter));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvadvent));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvnagybojt));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvbojte));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvregnum));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvprohaszka));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvszeretetujsag));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvkempis));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvtaize));

                    // The listeners are attached before the stored states are applied. Because of
                    // that order, each setChecked call in the next loop reaches its listener
                    // whenever the stored value differs from the box's inflated state.
                    for (int i = 0; i < checkboxes.size(); i++) {
                        CheckBox cb = checkboxes.get(i);
                        String sourceKey = SourceIds.readingSourceKeys[i];
                        cb.setOnCheckedChangeListener(new ItemCheckListener(this, sourceKey, cb, 0));
                    }

                    for (int i = 0; i < checkboxes.size(); i++) {
                        String sourceKey = SourceIds.readingSourceKeys[i];
                        // Uses the same default of true as initContent, so the dialog and the list
                        // agree on which sources count as enabled.
                        boolean isChecked = settingsStore.readBoolean(sourceKey, true, this);
                        checkboxes.get(i).setChecked(isChecked);
                    }

                    // Each group's dialog closes through its own static listener instance; this
                    // one uses itemListDismiss.
                    adb.setNegativeButton("Bezárás", DismissDialogListener.itemListDismiss);

                    adb.create().show();
                }

            }

            // The saint dialog pairs ten boxes with saintSourceKeys by index and passes 1 as the
            // final listener argument, where the reading dialog passes 0.
            if (title.equals(getString(R.string.szentekidezetei))) {

                MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
                if (adb != null) {

                    adb.setTitle("Forrás" + "ok");
                    View dialogView = View.inflate(this, R.layout.resource_selectorszentek, null);
                    adb.setView(dialogView).setCancelable(true);
                    List<CheckBox> checkboxes = new ArrayList<>();
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvpioatya));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvjanospal));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvkeresztes));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvkisterez));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvterezanya));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvszentignac));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvvianney));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvszentbernat));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvszentszalezi));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvsienaikatalin));

                    for (int i = 0; i < checkboxes.size(); i++) {
                        CheckBox cb = checkboxes.get(i);
                        String sourceKey = SourceIds.saintSourceKeys[i];
                        cb.setOnCheckedChangeListener(new ItemCheckListener(this, sourceKey, cb, 1));
                    }

                    for (int i = 0; i < checkboxes.size(); i++) {
                        String sourceKey = SourceIds.saintSourceKeys[i];
                        boolean isChecked = settingsStore.readBoolean(sourceKey, true, this);
                        checkboxes.get(i).setChecked(isChecked);
                    }

                    adb.setNegativeButton("Bezárás", DismissDialogListener.fallbackDismiss);

                    adb.create().show();
                }

            }

            // The audio dialog pairs six boxes with audioSourceKeys and uses
            // ItemCheckToggleListener with 0; the magazine dialog below uses the same class with
            // 1.
            if (title.equals(getString(R.string.audio))) {

                MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
                if (adb != null) {
                    adb.setTitle("Forrás" + "ok");
                    View dialogView = View.inflate(this, R.layout.resource_selectoraudio, null);
                    adb.setView(dialogView).setCancelable(true);
                    List<CheckBox> checkboxes = new ArrayList<>();
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvprayasyougo));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvaudiopalferi));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvaudiobarsi));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvaudiohorvath));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvaudiotaize));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvaudionapievangelium));

                    for (int i = 0; i < checkboxes.size(); i++) {
                        CheckBox cb = checkboxes.get(i);
                        String sourceKey = SourceIds.audioSourceKeys[i];
                        cb.setOnCheckedChangeListener(new ItemCheckToggleListener(this, sourceKey, cb, 0));
                    }

                    for (int i = 0; i < checkboxes.size(); i++) {
                        String sourceKey = SourceIds.audioSourceKeys[i];
                        boolean isChecked = settingsStore.readBoolean(sourceKey, true, this);
                        checkboxes.get(i).setChecked(isChecked);
                    }

                    adb.setNegativeButton("Bezárás", DismissListener.itemDismiss);

                    adb.create().show();
                }

            }

            // Three boxes map onto blogSourceKeys, so that array needs at least three entries.
            if (title.equals(getString(R.string.magazin))) {

                MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
                if (adb != null) {
                    adb.setTitle("Forrás" + "ok");
                    View dialogView = View.inflate(this, R.layout.resource_selectormagazin, null);
                    adb.setView(dialogView).setCancelable(true);
                    List<CheckBox> checkboxes = new ArrayList<>();
                    checkboxes.add(dialogView.findViewById(R.id.chb777));
                    checkboxes.add(dialogView.findViewById(R.id.chbkatolikusma));
                    checkboxes.add(dialogView.findViewById(R.id.chjezsuitablog));
                    for (int i = 0; i < checkboxes.size(); i++) {
                        CheckBox cb = checkboxes.get(i);
                        String sourceKey = SourceIds.blogSourceKeys[i];
                        cb.setOnCheckedChangeListener(new ItemCheckToggleListener(this, sourceKey, cb, 1));
                    }

                    for (int i = 0; i < checkboxes.size(); i++) {
                        String sourceKey = SourceIds.blogSourceKeys[i];
                        boolean isChecked = settingsStore.readBoolean(sourceKey, true, this);
                        checkboxes.get(i).setChecked(isChecked);
                    }

                    adb.setNegativeButton("Bezárás", DismissListener.itemDismissAlt);

                    adb.create().show();
                }

            }

            // The news dialog pairs three boxes with tvSourceKeys and uses ItemVisibilityListener,
            // the only dialog here that uses that listener type.
            if (title.equals(getString(R.string.katolikus))) {

                MaterialAlertDialogBuilder adb = createAlertBuilder(this, "");
                if (adb != null) {
                    adb.setTitle("Forrás" + "ok");
                    View dialogView = View.inflate(this, R.layout.resource_selectornews, null);
                    adb.setView(dialogView).setCancelable(true);
                    List<CheckBox> checkboxes = new ArrayList<>();
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvmagyarkurir));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvbonumtv));
                    checkboxes.add(dialogView.findViewById(R.id.chnapiolvkeresztenyelet));

                    for (int i = 0; i < checkboxes.size(); i++) {
                        CheckBox cb = checkboxes.get(i);
                        String sourceKey = SourceIds.tvSourceKeys[i];
                        cb.setOnCheckedChangeListener(new ItemVisibilityListener(this, sourceKey, cb, 0));
                    }

                    for (int i = 0; i < checkboxes.size(); i++) {
                        String sourceKey = SourceIds.tvSourceKeys[i];
                        boolean isChecked = settingsStore.readBoolean(sourceKey, true, this);
                        checkboxes.get(i).setChecked(isChecked);
                    }

                    adb.setNegativeButton("Bezárás", DismissAllListener.itemList);

                    adb.create().show();
                }

            }

            // Reports the settings item as handled even when createAlertBuilder returned null and
            // no dialog appeared.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitleText(){
        // Resolves the same extra as initContent, but falls back to app_name instead of the
        // daily-gospel title when the value is missing.
        if(getIntent().hasExtra("BaseTitle")){
            return getString(getIntent().getIntExtra("BaseTitle", R.string.app_name));
        } else {
            return getString(R.string.app_name);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activitystandard;
    }

}
