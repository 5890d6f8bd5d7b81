/*
 * Shows one item in detail (a quote, a prayer, a confession text or a saved favourite), chosen by
 * the "type", "nid" and "isFav" extras of the starting intent. initContent loads the item's fields
 * from local storage or from the intent and marks unread quotes and prayers as read. It then
 * either renders the HTML itself or hands the fields to the DetailWorker presenter. Those same
 * fields are read again by onCreateOptionsMenu to pick the toolbar actions, by saveFavourite to
 * build a Kedvenc record, and by the speak action. A TextToSpeech engine made in onCreate is
 * stopped in onPause and shut down in onDestroy.
 */
package hu.ralranex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ralranex.listeners.DialogActionClickListener;
import app.ralranex.listeners.CopyShareClickListener;
import app.ralranex.listeners.ToolbarActivity;
import app.ralranex.listeners.TtsInitListener;

import app.data.ImadsagTask;
import app.data.RealmCloseSuccessTask;
import app.data.RealmCloseTask;
import app.data.RealmDataAccess;

import androidx.appcompat.app.AppCompatDelegate;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.JSONResult;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.MyApp;
import hu.ralranex.util.SourceIds.MenuId;

import hu.ralranex.workers.DetailWorker;

import ralranex.ui.RalraNexApi;
import ralranex.ui.HtmlTagHandler;
import ralranex.ui.HtmlTextConverter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import androidx.core.content.ContextCompat;

/**
 * The activity is its own loader callback, so a bitmap fetched in the background arrives in
 * onLoadFinished and fills the ad image.
 */
