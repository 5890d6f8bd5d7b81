/*
 * Fills the settings screen from settingsStore and wires each control to a listener that writes
 * its changes back. The theme buttons, the keep-screen-on box, the text size spinner and the
 * offline limit field show the stored values. The delete button shows how many Idezet records the
 * Realm store holds, and a text view reports the cache folder's total size, summed by
 * getFolderSize. SetTheme handles the theme buttons itself: it stores the choice, switches the
 * AppCompat night mode only when needed, and closes the screen unless the intent carries a FIRST
 * extra. storage is closed in onDestroy.
 */
package hu.ralranex.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ralranex.listeners.ActionClickListener;
import app.ralranex.listeners.ScreenButtonClickListener;
import app.ralranex.listeners.CharSizeSelectionListener;
import app.ralranex.listeners.KeepScreenOnListener;
import app.ralranex.listeners.MaxOfflineWatcher;
import app.ralranex.listeners.NavDrawerActivity;
import app.data.RealmDataAccess;
import ralranex.ui.HtmlTagHandler;

import androidx.appcompat.app.AppCompatDelegate;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;

import io.realm.Realm;

import java.io.File;
import java.util.Objects;

public class ActivitySettings extends NavDrawerActivity {
    public Button deleteButton = null;
    public CheckBox keepScreenOnBox = null;
    public CoordinatorLayout mainLayout;

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void initContent(Bundle savedInstanceState) {
        mainLayout = findViewById(R.id.main_content);
        deleteButton = findViewById(R.id.btsettings01);
        Spinner spinner = findViewById(R.id.spinnerTextSize);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item2, getResources().getStringArray(R.array.textsize_array));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(adapter);
        EditText editText = findViewById(R.id.editText1);
        RadioGroup radioGroup = findViewById(R.id.themeselector);
        RadioButton radioNormal = findViewById(R.id.themeNormal);
        RadioButton radioBlack = findViewById(R.id.themeBlack1);
        keepScreenOnBox = findViewById(R.id.keepscreenon);
        Button menuOrderButton = findViewById(R.id.btmenuSorrend);
        String themeSelection = settingsStore.readString("themeSelection", "themeNormal", this);
        // A null from readString throws here, before any control has its value.
        Objects.requireNonNull(themeSelection);
        // Only the two exact values check a button; any other stored value leaves both unchecked.
        if (!themeSelection.equals("themeBlack1")) {
            if (themeSelection.equals("themeNormal")) radioNormal.setChecked(true);
        } else {
            radioBlack.setChecked(true);
        }
        // The stored value is set before the listener is attached, so restoring it does not go
        // through KeepScreenOnListener.
        keepScreenOnBox.setChecked(settingsStore.readBoolean("keepscreenon", false, this));
        keepScreenOnBox.setOnCheckedChangeListener(new KeepScreenOnListener(this));
        menuOrderButton.setOnClickListener(new ScreenButtonClickListener(this, 2));
        deleteButton.setOnClickListener(new ActionClickListener(this, 3));
        spinner.setOnItemSelectedListener(new CharSizeSelectionListener(this));
        // Filled before the watcher is added, so the restored number (200 when nothing is stored)
        // is not handled as an edit.
        editText.setText(Integer.toString(settingsStore.readInt("maxOffline", 200, this)));
        editText.addTextChangedListener(new MaxOfflineWatcher(this));
        // Unlike the fields above, the spinner already has its listener at this point, so
        // restoring the size can pass through CharSizeSelectionListener; values outside 0–3 leave
        // the spinner on its first item.
        switch (settingsStore.readCharSize(this)) {
            case 0:
                spinner.setSelection(0, true);
                break;
            case 1:
                spinner.setSelection(1, true);
                break;
            case 2:
                spinner.setSelection(2, true);
                break;
            case 3:
                spinner.setSelection(3, true);
                break;
        }
        try {
            // Counts the stored Idezet rows: with 12 rows the button reads "Törlés (12)" and is
            // enabled, and with none it shows torles0 and is disabled. A failure is only logged
            // and leaves the button as the layout defines it.
            Realm realm = ((RealmDataAccess) storage).getRealm();
            int quotesCount = realm.where(Idezet.class).findAll().size();
            if (quotesCount > 0) {
                deleteButton.setEnabled(true);
                deleteButton.setText(String.format("Törlés (%d)", quotesCount));
            } else {
                deleteButton.setText(R.string.torles0);
                deleteButton.setEnabled(false);
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "db delete button settings:", ex);
        }
        TextView txtMp3Size = findViewById(R.id.txtMp3Size);
        try {
            // The size line is written only when ensureFolderExists returns true.
            if (cache.ensureFolderExists(this)) {
                double size = getFolderSize(new File(cache.getFolderPathString(this)));
                // Converts bytes to MB, and below 1 MB shows KB instead: 524288 bytes is 0.5 MB
                // and shows as "512.00 KB", while 3145728 bytes shows as "3.00 MB". %.2f uses the
                // default locale, so the decimal separator may be a comma.
                double sizeMb = (size / 1024.0d) / 1024.0d;
                String suffix;
                if (sizeMb < 1.0d) {
                    sizeMb = size / 1024.0d;
                    suffix = " KB";
                } else {
                    suffix = " MB";
                }
                String html = "<b>Az RalraNex könyvtár elérhetősége</b>:<br>" + cache.getFolderPath(this) +
                        "<br><br><b>Az RalraNex könyvtárban található összes mp3 és egyéb fájl mérete</b>: [" +
                        String.format("%s%s", String.format("%.2f", sizeMb), suffix) + "]";
                txtMp3Size.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) : Html.fromHtml(html, null, new HtmlTagHandler()));
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "CountFilesSizesofRalranexFolder", ex);
        }
        radioGroup.requestFocus();
    }

    // Total size in bytes of all files below the given folder
    public final long getFolderSize(File folder) {
        long size = 0;
        // listFiles can return null, for example for an unreadable folder, and that case counts as
        // 0; subfolders are summed recursively, and a path that is neither folder nor file adds
        // nothing.
        if (folder.isDirectory() && folder.listFiles() != null) {
            for (File child : Objects.requireNonNull(folder.listFiles())) {
                if (child.isFile()) size += child.length();
                else size += getFolderSize(child);
            }
        } else if (folder.isFile()) size += folder.length();
        return size;
    }

    /**
     * Receives the clicked theme radio button; unchecked events and any other id return without
     * changes.
     */
    public void SetTheme(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        int currentTheme = AppCompatDelegate.getDefaultNightMode();
        switch (view.getId()) {
            case R.id.themeNormal:
                if (checked) {
                    settingsStore.writeString("themeSelection", "themeNormal", this);
                    // Only an active MODE_NIGHT_YES is switched back, and every other mode is left
                    // alone here. After a switch the screen finishes, unless the intent has a
                    // FIRST extra, which keeps it open.
                    if (currentTheme != AppCompatDelegate.MODE_NIGHT_YES) return;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    if (getIntent().hasExtra("FIRST")) return;
                    finish();
                    return;
                }
                return;
            case R.id.themeBlack1:
                if (checked) {
                    settingsStore.writeString("themeSelection", "themeBlack1", this);
                    // Modes whose constant is at least MODE_NIGHT_YES count as dark and are left
                    // alone; lower ones, such as MODE_NIGHT_NO or MODE_NIGHT_FOLLOW_SYSTEM, switch
                    // to MODE_NIGHT_YES.
                    if (currentTheme >= AppCompatDelegate.MODE_NIGHT_YES) return;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    if (getIntent().hasExtra("FIRST")) return;
                    finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // storage, whose Realm the record count above uses, is closed only after super.onDestroy.
        super.onDestroy();
        storage.close();
    }

    @Override
    public String getTitleText() { return getString(R.string.settings); }

    @Override
    public int getLayoutId() { return R.layout.activitysettings; }
}
