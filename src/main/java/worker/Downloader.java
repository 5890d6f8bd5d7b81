/*
 * Fills the local store from the server: prayers come in pages through RemoteMediaApi, and quotes
 * and articles come one source per call through a newly built RalraNexApi client. Every item
 * becomes an Imadsag or Idezet marked unread, with the server's time string parsed as its record
 * date. Any nid already in the store is skipped, so running an update again adds nothing twice.
 * getLatestItem gives the newest stored nid of a source, the starting value the update methods
 * take. Both update methods return how many items were added, or -1 when the request itself
 * failed.
 */
package worker;

import android.util.Log;

import app.data.DatabaseStore;
import app.data.RealmDataAccess;
import app.data.RemoteMediaApi;

import hu.ralranex.model.Idezet;
import hu.ralranex.model.IdezetResponse;
import hu.ralranex.model.ImaResponse;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.JSONResult;
import hu.ralranex.model.LatestItem;
import hu.ralranex.model.RssResponse;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.SourceIds.MenuId;

import java.util.HashMap;
import java.util.List;

import ralranex.ui.RalraNexApi;

/**
 * Brings new items of one source at a time from the server into the store. Dates come as epoch
 * seconds. Items whose nid is already stored are skipped.
 */
public class Downloader {
    public final DatabaseStore store;
    public final RemoteMediaApi api;
    public final HashMap<Integer, SourceData> sources;

    public Downloader(DatabaseStore store, RemoteMediaApi api, HashMap<Integer, SourceData> sources) {
        this.store = store;
        this.api = api;
        this.sources = sources;
    }

    /**
     * Pages through the server's prayers, each page asked for with the date of the last one seen,
     * and saves those not yet stored.
     */
    public void updatePrayers() {
        // The first page is asked for from "0". Each later request uses the time of the last item
        // on the previous page, so a page ending at 1700 makes the next call fetchIma("1700").
        String date = "0";
        ImaResponse page;
        do {
            page = api.fetchIma(date);
            // A missing page or list ends the loop at once, and what earlier pages saved is kept.
            if (page == null || page.getimak() == null) return;
            for (RssResponse ima : page.getimak()) {
                // The cursor moves on even for items skipped below, so pages of already stored
                // prayers still advance the paging.
                date = ima.getTime();
                if (store.findImadsag(ima.getNid()) != null) continue;
                Imadsag imadsag = new Imadsag();
                imadsag.set_nid(ima.getNid());
                imadsag.set_title(ima.getCim());
                imadsag.set_content(ima.getLeiras());
                imadsag.set_recorddate(Long.valueOf(ima.getTime()));
                imadsag.setCsoport(ima.getCsoport());
                imadsag.set_typeName("ima");
                imadsag.setGroupName("group_ima");
                imadsag.set_isread(0);
                store.saveImadsag(imadsag);
            }
        } while (Boolean.TRUE.equals(page.gethasMore()));
    }

    /**
     * The date and nid of the newest stored item of the source. With none stored the date is 1
     * and the nid "0", so the whole source is fetched.
     */
    public LatestItem getLatestItem(MenuId sid) {
        Idezet latest = store.findIdezetByType(sid);
        if (latest == null) return new LatestItem(1L, "0");
        return new LatestItem(latest.get_recorddate(), latest.get_nid());
    }

    /**
     * Fetches the items of a quote source newer than nid. Returns -1 when the server could not be
     * reached, else the number of items added.
     */
    public int updateContent(MenuId sid, String nid) {
        // The result code starts at 0 and only a thrown request sets it to -1. A server answer
        // with no body therefore counts as zero items rather than as a failure.
        JSONResult<List<IdezetResponse>> result = new JSONResult<>(null, 0);
        try {
            result.set_jSONArray(new RalraNexApi().buildClient().create(RalraNexApi.QuoteService.class).getQuotes(sid.name(), nid).execute().body());
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "Downloader:updateContent", e);
        }
        if (result.get_resultCode() == -1) return -1;
        if (result.get_jSONArray() == null) return 0;
        int added = 0;
        for (IdezetResponse item : result.get_jSONArray()) {
            // Each item has its own try, so a bad date or missing source data drops only that item
            // and the rest are still saved.
            try {
                // The nid is looked up among all stored Idezet items, whatever their source.
                if (store.findIdezet(item.getNid()) != null) continue;
                Idezet idezet = newIdezet(sid, item.getNid(), item.getCim(), item.getIdezet(), item.getDatum());
                idezet.set_forras(item.getForras());
                idezet.set_img(item.getImg());
                save(idezet);
                // The count goes up only after save returned, so the total matches what was
                // written.
                added++;
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "Downloader:updateContent", e);
            }
        }
        return added;
    }

    /**
     * Fetches the articles of a news, blog or book source newer than nid. Returns -1 when the
     * server could not be reached, else the number of items added.
     */
    public int updateArticles(MenuId sid, String nid) {
        JSONResult<List<RssResponse>> result = new JSONResult<>(null, 0);
        try {
            result.set_jSONArray(new RalraNexApi().buildClient().create(RalraNexApi.RssService.class).getRss(sid.name(), nid).execute().body());
        } catch (Exception e) {
            result.set_resultCode(-1);
            Log.e("RalraNex_EXP", "Downloader:updateArticles", e);
        }
        if (result.get_resultCode() == -1) return -1;
        if (result.get_jSONArray() == null) return 0;
        int added = 0;
        for (RssResponse item : result.get_jSONArray()) {
            try {
                if (store.findIdezet(item.getNid()) != null) continue;
                // Articles keep the feed description as content and their time as the date. They
                // carry an outside link instead of forras and img.
                Idezet idezet = newIdezet(sid, item.getNid(), item.getCim(), item.getLeiras(), item.getTime());
                idezet.set_kulsolink(item.getKulsolink());
                save(idezet);
                added++;
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "Downloader:updateArticles", e);
            }
        }
        return added;
    }

    /**
     * Long.valueOf throws on a non-numeric date, and the caller's per-item catch absorbs it. The
     * group name is looked up in sources by the MenuId's code, so a code that is missing there
     * throws in the same way.
     */
    private Idezet newIdezet(MenuId sid, String nid, String title, String content, String date) {
        Idezet idezet = new Idezet();
        idezet.set_nid(nid);
        idezet.set_title(title);
        idezet.set_content(content);
        idezet.set_recorddate(Long.valueOf(date));
        idezet.set_typeName(sid.name());
        idezet.setGroupName(sources.get(sid.code).get_GroupName());
        idezet.set_isread(0);
        return idezet;
    }

    /**
     * DatabaseStore has no save for quotes, so the Realm behind it is written directly.
     */
    private void save(Idezet idezet) {
        ((RealmDataAccess) store).getRealm().executeTransaction(r -> r.copyToRealm(idezet));
    }
}