public class ActivityDetail extends ToolbarActivity
                        implements LoaderManager.LoaderCallbacks<Bitmap> {
    /**
     * Passed to ImadsagTask and RealmCloseSuccessTask when an unread prayer is marked read.
     */
    public static final int defaultValue = 0;
    public CoordinatorLayout mainContent;
    // content
    public TextView titleView;
    public TextView contentView;
    public TextView versionView;
    public TextView sourceTitleView;

    public Boolean isFavourite;
    /**
     * Item fields filled by initContent and read again by saveFavourite, the speak action and
     * onCreateOptionsMenu.
     */
    public String content, nid, title, imageUrl, source, externalLink;
    public Long recordDate;
    public MenuId type;

    public ImageView logoView;
    public ImageView adView;
    public TextToSpeech textToSpeech;

    /**
     * Created on the first initContent call and reused on later ones.
     */
    public DetailWorker presenter;

    /**
     * Seeds every field, so if initContent fails before reading the intent, type stays
     * MenuId.noone and onCreateOptionsMenu hides the favourite and share actions.
     */
    public ActivityDetail() {
        isFavourite = false;
        content = nid = title = imageUrl = source = externalLink = "";
        recordDate = 0L;
        type = MenuId.noone;
        presenter = null;
    }

    @Override
    public void initContent() {
        try {

            if(presenter == null) presenter = new DetailWorker(this, dialogs, settingsStore);
            final Intent intent = getIntent();
            final RealmDataAccess dataAccess = new RealmDataAccess();

            // isFav counts only when the extra is present and true. A missing "type" falls back to
            // MenuId.noone, while an unknown name makes Enum.valueOf throw, which the outer catch
            // logs before any view is looked up.
            isFavourite = intent.hasExtra("isFav") && intent.getBooleanExtra("isFav", false);
            nid = intent.hasExtra("nid") ? intent.getStringExtra("nid") : "";
            type = intent.hasExtra("type") ? Enum.valueOf(MenuId.class, intent.getStringExtra("type")) : MenuId.noone;

            // A favourite flag wins over the type, so a favourited quote is read from the Kedvenc
            // table rather than Idezet. Prayers come from Imadsag, the remaining gyonas case takes
            // title, content and date from intent extras, and any other type is looked up as an
            // Idezet quote.
            if (isFavourite || type.equals(MenuId.gyonas) || type.equals(MenuId.ima)) {
                if (isFavourite) {  // favouritesban szerepel
                    final Kedvenc kdv = dataAccess.findKedvenc(nid);
                    title = kdv.get_title();
                    recordDate = kdv.get_recorddate();
                    content = kdv.get_content();
                    // Nullable columns become "", so saveFavourite and the presenter get empty
                    // strings rather than null.
                    imageUrl = (kdv.get_img() == null) ? "" : kdv.get_img();
                    source = (kdv.get_forras() == null) ?"" : kdv.get_forras();
                    externalLink = (kdv.get_kulsolink() == null) ? "" : kdv.get_kulsolink();
                } else if (type.equals(MenuId.ima)) {
                    final Imadsag imadsag = dataAccess.findImadsag(nid);
                    Objects.requireNonNull(imadsag);
                    // An unread prayer is marked read in an asynchronous Realm transaction. The
                    // Realm opened here is handed to both the error and the success callbacks
                    // rather than closed in this method.
                    if (imadsag.get_isread() == 0) {
                        final Realm realm = Realm.getDefaultInstance();
                        final ImadsagTask task = new ImadsagTask(nid, defaultValue);
                        Objects.requireNonNull(realm);
                        realm.executeTransactionAsync(task, new RealmCloseTask(realm, 2), new RealmCloseSuccessTask(realm, defaultValue));
                    }
                    title = imadsag.get_title();
                    recordDate = imadsag.get_recorddate();
                    content = imadsag.get_content();
                } else {  // datas container intentben tartja
                    if (intent.hasExtra("title")) title = intent.getStringExtra("title");
                    if (intent.hasExtra("content")) content = intent.getStringExtra("content");
                    if (intent.hasExtra("date")) recordDate = intent.getLongExtra("date", 0);
                }
            } else {
                final Idezet idz = dataAccess.findIdezet(nid);
                Objects.requireNonNull(idz);
                // Quotes are marked read synchronously through RealmDataAccess, unlike prayers.
                if (idz.get_isread() == 0) dataAccess.markIdezetRead(nid);
                title = idz.get_title();
                recordDate = idz.get_recorddate();
                content = idz.get_content();
                imageUrl = (idz.get_img() == null) ? "" : idz.get_img();
                source = (idz.get_forras() == null) ?"" : idz.get_forras();
                externalLink = (idz.get_kulsolink() == null) ? "" : idz.get_kulsolink();
            }

            mainContent = findViewById(R.id.main_content);

            sourceTitleView = findViewById(R.id.forrasTitle);
            // The heading comes only from the "finaltitle" extra and is also the first part of the
            // spoken text.
            sourceTitleView.setText((intent.hasExtra("finaltitle")) ? intent.getStringExtra("finaltitle") : "");

            versionView = findViewById(R.id.verNum);
            titleView = findViewById(R.id.titleTW);

            logoView = findViewById(R.id.logo);
            adView = findViewById(R.id.ajanlat);
            contentView = findViewById(R.id.contentTw);
            // Lets links inside the rendered HTML be tapped.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            // noone means the type extra was missing, so a snackbar reports an error and only the
            // help text from R.string.szoljnekunk is shown.
            if (type.equals(MenuId.noone)) {
                showSnackbar("Valami hiba történt!", mainContent);
                versionView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                // The flags overload of Html.fromHtml exists from API 24 (N); older devices use
                // the two-argument form with the same tag handler.
                contentView.setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                        Html.fromHtml(getString(R.string.szoljnekunk), Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) :
                        Html.fromHtml(getString(R.string.szoljnekunk), null, new HtmlTagHandler()));
            } else if (type.equals(MenuId.gyonas)) {
                versionView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                // For gyonas the intent content is passed to loadHtmlAsset and replaced by its
                // result, and that result is what gets rendered.
                content = presenter.loadHtmlAsset(content);
                contentView.setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) :
                        Html.fromHtml(content, null, new HtmlTagHandler()));
            } else {
                // Every other type, favourites included, is laid out by the presenter, which also
                // receives the app's source repository and an HtmlTextConverter.
                presenter.showArticle(content, imageUrl, title, type, recordDate, ((MyApp) getApplication()).sourceRepository, new HtmlTextConverter(), source, externalLink);
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:SetData", ex);
        }
    }

    public final void deleteImadsag() {
        try {
            // Removes the prayer from storage, then filters the cached JSON copy. The activity
            // closes only if both steps succeed, because any exception skips onBackPressed and
            // goes to the log.
            storage.deleteImadsag(nid);

            final String dir = cache.getFolderPath(this);
            final String dataString = cache.readFile("ima.json", dir, this);

            // rewrite the cached ima.json without the deleted prayer
            if (!TextUtils.isEmpty(dataString)) {
                final JSONArray imadsagArray = new JSONArray();
                final JSONArray jsonArray = new JSONArray(dataString);

                // Each kept entry is rebuilt from seven keys, with typeName and groupName fixed
                // and isread forced to 1. For example, entries with nids "a" and "b" with "b"
                // deleted leave one entry "a" marked read. An entry missing any of the read keys
                // throws and aborts the rewrite.
                for (int ix = 0; ix < jsonArray.length(); ix++) {
                    final JSONObject item = jsonArray.getJSONObject(ix);
                    if (!item.getString("nid").equals(nid)) {
                        final JSONObject kept = new JSONObject();
                        kept.put("title", item.getString("title"));
                        kept.put("content", item.getString("content"));
                        kept.put("typeName", "ima");
                        kept.put("recorddate", item.getLong("recorddate"));
                        kept.put("isread", 1);
                        kept.put("nid", item.getString("nid"));
                        kept.put("groupName", "group_ima");

                        imadsagArray.put(kept);
                    }
                }

                // An empty cache string skips the rewrite, and the filtered array is written only
                // when ensureFolderExists returns true.
                if (cache.ensureFolderExists(this))
                    cache.writeFile(imadsagArray.toString(), "ima.json", cache.getFolderPath(this));
            }
            onBackPressed();
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:DeleteImadsag", ex);
        }
    }

    public final void saveFavourite() {
        try {
            final Kedvenc kdv = new Kedvenc();
            kdv.set_nid(nid);
            kdv.set_title(title);
            kdv.set_content(content);
            kdv.set_recorddate(recordDate);
            kdv.set_typeName(type.toString());
            kdv.set_img(imageUrl);
            kdv.set_forras(source);
            kdv.set_kulsolink(externalLink);

            // storage.addFavorite decides whether the item is a duplicate; a false result is
            // reported as data that already exists.
            final boolean added = storage.addFavorite(kdv);
            showSnackbar((added) ? getString(R.string.save_fav_done) : getString(R.string.data_exist), mainContent);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail/InsertKedvenc:", ex);
        }
    }

    public final void showShareDialog() {
        final MaterialAlertDialogBuilder builder = createAlertBuilder(this,"Megosztás...");
        // Nothing is shown when createAlertBuilder returns null.
        if(builder != null) {
            final View shareView = View.inflate(this, R.layout.resource_selectorshare, null);
            builder.setView(shareView).setCancelable(true);
            final Dialog dialog = builder.create();

            TextView shareTW = shareView.findViewById(R.id.share1);
            shareTW.setOnClickListener(new DialogActionClickListener(ActivityDetail.this, dialog, 2));

            TextView shareTW2 = shareView.findViewById(R.id.share2);
            shareTW2.setOnClickListener(new CopyShareClickListener(ActivityDetail.this, dialog, 2));

            dialog.show();
        }
    }

    @NonNull
    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
        // onStartLoading calls forceLoad only for a non-null args bundle; otherwise no fetch
        // starts.
        return new AsyncTaskLoader<Bitmap>(this) {
            @Override
            public void onStartLoading() {
                if (args == null)  return;
                forceLoad();
            }

            @Nullable
            @Override
            public Bitmap loadInBackground() {
                // The bitmap stays null when the result code is -1, when the result carries no
                // bitmap, or when fetchImage throws; the exception is logged, not passed on.
                Bitmap bitmap = null;
                if (args != null) {
                    try {
                        final RalraNexApi api = new RalraNexApi();
                        final JSONResult<Bitmap> result = api.fetchImage(args.getString(""));
                        if (result.get_resultCode() != -1) {
                            if (result.get_jSONArray() != null) {
                                bitmap = result.get_jSONArray();
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "ActivityDetail:loadInBackground", ex);
                    }
                }
                return bitmap;
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Bitmap> loader, Bitmap data) {
        try {
            // The ad view is made visible even for a null bitmap, which only clears its image.
            adView.setVisibility(View.VISIBLE);
            adView.setImageBitmap(data);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:onLoadFinished", ex);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Bitmap> loader) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        try {
            // Only night mode tints the four action icons with the secondary colour.
            switch (AppCompatDelegate.getDefaultNightMode()) {
                case AppCompatDelegate.MODE_NIGHT_YES:
                    Drawable drawable = menu.findItem(R.id.delIma).getIcon();
                    drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
                    menu.findItem(R.id.delIma).setIcon(drawable);

                    drawable = menu.findItem(R.id.speak).getIcon();
                    drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
                    menu.findItem(R.id.speak).setIcon(drawable);

                    drawable = menu.findItem(R.id.addFav).getIcon();
                    drawable.setTint(ContextCompat.getColor(this,R.color.secondary));
                    menu.findItem(R.id.addFav).setIcon(drawable);

                    drawable = menu.findItem(R.id.shareFav).getIcon();
                    drawable.setTint(ContextCompat.getColor(this, R.color.secondary));
                    menu.findItem(R.id.shareFav).setIcon(drawable);
                    break;
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:onCreateOptionsMenu", ex);
        }

        // Actions are set on the toolbar's menu after tinting. delIma starts hidden, noone hides
        // favourite and share, and a favourite turns addFav into a delete icon, which
        // onOptionsItemSelected treats as removal. gyonas hides addFav.
        if(toolbar != null && toolbar.getMenu() != null) {
            toolbar.getMenu().findItem(R.id.delIma).setVisible(false);
            if (type.equals(MenuId.noone)) {
                toolbar.getMenu().findItem(R.id.addFav).setVisible(false);
                toolbar.getMenu().findItem(R.id.shareFav).setVisible(false);

            } else if (isFavourite) {
                toolbar.getMenu().findItem(R.id.addFav).setIcon(R.drawable.delete);
            } else if (type.name().equals("ima")) {
                if (!isFavourite) {
                    // delIma is shown for prayers whose recordDate, read as seconds and multiplied
                    // by 1000 into milliseconds, lies more than 25 years before now. A date 10
                    // years back keeps it hidden.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, -25);
                    final Date dt = new Date(recordDate * 1000L);

                    if (dt.getTime() < calendar.getTime().getTime()) {
                        toolbar.getMenu().findItem(R.id.delIma).setVisible(true);
                    }
                }
            }else if(type.equals(MenuId.gyonas)){
                toolbar.getMenu().findItem(R.id.addFav).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the loader manager under id 127, passing no arguments
        // bundle.
        LoaderManager.getInstance(this).initLoader(127, null, this);

        // A failure here is only logged and leaves textToSpeech null, which onPause and onDestroy
        // check before use.
        try {
            textToSpeech = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "onCreate:TextToSpeech", ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) textToSpeech.shutdown();
        // The storage handle is closed after the superclass teardown.
        storage.close();
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.speak) {
                // Joins heading, title and rendered content with ". " so each is spoken as its own
                // sentence. QUEUE_FLUSH drops anything still being spoken.
                final String text = sourceTitleView.getText().toString() + ". " + titleView.getText().toString() + ". " + contentView.getText().toString();
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else if (item.getItemId() == R.id.delIma) {
                deleteImadsag();
            } else if (item.getItemId() == R.id.addFav) {
                // In favourite mode addFav deletes. On success a toast is shown and the screen
                // closes; a missing record only gets a snackbar and the screen stays open.
                if (isFavourite) {
                    try {
                        final boolean delres = storage.removeFavorite(nid);
                        if (delres) {
                            showToast(getString(R.string.del_fav_done), this);
                            onBackPressed();
                        } else {
                            showSnackbar(getString(R.string.data_not_exist), mainContent);
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "ActivityDetail/DeleteKedvenc:", ex);
                    }
                } else {
                    saveFavourite();
                }
            } else if (item.getItemId() == R.id.shareFav) {
                showShareDialog();
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityDetail:onOptionsItemSelected", ex);
        }
        // Every item, whether handled above or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Speech is stopped whenever the screen pauses; the engine is shut down in onDestroy.
        if(textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onPause();
    }
}
