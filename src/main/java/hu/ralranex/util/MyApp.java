/*
 * Application subclass that sets up shared app state when the process starts: it loads sources
 * through SourceRepository, sets Realm's default configuration, reads the saved menu order into
 * menuItems, and creates a silent notification channel on Android O and later. The menu is stored
 * as a JSON list under a preference key, with a built-in default list, and loadMenu can drop
 * hidden entries and the refresh entry. menuItems and sourceRepository are public instance fields,
 * and notificationManager is a static field that onCreate sets. The two try blocks are separate,
 * so a failure while loading still lets the channel be created.
 */
package hu.ralranex.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.core.AppContext;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import app.data.SourceRepository;

import ralranex.ui.RealmModule;

import com.google.gson.Gson;

import hu.ralranex.model.ItemModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    public long lastSyncTime=0;
    public List<ItemModel> menuItems = new ArrayList<>();
    public SourceRepository sourceRepository = null;

    /**
     * Parses the stored JSON into ItemModel objects. all=true keeps hidden items, and
     * excludeRefresh removes the entry with id 56 (MenuId.refresh). If parsing or reading throws,
     * the error is logged and a new empty list is returned.
     */
    public static List<ItemModel> loadMenu(Context context, KeyValueStore preferenceStore, boolean all, boolean excludeRefresh) {
        try {
            // The default JSON is used only when the key holds no value, and every default entry
            // is visible, so on first launch the full menu is shown in this order.
            String json = preferenceStore.readString("oldalSorrend9",
                    "[{\"id\":35,\"name\":\"Elmélkedés\",\"img\":\"book\",\"visible\":true},{\"id\":58,\"name\":\"AJÁNLATAINK\",\"img\":\"gift\",\"visible\":true},{\"id\":21,\"name\":\"Mai Szent\",\"img\":\"saint\",\"visible\":true},{\"id\":53,\"name\":\"Szentek idézetei\",\"img\":\"book\",\"visible\":true},{\"id\":36,\"name\":\"Katolikus Hírek\",\"img\":\"news1\",\"visible\":true},{\"id\":44,\"name\":\"Blog, magazin\",\"img\":\"blog\",\"visible\":true},{\"id\":25,\"name\":\"Humor\",\"img\":\"ic_smile\",\"visible\":true},{\"id\":37,\"name\":\"Imádság\",\"img\":\"candle\",\"visible\":true},{\"id\":40,\"name\":\"Hanganyagok\",\"img\":\"ic_volume_up_24dp\",\"visible\":true},{\"id\":32,\"name\":\"Videók\",\"img\":\"ic_video_collection_24dp\",\"visible\":true},{\"id\":31,\"name\":\"Webrádiók\",\"img\":\"ic_radio_24dp\",\"visible\":true},{\"id\":46,\"name\":\"Könyvolvasó\",\"img\":\"book\",\"visible\":true},{\"id\":34,\"name\":\"Gyónás\",\"img\":\"confession\",\"visible\":true},{\"id\":30,\"name\":\"Igenaptár\",\"img\":\"book\",\"visible\":true},{\"id\":54,\"name\":\"Keresztút\",\"img\":\"crossroad\",\"visible\":true},{\"id\":62,\"name\":\"Weboldalak\",\"img\":\"internet\",\"visible\":true},{\"id\":22,\"name\":\"Kedvencek\",\"img\":\"favorite\",\"visible\":true},{\"id\":26,\"name\":\"Kapcsolat\",\"img\":\"ic_contacts_24dp\",\"visible\":true},{\"id\":33,\"name\":\"Beállítások\",\"img\":\"ic_settings_24dp\",\"visible\":true},{\"id\":56,\"name\":\"Frissítés\",\"img\":\"ic_refresh_24dp\",\"visible\":true}]", context);
            List<ItemModel> items = new Gson().fromJson(json, new TypeToken<ArrayList<ItemModel>>() {}.getType());
            if (!all) {
                // The loop walks a copy so that removing from items does not break the iteration;
                // an entry with "visible":false is dropped here.
                for (ItemModel item : new ArrayList<>(items)) if (!item.getVisible()) items.remove(item);
            }
            if (excludeRefresh) {
                // 56 is the code of MenuId.refresh, so this removes the refresh entry whatever its
                // position in the saved order.
                for (ItemModel item : new ArrayList<>(items)) if (item.getId() == 56) items.remove(item);
            }
            return items;
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "Helper:GetMenuSorrend", ex);
        }
        return new ArrayList<>();
    }

    /**
     * Must run before any default Realm instance is opened. Schema version 7 with RealmModule as
     * the migration means that a stored schema change requires raising this number.
     */
    public void initRealm() {
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().allowWritesOnUiThread(true)
                .schemaVersion(7L).migration(new RealmModule()).build());
    }

    /**
     * Returns a new list of only the visible entries, so callers can change it without touching
     * menuItems.
     */
    public List<ItemModel> getVisibleItems() {
        List<ItemModel> items = new ArrayList<>();
        for (ItemModel availableItem : new ArrayList<>(menuItems)) if (availableItem.getVisible()) items.add(availableItem);
        return items;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Order matters: if loadSources throws, initRealm and loadMenu are skipped, and
            // menuItems stays the empty list it started as.
            sourceRepository = new SourceRepository();
            sourceRepository.loadSources(this, new AppContext(this));
            initRealm();
            // all=false drops hidden entries, and excludeRefresh=false keeps the refresh entry in
            // the menu.
            menuItems = loadMenu(this, new PreferenceStore(), false, false);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "MyApp:InitRealm & PackageManager", ex);
        }

        try {
            // Assigned at every SDK level, but the channel is only created from API 26, where
            // NotificationChannel exists.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, notifications posted with this channel id need this channel
                // to exist. Low importance plus the calls below keep it silent, unlit, unbadged
                // and without vibration.
                final NotificationChannel channel = new NotificationChannel("reminder_notification_channel", "Primary", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.setShowBadge(false);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "MyApp:onCreate", ex);
        }
    }

    /**
     * Static and set only in onCreate, so it stays null before that or if getSystemService throws.
     */
    public static NotificationManager notificationManager;
}
