/*
 * Shows one stored audio item, looked up by the nid intent extra, marks it read, and offers
 * download, play, delete and share actions. initContent reads the item from Realm into the
 * contentUrl, type and typeText fields and builds the screen, and the button states depend on
 * whether the local mp3 named from type and URL already exists. Downloads run through a loader:
 * onStartLoading skips files already present and shows the progress dialog, loadInBackground
 * streams the URL into the cache folder, and onLoadFinished checks for the file again to choose
 * its dialog. isFileDownloaded and loadInBackground must derive the same file name for that check
 * to work.
 */
package hu.ralranex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ralranex.listeners.ActionClickListener;
import app.ralranex.listeners.BackPressCancelListener;
import app.ralranex.listeners.DismissAllListener;
import app.ralranex.listeners.DismissListener;
import app.ralranex.listeners.MultiActionClickListener;
import app.ralranex.listeners.ScreenButtonClickListener;
import app.ralranex.listeners.ProgressUpdater;
import app.ralranex.listeners.DialogActionClickListener;
import app.ralranex.listeners.ToolbarActivity;

import app.data.NoteTask;
import app.data.RealmCloseErrorTask;
import app.data.RealmCloseTask;

import ralranex.ui.HtmlTagHandler;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.util.SourceIds;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.realm.RealmQuery;
import io.realm.Realm;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives an Object that it casts to
 * the String path or message returned by loadInBackground.
 */
