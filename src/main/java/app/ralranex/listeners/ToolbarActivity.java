/*
 * Base screen that sets up the shared stores, the layout, the keep-screen-on flag and a back-arrow
 * toolbar in onCreate. Subclasses supply the layout id and initContent, and may override
 * getTitleText and canGoBack.
 */
package app.ralranex.listeners;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.core.AppContext;

import app.data.DatabaseStore;
import app.data.FileStore;
import app.data.FileStorage;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import app.data.RealmDataAccess;
import hu.RalraNex.R;

public abstract class ToolbarActivity extends CoreLib {

    public AppContext dialogs = null;
    public KeyValueStore settingsStore = null;
    public FileStore cache = null;
    public Toolbar toolbar = null;
    public DatabaseStore storage;

    /**
     * Subclasses return false here to make the back key do nothing.
     */
    public Boolean canGoBack() {
        return true;
    }

    public abstract int getLayoutId();

    public abstract void initContent();

    public String getTitleText() {
        return "";
    }

    // ------------------
    // ONCREATE
    // ------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = new FileStorage();
        dialogs = new AppContext(this);
        settingsStore = new PreferenceStore();
        storage = new RealmDataAccess();

        setContentView(getLayoutId());

        setTitle(getTitleText());

        // This reads the flag that KeepScreenOnListener writes, and is false when the flag was
        // never set.
        boolean keepScreenOn = settingsStore.readBoolean("keepscreenon",false, this);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // initContent runs before the toolbar is looked up, so the toolbar field is still null
        // inside it.
        initContent();

        toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar id skips the title, the action bar and the navigation
        // listener.
        if (toolbar != null) {
            toolbar.setTitle(getTitleText());

            setSupportActionBar(toolbar);

            if(getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(
                    new ActionClickListener(this, 4)
            );
        }
    }

    // ------------------
    // ONBACKPRESSED
    // ------------------

    @Override
    public void onBackPressed() {
        // Back finishes the screen only when canGoBack allows it. Otherwise the press is swallowed
        // and super is never called.
        if (canGoBack()) {
            finish();
        }
    }

}
