/*
 * Runs one feed sync per intent. onHandleIntent loads the sources and builds a Downloader over the
 * Realm store and the remote API, then hands over to downloadVisibleFeeds. That method reads the
 * menu's visibility flags, builds an ordered list of MenuIds, and runs updateItem on each in
 * order. updateItem picks a prayer, article or content update for each source. The caller learns
 * the outcome through a Messenger in the intent extras: -1 for success, 0 for an exception, and
 * -1000 when a source sync returned -1.
 */
package hu.ralranex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.core.AppContext;

import hu.ralranex.model.ItemModel;
import hu.ralranex.model.LatestItem;
import hu.ralranex.util.MyApp;
import hu.ralranex.util.SourceIds.MenuId;

import java.util.ArrayList;

import app.data.DatabaseStore;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import app.data.RealmDataAccess;
import app.data.RemoteMediaApi;
import app.data.SourceRepository;

import worker.Downloader;

public class DownloadService extends IntentService {
    /**
     * The store is handed to the Downloader and closed on the success and failed-sync paths, so a
     * new one is made with each service instance.
     */
    public final DatabaseStore itemStore = new RealmDataAccess();
    public final Context context = this;
    /**
     * Assigned at the start of every onHandleIntent run. updateItem reads it, so it must be set
     * before any source is synced.
     */
    public Downloader downloader;
    public final KeyValueStore settings = new PreferenceStore();

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            SourceRepository sourceRepository = new SourceRepository();
            // loadSources fills sourceRepository.sources, which the next line reads, so this call
            // has to come first.
            sourceRepository.loadSources(context, new AppContext(context));
            downloader = new Downloader(itemStore, new RemoteMediaApi(), sourceRepository.sources);
            // This call catches its own exceptions and has already reported a failed feed sync
            // and closed the store; pruning and the success result then don't run.
            if (!downloadVisibleFeeds(intent)) return;

