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
import hu.ralranex.worker.Updater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the layout and content. This base class creates the stores and sets up the
 * drawer, toolbar and periodic updater around initContent.
 */
public abstract class NavDrawerActivity extends CoreLib implements NavigationView.OnNavigationItemSelectedListener {

    public FileStore cache = null;
    public KeyValueStore settingsStore = null;
    public u4.e_2 imageLoader = null;
    public t.d textFormatter = null;
    public DatabaseStore storage;

    public abstract int getLayoutId();
    public abstract void initContent(Bundle savedInstanceState);

    // drawer
    public DrawerLayout drawerLayout;
    public NavigationView navView;


    public String getTitleText() {
        return "";
    }

    // ------------------
    // ONCREATE
    // ------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The stores are created first, because the font scale and the keepscreenon flag below are
        // read from settingsStore.
        cache = new FileStorage();
        settingsStore = new PreferenceStore();
        imageLoader = new u4.e_2();
        textFormatter = new t.d();
        storage = new RealmDataAccess();

        adjustFontScale(getResources().getConfiguration(), getFontScale(settingsStore, this));

        setContentView(getLayoutId());

        setTitle(getTitleText());

        boolean keepScreenOn = ((PreferenceStore) settingsStore).readBoolean("keepscreenon",false, this);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);

        // A failure here only skips the header text size and is logged, so the rest of onCreate
        // still runs.
        try {
            View headerView  = navView.p_2.k.getChildAt(0);
            TextView navProfileMail = (TextView) headerView.findViewById(R.id.nav_header_textview);
            navProfileMail.setTextSize(TypedValue.COMPLEX_UNIT_SP, getNavHeaderTextSize(settingsStore, this));
        }catch(Exception x){
            Log.e("RalraNex_EXP", "BaseActivity:nav_header_textview.setTextSize", x);
        }

        //region <NAVIGATION DRAWER>
        try {

            if (null != drawerLayout && null != navView) {
                navView.setNavigationItemSelectedListener(this);

                Menu menu = navView.getMenu();

                MyApp app = ((MyApp) getApplication());
                // Each visible item becomes a menu entry whose id is the item's own id. The icon
                // is looked up by drawable name, and getIdentifier returns 0 when no drawable has
                // that name.
                ArrayList<ItemModel> visibleItems = (ArrayList<ItemModel>) app.getVisibleItems();
                for(ItemModel itemModel : visibleItems) {
                    int itemId = itemModel.getId();
                    menu.add(R.id.group1, itemId, 0, itemModel.getName());
                    menu.findItem(itemId).setIcon(this.getResources().getIdentifier(itemModel.getImg(), "drawable", this.getPackageName()));
                }


                if (getIntent().hasExtra("REQUESTCODE")) {
                    int atEnd = getIntent().getIntExtra("REQUESTCODE", 0);

                    // position counts only visible entries, so it matches the index of the row
                    // shown in the drawer. When two entries share a title, the first one is used.
                    int position = 0;

                    // If no menu item has the requested id, findItem returns null. The exception
                    // then ends in the catch below, and neither the scroll nor the check happens.
                    String activeTitle = menu.findItem(atEnd).getTitle().toString();

                    // scroll the drawer to the visible entry of the requested item
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem mi = menu.getItem(i);
                        if (mi.isVisible()) {
                            if (activeTitle.equals(mi.getTitle().toString())) {
                                ((NavigationMenuView) navView.getChildAt(0)).f0(position);
                                break;
                            }
                            position++;
                        }
                    }
                    menu.findItem(atEnd).setChecked(true);
                }
            }
        }catch(Exception x){
            Log.e("RalraNex_EXP", "BaseActivity:SetupNavDrawer", x);
        }
        //endregion </NAVIGATION DRAWER>

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getTitleText());

            toolbar.setNavigationIcon(R.drawable.ic_menu);
            try {
                Drawable drawable = toolbar.getNavigationIcon();
                if(e.i_2.j == 2){
                    drawable.setTint(y.a_2.c_2.a(this, R.color.secondary));
                }else
                    drawable.setTint(y.a_2.c_2.a(this, R.color.textColorLight));

                toolbar.setNavigationIcon(drawable);
            }catch(Exception x){
                Log.e("RalraNex_EXP", "BaseActivity:setToolbar", x);
            }

            v().z(toolbar);

            if(w() != null)
                w().m(true);

            toolbar.setNavigationOnClickListener(
                    new MainClickListener(this, 3)

            );
        }

        // initContent runs after the drawer and toolbar are set up, so subclasses can rely on
        // both.
        initContent(savedInstanceState);

        try{
            // The updater is only enqueued while DownloadService is not running.
            if(isServiceStopped(DownloadService.class.getName(), this)) {
                j1.j_2 myUpdater = j1.j_2.b(this);
                // periodic update: every 10 minutes with a 5 minute flex window
                i1.n_2.a_2 updaterBuilder =
                        new i1.n_2.a_2(Updater.class, 10L, TimeUnit.MINUTES, 5L, TimeUnit.MINUTES);
                i1.n_2 periodicWorkRequest = (i1.n_2) updaterBuilder.a();
                // The unique name "UPDATER" must match the name cancelled in onDestroy.
                new j1.f_2(myUpdater, "UPDATER", 2, Collections.singletonList(periodicWorkRequest), null).a();
            }
        } catch (Exception x) {
            Log.e("RalraNex_EXP", "BaseActivity:SetUpdater", x);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();


        handleActivityStart(id, this);

        // Returning true displays the item as selected. handleActivityStart decides where to go.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.n(8388611)) {
            drawerLayout.b(8388611);
        } else {
            o.b();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This cancels the work enqueued under "UPDATER" in onCreate. A failure is only
            // logged.
            j1.j_2 myUpdater = j1.j_2.b(this);
            s1.b_2 cancelUpdater = new s1.b_2(myUpdater, "UPDATER", true);
            ((u1.b_2) myUpdater.d).a.execute(cancelUpdater);
        } catch (Exception x) {
            Log.e("RalraNex_EXP", "ActivityMain: onDestroy", x);
        }
    }
}
