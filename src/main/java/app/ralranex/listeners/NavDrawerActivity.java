/*
 * Base class for screens with a navigation drawer. onCreate builds the shared stores and applies
 * the font scale and keep-screen-on setting. It then fills the drawer menu from the app's visible
 * items, sets up the toolbar, hands over to the subclass's initContent and schedules the periodic
 * updater. A static count of open drawer screens, raised in onCreate and lowered in onDestroy,
 * decides when the updater is cancelled. Drawer selections go to handleActivityStart.
 */
package app.ralranex.listeners;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import app.data.DatabaseStore;
import app.data.FileStore;
import app.data.FileStorage;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import app.data.RealmDataAccess;
import hu.RalraNex.R;
import hu.ralranex.model.ItemModel;
import hu.ralranex.service.DownloadService;
import hu.ralranex.util.MyApp;
import formatting.TextFormatter;
import images.ImageLoader;
import hu.ralranex.worker.Updater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public abstract class NavDrawerActivity extends CoreLib implements NavigationView.OnNavigationItemSelectedListener {

    public FileStore cache = null;
    public KeyValueStore settingsStore = null;
    public ImageLoader imageLoader = null;
    public TextFormatter textFormatter = null;
    public DatabaseStore storage;

    /**
     * Subclasses supply the layout, which must hold drawer_layout and nav_view for the drawer to
     * be built, and fill it in initContent.
     */
    public abstract int getLayoutId();
    public abstract void initContent(Bundle savedInstanceState);

    // drawer
    public DrawerLayout drawerLayout;
    public NavigationView navView;
    // Drawer screens created and not yet destroyed; the updater is cancelled when none is left.
    public static int openScreens;


    /**
     * The default title is empty. Subclasses override this to set both the window title and the
     * toolbar title.
     */
    public String getTitleText() {
        return "";
    }

    // ------------------
    // ONCREATE
    // ------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreens++;



        cache = new FileStorage();
        settingsStore = new PreferenceStore();
        imageLoader = new ImageLoader();
        textFormatter = new TextFormatter();
        storage = new RealmDataAccess();

        // The stores are created first because the font scale is read from settingsStore here, and
        // the scale is applied before setContentView.
        adjustFontScale(getResources().getConfiguration(), getFontScale(settingsStore, this));

        setContentView(getLayoutId());

        setTitle(getTitleText());

        // This reads the key that KeepScreenOnListener writes. The flag is only added here, never
        // cleared.
        boolean keepScreenOn = settingsStore.readBoolean("keepscreenon",false, this);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);

        // A missing header or header text view only logs the error, and the rest of onCreate still
        // runs.
        try {
            View headerView  = navView.getHeaderView(0);
            TextView headerText = headerView.findViewById(R.id.nav_header_textview);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getNavHeaderTextSize(settingsStore, this));
        }catch(Exception x){
            Log.e("RalraNex_EXP", "BaseActivity:nav_header_textview.setTextSize", x);
        }

        //region <NAVIGATION DRAWER>
        try {

            // If either view is missing, no menu items are added and no selection listener is set.
            if (null != drawerLayout && null != navView) {
                navView.setNavigationItemSelectedListener(this);

                Menu menu = navView.getMenu();

                MyApp app = ((MyApp) getApplication());
                ArrayList<ItemModel> visibleItems = (ArrayList<ItemModel>) app.getVisibleItems();
                for(ItemModel itemModel : visibleItems) {
                    int itemId = itemModel.getId();
                    menu.add(R.id.group1, itemId, Menu.NONE, itemModel.getName());
                    // The icon is looked up by the item's image name among the drawables.
                    // getIdentifier returns 0 when no drawable has that name.
                    menu.findItem(itemId).setIcon(this.getResources().getIdentifier(itemModel.getImg(), "drawable", this.getPackageName()));
                }


                // REQUESTCODE in the intent gives the menu id to highlight and scroll to.
                if (getIntent().hasExtra("REQUESTCODE")) {
                    int requestedId = getIntent().getIntExtra("REQUESTCODE", 0);

                    // position counts only the visible items before the match. With visible A,
                    // hidden B and visible C, requesting C scrolls to position 1. An id not in the
                    // menu makes findItem return null, and the resulting exception is caught and
                    // logged below.
                    int position = 0;

                    String activeTitle = menu.findItem(requestedId).getTitle().toString();

                    // scroll the drawer to the visible entry of the requested item
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem mi = menu.getItem(i);
                        if (mi.isVisible()) {
                            if (activeTitle.equals(mi.getTitle().toString())) {
                                ((NavigationMenuView) navView.getChildAt(0)).scrollToPosition(position);
                                break;
                            }
                            position++;
                        }
                    }
                    menu.findItem(requestedId).setChecked(true);
                }
            }
        }catch(Exception x){
            Log.e("RalraNex_EXP", "BaseActivity:SetupNavDrawer", x);
        }
        //endregion </NAVIGATION DRAWER>

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getTitleText());

            toolbar.setNavigationIcon(R.drawable.ic_menu);
            try {
                Drawable drawable = toolbar.getNavigationIcon();
                // The menu icon is tinted with the secondary color in night mode and with the
                // light text color otherwise.
                if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
                    drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
                }else
                    drawable.setTint(ContextCompat.getColor(this, R.color.textColorLight));

                toolbar.setNavigationIcon(drawable);
            }catch(Exception x){
                Log.e("RalraNex_EXP", "BaseActivity:setToolbar", x);
            }

            setSupportActionBar(toolbar);

            if(getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(
                    new MainClickListener(this, 3)

            );
        }

        // initContent runs after the drawer and toolbar are ready, so subclasses can use both.
        initContent(savedInstanceState);

        try{
            // The updater is enqueued only when isServiceStopped reports DownloadService as
            // stopped. KEEP leaves an existing "UPDATER" schedule in place instead of restarting
            // it each time a screen opens.
            if(isServiceStopped(DownloadService.class.getName(), this)) {
                WorkManager workManager = WorkManager.getInstance(this);
                // periodic update: every 10 minutes with a 5 minute flex window
                PeriodicWorkRequest.Builder updaterBuilder =
                        new PeriodicWorkRequest.Builder(Updater.class, 10L, TimeUnit.MINUTES, 5L, TimeUnit.MINUTES);
                PeriodicWorkRequest periodicWorkRequest = updaterBuilder.build();
                workManager.enqueueUniquePeriodicWork("UPDATER", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
            }
        } catch (Exception x) {
            Log.e("RalraNex_EXP", "BaseActivity:SetUpdater", x);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();


        // Returning true marks the chosen item as selected in the drawer.
        handleActivityStart(id, this);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The screen goes back only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        openScreens--;
        try {
            // The last drawer screen to go cancels the work enqueued under "UPDATER" in onCreate,
            // so a screen opened before this one went keeps it. A failure is only logged.
            WorkManager workManager = WorkManager.getInstance(this);
            if (openScreens == 0) workManager.cancelUniqueWork("UPDATER");
        } catch (Exception x) {
            Log.e("RalraNex_EXP", "ActivityMain: onDestroy", x);
        }
    }
}