public class ActivityAudioDetail extends ToolbarActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Mode value passed to both share option listeners.
     */
    public static final int DEFAULT_MODE = 0;
    public String contentUrl;
    public Button deleteButton;
    public Button downloadButton;
    /**
     * Absolute path of the expected local mp3; isFileDownloaded overwrites it whenever the folder
     * check passes, even when the file does not exist yet.
     */
    public String localFilePath = "";
    public ProgressDialog progressDialog;
    /**
     * HTML text built in initContent only when the item has a URL; it stays empty otherwise.
     */
    public String shareText = "";
    /**
     * Stays null until initContent parses the item's type name, and both file name builders need
     * it set.
     */
    public SourceIds.MenuId type = null;
    public String typeText = "";

    // Builds the local file name from the source type and the URL, stores its path and checks whether it exists.
    public final boolean isFileDownloaded(String contentUrl, SourceIds.MenuId type) {
        // A malformed URL, a null type or any cache failure is caught below and reported as not
        // downloaded; when ensureFolderExists returns false, localFilePath is left unchanged and
        // false is returned.
        try {
            URL url = new URL(contentUrl);
            if (cache.ensureFolderExists(this)) {
                StringBuilder folderNameBuilder = new StringBuilder();
                // Each known type appends one prefix, and since a type matches at most one branch,
                // at most one prefix is added; an unlisted type leaves the prefix empty and gives
                // names such as _ep12.mp3.
                if (type.equals(SourceIds.MenuId.audiopalferi) || type.equals(SourceIds.MenuId.audiopalferikedd)) {
                    folderNameBuilder.append("PalFeri");
                }
                if (type.equals(SourceIds.MenuId.audiobarsi)) {
                    folderNameBuilder.append("Barsi");
                }
                if (type.equals(SourceIds.MenuId.prayasyougo)) {
                    folderNameBuilder.append("NapiUtraValo");
                }
                if (type.equals(SourceIds.MenuId.audiohorvath)) {
                    folderNameBuilder.append("Horvath");
                }
                if (type.equals(SourceIds.MenuId.audiotaize)) {
                    folderNameBuilder.append("Taize");
                }
                if (type.equals(SourceIds.MenuId.audionapievangelium)) {
                    folderNameBuilder.append("Evangelium");
                }
                String folder = folderNameBuilder.toString();
                String file = url.getFile();
                // This keeps the last path segment; with no slash, lastIndexOf gives
                // -1 and the whole path is kept.
                String baseName = file.substring(file.lastIndexOf('/') + 1);
                if (baseName.contains(".")) {
                    // Only the last extension is dropped: "a.b.ogg" becomes "a.b".
                    baseName = baseName.substring(0, baseName.lastIndexOf('.'));
                }
                // Example: a URL path /media/ep12.ogg with type audiotaize gives Taize_ep12.mp3,
                // since the extension is replaced by .mp3 whatever the source format. getFile
                // keeps any query, so /x.mp3?v=2 also ends as x.
                String localPathName = folder + "_" + baseName + ".mp3";
                localFilePath = cache.getFilePath(localPathName, this);

                return cache.fileExists(localPathName, this);
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:isFileExist", e);
        }
        return false;
    }

    public final void playAudio(Uri fileUri) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // From API 24, a file Uri passed in an intent throws FileUriExposedException,
                    // so the hidden StrictMode method is called by reflection to turn that check
                    // off. If the reflection fails, the exception is logged and no player is
                    // started.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(fileUri, "audio/*");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return;
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityAudioDetail:Play1", e);
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(fileUri, "audio/*");
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:Play2", e);
        }
    }

    /**
     * Fills the screen from the Idezet whose nid equals the intent extra, and keyToSearch stays
     * empty when the extra is absent. Any failure, including an unknown type name, is logged by
     * the outer catch and leaves the remaining views unset.
     */
    @Override
    public void initContent() {
        String keyToSearch = "";
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("nid")) {
                keyToSearch = intent.getStringExtra("nid");
            }
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "RealmDataAccess/getRealm", e);
            }

            Idezet idezet = realm.where(Idezet.class).equalTo("nid", keyToSearch).findFirst();

            // The read flag is written in a separate async transaction on its own Realm. That
            // Realm is passed to the success and error callbacks rather than closed here, because
            // the transaction is still pending when this method continues.
            if (idezet.get_isread() == 0) {
                // Mark the item as read in an asynchronous transaction
                Realm readRealm = Realm.getDefaultInstance();
                readRealm.executeTransactionAsync(new NoteTask(keyToSearch, 0), new RealmCloseTask(readRealm, 0), new RealmCloseErrorTask(readRealm, 0));
            }

            // The dialog is created here but only shown by the loader's onStartLoading; cancelling
            // it goes to BackPressCancelListener.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage("Letöltés elindult");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setOnCancelListener(new BackPressCancelListener(this));
            this.typeText = idezet.get_title();
            long rowDateLong = idezet.get_recorddate();
            TextView sourceTitleView = findViewById(R.id.forrasTitle);
            // Without the finaltitle extra, the source title is blanked.
            if (intent.hasExtra("finaltitle")) {
                String finalTitle = intent.getStringExtra("finaltitle");
                sourceTitleView.setText(finalTitle);
            } else {
                sourceTitleView.setText("");
            }
            // valueOf throws for a type name with no matching MenuId constant, which ends setup at
            // the outer catch.
            this.type = SourceIds.MenuId.valueOf(idezet.get_typeName());
            this.contentUrl = idezet.get_content();
            // Every value needed from idezet is copied into fields before this close, since a
            // managed Realm object cannot be read once its Realm is closed.
            realm.close();

            TextView titleTextView = findViewById(R.id.ListItemView);
            TextView dateTextView = findViewById(R.id.rssDate);
            TextView descriptionTextView = findViewById(R.id.PrayText1);
            descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
            this.downloadButton = findViewById(R.id.PrayDownload);
            Button playButton = findViewById(R.id.Prayplay);
            this.deleteButton = findViewById(R.id.PrayDelete);

            String feltoltotte = "";
            // One HTML source blurb per type; as with the file names, an unlisted type leaves it
            // empty.
            if (this.type.equals(SourceIds.MenuId.audiopalferi)) {
                feltoltotte = "Pál Feri atya: Vasárnapi-beszédek<br><a href=\"http://www.palferi.hu/hanganyagok\">http://www.palferi.hu/hanganyagok</a>";
            }
            if (this.type.equals(SourceIds.MenuId.audiohorvath)) {
                feltoltotte = "Horváth István Sándor atya (evangelium365.hu): napi evangélium és elmélkedések<br><a href=\"http://www.evangelium365.hu\">http://www.evangelium365.hu</a>";
            }
            if (this.type.equals(SourceIds.MenuId.audiobarsi)) {
                feltoltotte = "Balázs atya hétvégi szentbeszédei<br><a href=\"https://www.youtube.com/channel/UC_aC_9qFjPI5U0JrznoyYRA\">Barsi Balázs youtube csatorna</a>";
            }
            if (this.type.equals(SourceIds.MenuId.prayasyougo)) {
                feltoltotte = "A <a href=\"https://www.mixcloud.com/napiutravalo\">jezsuiták minden napra összeállítanak</a> egy 10-15 perces elmélkedést, mely a napi olvasmányhoz kapcsolódik. Ezeket a hanganyagokat - a mai kor igényeihez és lehet&#x0151;ségeihez igazodva - mobiltelefonra, vagy bármilyen MP3-lejátszóra letöltve akár utazás közben is hallgathatjuk.";
            }
            if (this.type.equals(SourceIds.MenuId.audiotaize)) {
                feltoltotte = "<a href=\"https://www.taize.fr/hu_article29660.html\">www.taize.fr/hu_article29660.html</a>";
            }
            if (this.type.equals(SourceIds.MenuId.audionapievangelium)) {
                feltoltotte = "A <a href=\"https://www.katolikusradio.hu/evangelium\">katolikusradio.hu</a> által közétett napi evangélium hanganyagként.";
            }

            titleTextView.setText(this.typeText);

            // The fixed pattern is formatted with the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The record date is stored in seconds and multiplied by 1000 for the millisecond Date
            // constructor; the product is a long, so it cannot overflow an int.
            Date date = new Date(rowDateLong * 1000);
            String datumString = sdf.format(date);
            dateTextView.setText(String.format("[%s]", datumString));

            String contentText = feltoltotte + "<br><br><b>Töltse le</b> vagy <b>hallgassa meg most</b>";
            // The flags overload of fromHtml exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionTextView.setText(Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
            } else {
                descriptionTextView.setText(Html.fromHtml(contentText, null, new HtmlTagHandler()));
            }

            // With no URL, the description is replaced by the error string and no button listeners
            // are attached, so the buttons do nothing and shareText stays empty.
            if (this.contentUrl == null || this.contentUrl.isEmpty()) {
                String errorMsg = getString(R.string.szoljnekunk);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    descriptionTextView.setText(Html.fromHtml(errorMsg, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
                } else {
                    descriptionTextView.setText(Html.fromHtml(errorMsg, null, new HtmlTagHandler()));
                }
            } else {
                this.shareText = this.typeText + "<br>[" + datumString + "]<br><br>" + feltoltotte + "<br><b>Töltse le</b> vagy <b>hallgassa meg most</b>:<br><a href=\"" + this.contentUrl + "\">" + this.contentUrl + "</a>";

                this.downloadButton.setOnClickListener(new MultiActionClickListener(this, contentUrl, 1));
                this.deleteButton.setOnClickListener(new ScreenButtonClickListener(this, 0));
                playButton.setOnClickListener(new ActionClickListener(this, 0));
                // Without the grant, the button states are set in
                // onRequestPermissionsResult instead.
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                } else if (isFileDownloaded(this.contentUrl, this.type)) {
                    this.downloadButton.setEnabled(false);
                    this.downloadButton.setText(R.string.marletoltve);
                } else {
                    this.deleteButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:SetData", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 122 is started with a null bundle, so onStartLoading returns before forceLoad
        // and no download begins when the screen is created.
        LoaderManager.getInstance(this).initLoader(122, null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        try {
            // The first three menu_detail items are hidden by position, so this depends on their
            // order in that menu resource.
            MenuItem deleteItem = menu.getItem(0);
            deleteItem.setVisible(false);
            MenuItem speakItem = menu.getItem(1);
            speakItem.setVisible(false);
            MenuItem addFavItem = menu.getItem(2);
            addFavItem.setVisible(false);
            // In night mode, the share icon is tinted with the secondary color.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                int secondaryColor = ContextCompat.getColor(this, R.color.secondary);
                Drawable shareIcon = menu.findItem(R.id.shareFav).getIcon();
                shareIcon.setTint(secondaryColor);
                menu.findItem(R.id.shareFav).setIcon(shareIcon);
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:onCreateOptionsMenu", e);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked: any result whose first entry is a grant applies the same
        // button states as initContent, and on denial the buttons are left as they are.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isFileDownloaded(this.contentUrl, this.type)) {
                this.downloadButton.setEnabled(false);
                this.downloadButton.setText(R.string.marletoltve);
            } else {
                this.deleteButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            final String shareTitle = "Megosztás...";
            int itemId = item.getItemId();
            // Only the share item opens a dialog, whose two text options get listeners holding the
            // dialog and DEFAULT_MODE; every path then returns the superclass result.
            if (itemId == R.id.shareFav) {
                MaterialAlertDialogBuilder dialogBuilder = createAlertBuilder(this, shareTitle);
                if (dialogBuilder == null) {
                    return super.onOptionsItemSelected(item);
                }

                View dialogLayout = View.inflate(this, R.layout.resource_selectorshare, null);

                dialogBuilder.setView(dialogLayout).setCancelable(true);

                final Dialog dialog = dialogBuilder.create();
                TextView share1 = dialogLayout.findViewById(R.id.share1);

                share1.setOnClickListener(new MultiActionClickListener(this, dialog, DEFAULT_MODE));
                TextView share2 = dialogLayout.findViewById(R.id.share2);
                share2.setOnClickListener(new DialogActionClickListener(this, dialog, DEFAULT_MODE));
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:onOptionsItemSelected", e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audiodetail;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * The download loader; ProgressUpdater reaches the screen through it.
     */
    public abstract class AudioLoader extends AsyncTaskLoader<String> {
        public AudioLoader() { super(ActivityAudioDetail.this); }
        public ActivityAudioDetail getActivity() { return ActivityAudioDetail.this; }
    }

    @Override
    public Loader<String> onCreateLoader(int id, final Bundle args) {
        // The anonymous loader captures args, so both callbacks read the same URL from the bundle
        // given when the loader is started.
        Loader<String> stringLoader = new AudioLoader() {
            @Override
            public void onStartLoading() {
                if (args == null) {
                    return;
                }
                try {
                    String url = args.getString("");

                    // An existing file ends the start without forceLoad, so no download runs for
                    // it.
                    if (ActivityAudioDetail.this.isFileDownloaded(url, ActivityAudioDetail.this.type)) {
                        return;
                    }
                    ActivityAudioDetail.this.progressDialog.show();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityAudioDetail:onStartLoading", e);
                }

                // An exception in the check or in showing the dialog is only logged, and the
                // download still starts.
                forceLoad();
            }

            @Override
            public String loadInBackground() {
                String result;
                String palFeriPrefix = "";
                String urlString = args.getString("");
                InputStream input = null;
                OutputStream output = null;
                File part = null;
                try {
                    URL url = new URL(urlString);
                    // This first connection is opened only to read the content length, which is -1
                    // when the server does not report it; the data is then read through a second
                    // connection from openStream.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    int fileLength = connection.getContentLength();
                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                    input = new BufferedInputStream(url.openStream());
                    if (cache.ensureFolderExists(ActivityAudioDetail.this)) {
                        StringBuilder folderNameBuilder = new StringBuilder();
                        // The prefix logic has a different form from isFileDownloaded but gives
                        // the same name for each type, and onLoadFinished relies on this when it
                        // checks for the file.
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audiopalferikedd) || ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audiopalferi)) {
                            palFeriPrefix = "PalFeri";
                        }
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audiobarsi)) {
                            folderNameBuilder.append("Barsi");
                        } else {
                            folderNameBuilder.append(palFeriPrefix);
                        }
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.prayasyougo)) {
                            folderNameBuilder.append("NapiUtraValo");
                        }
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audiohorvath)) {
                            folderNameBuilder.append("Horvath");
                        }
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audiotaize)) {
                            folderNameBuilder.append("Taize");
                        }
                        if (ActivityAudioDetail.this.type.equals(SourceIds.MenuId.audionapievangelium)) {
                            folderNameBuilder.append("Evangelium");
                        }
                        String folderName = folderNameBuilder.toString();
                        String file = url.getFile();
                        String baseName = file.substring(file.lastIndexOf('/') + 1);
                        if (baseName.contains(".")) {
                            baseName = baseName.substring(0, baseName.lastIndexOf('.'));
                        }
                        String localPathName = folderName + "_" + baseName + ".mp3";
                        String dirPath = cache.getFilePath(localPathName, ActivityAudioDetail.this);

                        // part keeps the target so that a failed copy can delete it;
                        // FileOutputStream replaces any existing file of the same name.
                        part = new File(dirPath);
                        output = new FileOutputStream(dirPath);
                        byte[] data = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = input.read(data);
                            if (count != -1) {
                                total += count;
                                // Each chunk starts a new ProgressUpdater thread with the running
                                // total and fileLength; for example, reads of 1024, 1024 and 952
                                // bytes report totals 1024, 2048 and 3000.
                                new Thread(new ProgressUpdater(this, total, fileLength)).start();
                                output.write(data, 0, count);
                            } else {
                                // At end of stream, both streams are closed here and the local
                                // path becomes the result.
                                output.flush();
                                output.close();
                                input.close();
                                result = dirPath;
                                break;
                            }
                        }
                    } else {
                        // When the folder cannot be made, a message is returned instead of a path;
                        // onLoadFinished shows it, because its own file check also fails then.
                        result = "Nem jött létre az RalraNex könyvtár a telefonon!";
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityAudioDetail:loadInBackground", e);
                    // A partly written file is removed, so it is not taken for a download.
                    try { if (output != null) output.close(); } catch (Exception ignored) { }
                    if (part != null) part.delete();
                    result = "Nem érhető el a hangfájl az interneten vagy nem sikerült lementeni a telefonra! Androkatnak engedélyezni kell az írási jogot";
                }
                finally {
                    // input is closed on every path; on success it was already closed in the loop,
                    // and any exception from a second close is ignored.
                    try { if (input != null) input.close(); } catch (Exception ignored) { }
                }
                return result;
            }
        };

        return stringLoader;
    }

    /**
     * Success is decided by checking for the file again, not by the result string, which appears
     * only in the failure dialog.
     */
    @Override
    public void onLoadFinished(Loader loader, Object result) {
        String data = (String) result;
        try {
            this.progressDialog.dismiss();
            if (isFileDownloaded(this.contentUrl, this.type)) {
                this.deleteButton.setEnabled(true);
                this.downloadButton.setEnabled(false);
                this.downloadButton.setText(R.string.marletoltve);

                String folderPath = cache.getFolderPath(this);

                androidx.appcompat.app.AlertDialog.Builder builder = createAlertBuilder(this,
                        "Letöltés sikerült!\r\nLetöltés helye: " + folderPath);
                builder.setCancelable(false).setNegativeButton("Ok", DismissListener.audioDismiss).show();
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = createAlertBuilder(this,
                        "Letöltés nem sikerült!\r\n" + data);
                builder.setCancelable(false).setNegativeButton("OK", DismissAllListener.audio).show();
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityAudioDetail:onLoadFinished", e);
        }
    }

    /**
     * The activity keeps no data from the loader, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
    }
}