            // If the setting was never written, up to 200 offline items are kept.
            int maxOffline = settings.readInt("maxOffline", 200, context);
            // A failed trim is only logged; the run still reports success below.
            try {
                downloader.store.trimIdezet(maxOffline);
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "DownLoader/deleteOldItems", e);
            }
            itemStore.close();
            this.stopSelf();
            // -1 is the success code the bound caller receives.
            sendResult(intent, -1);
        } catch (Exception e) {
            // 0 tells the caller the run stopped on an exception rather than on a failed feed.
            sendResult(intent, 0);
            Log.e("RalraNex_EXP", "DownloadService/DownloadStuff", e);
        }
    }

    /**
     * Turns menu visibility into an ordered list of feeds and syncs them in that order. A menu
     * entry missing from the loaded menu keeps its flag at true, so its whole group is still
     * synced.
     * Returns false once a failed sync has been reported.
     */
    public boolean downloadVisibleFeeds(Intent intent) {
        int resultCode;
        try {
            // The order of additions below is the order in which sources are synced.
            ArrayList<MenuId> visibleItems = new ArrayList<>();
            // Each flag starts true so that an entry absent from the menu does not disable its
            // group.
            boolean barsiVisible = true;
            boolean ignacVisible = true;
            boolean kurirVisible = true;
            boolean audioVisible = true;
            boolean blogVisible = true;
            boolean ajanlatVisible = true;
            boolean bookVisible = true;
            boolean imaVisible = true;
            boolean maiszentVisible = true;
            boolean humorVisible = true;

            // the visibility of these menu entries decides which feed groups get synced
            for (ItemModel item : MyApp.loadMenu(context, settings,
                    true, true)) {
                // If the menu holds the same id twice, the later entry's visibility wins.
                if (item.getId() == 35) barsiVisible = item.getVisible();
                if (item.getId() == 53) ignacVisible = item.getVisible();
                if (item.getId() == 36) kurirVisible = item.getVisible();
                if (item.getId() == 40) audioVisible = item.getVisible();
                if (item.getId() == 44) blogVisible = item.getVisible();
                if (item.getId() == 58) ajanlatVisible = item.getVisible();
                if (item.getId() == 46) bookVisible = item.getVisible();
                if (item.getId() == 37) imaVisible = item.getVisible();
                if (item.getId() == 21) maiszentVisible = item.getVisible();
                if (item.getId() == 25) humorVisible = item.getVisible();
            }

            // One menu entry controls thirteen sources, all added in this fixed order.
            if (barsiVisible) {
                visibleItems.add(MenuId.barsi);
                visibleItems.add(MenuId.horvath);
                visibleItems.add(MenuId.bojte);
                visibleItems.add(MenuId.kempis);
                visibleItems.add(MenuId.advent);
                visibleItems.add(MenuId.nagybojt);
                visibleItems.add(MenuId.maievangelium);
                visibleItems.add(MenuId.prohaszka);
                visibleItems.add(MenuId.taize);
                visibleItems.add(MenuId.regnum);
                visibleItems.add(MenuId.papaitwitter);
                visibleItems.add(MenuId.fokolare);
                visibleItems.add(MenuId.szeretetujsag);
            }

            if (ajanlatVisible) visibleItems.add(MenuId.ajanlatweb);

            if (ignacVisible) {
                visibleItems.add(MenuId.ignac);
                visibleItems.add(MenuId.pio);
                visibleItems.add(MenuId.janospal);
                visibleItems.add(MenuId.sztjanos);
                visibleItems.add(MenuId.kisterez);
                visibleItems.add(MenuId.vianney);
                visibleItems.add(MenuId.terezanya);
                visibleItems.add(MenuId.szentbernat);
                visibleItems.add(MenuId.szentszalezi);
                visibleItems.add(MenuId.sienaikatalin);
            }

            if (audioVisible) {
                visibleItems.add(MenuId.prayasyougo);
                visibleItems.add(MenuId.audiobarsi);
                visibleItems.add(MenuId.audiohorvath);
                visibleItems.add(MenuId.audiopalferi);
                visibleItems.add(MenuId.audiotaize);
                visibleItems.add(MenuId.audionapievangelium);
            }

            if (kurirVisible) {
                visibleItems.add(MenuId.kurir);
                visibleItems.add(MenuId.bonumtv);
                visibleItems.add(MenuId.keresztenyelet);
            }

            if (blogVisible) {
                visibleItems.add(MenuId.b777);
                visibleItems.add(MenuId.bkatolikusma);
                visibleItems.add(MenuId.jezsuitablog);
            }

            if (humorVisible) visibleItems.add(MenuId.humor);
            if (maiszentVisible) visibleItems.add(MenuId.maiszent);
            if (imaVisible) visibleItems.add(MenuId.group_ima);
            if (bookVisible) visibleItems.add(MenuId.book);


            // The loop stops at the first source that returns -1. For example, if the second
            // source fails, the rest are skipped and the caller gets -1000.
            for (MenuId visibleItem : visibleItems) {
                resultCode = updateItem(visibleItem);
                if (resultCode == -1) {
                    itemStore.close();
                    // -1000 lets the caller tell a failed feed sync apart from an exception, which
                    // is reported as 0.
                    sendResult(intent, -1000);
                    this.stopSelf();
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            // Any exception while building the list or syncing is reported as 0 after the store is
            // closed, and the caller skips pruning.
            itemStore.close();
            sendResult(intent, 0);
            Log.e("RalraNex_EXP", "DownloadService/DownloadStuff", e);
            return false;
        }
    }

    /**
     * Nothing is sent if the intent has no extras or no "MESSENGER" key. The message always
     * carries "ok" as its object, so only arg1 tells outcomes apart, and a failed send is only
     * logged.
     */
    public final void sendResult(Intent intent, int resultCode) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("MESSENGER")) {
                final Messenger messenger = (Messenger) bundle.get("MESSENGER");
                final Message msg = Message.obtain();
                msg.arg1 = resultCode;
                msg.obj = "ok";
                if (messenger != null) try {
                    messenger.send(msg);
                } catch (final Exception e) {
                    Log.e("RalraNex_EXP", "DownloadService/SendResult", e);
                }
            }
        }
    }


    /**
     * Returns -1 only when the downloader reports -1 for an article or content sync. Skipped
     * sources, the prayer group and exceptions all return 0, so they never stop the calling loop.
     */
    public final int updateItem(final MenuId source) {
        LatestItem latestItem;
        int syncResult = 0;

        try {
            if (source == MenuId.group_ima) {
                // The prayer group skips both the settings check and the latest-item lookup, and
                // its update result is not inspected.
                downloader.updatePrayers();
                return 0;
            }

            // these sources are always synced, the others only when enabled in the settings
            if (source != MenuId.maiszent && source != MenuId.ajanlatweb && source != MenuId.humor && !(settings.readBoolean(source.toString(), true, context)))
                return 0;

            // The latest stored item supplies the nid that the update continues from.
            latestItem = downloader.getLatestItem(source);

            // These seven sources go through the article update whatever the latest item's date
            // is.
            if (source == MenuId.kurir || source == MenuId.bonumtv || source == MenuId.keresztenyelet || source == MenuId.b777 || source == MenuId.bkatolikusma || source == MenuId.jezsuitablog || source == MenuId.book)
                syncResult = downloader.updateArticles(source, latestItem.getnid());
            else {
                // A latest item with date 0 means no content update runs for this source, and it
                // counts as success.
                if (latestItem.getdate() == 0) syncResult = 0;
                else syncResult = downloader.updateContent(source, latestItem.getnid());
            }

        } catch (final Exception e) {
            // An exception in one source is logged and returns 0, so the remaining sources still
            // sync.
            Log.e("RalraNex_EXP", "DownloadService/StartUpdate", e);
            return 0;
        }

        // Downloader results other than -1 are all reduced to 0.
        if (syncResult == -1) return -1;
        return 0;
    }
}
