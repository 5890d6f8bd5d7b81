/*
 * Shows one e-book record, looked up in Realm by the "nid" intent extra, and lets the user
 * download its ePUB into the app's cache folder, open or delete the stored file, and share the
 * link. initContent reads the record, marks it read and fills the views. It then sets the download
 * and delete buttons from whether the file is already stored, and onRequestPermissionsResult
 * repeats that check once storage permission is granted. The download runs in the AsyncTaskLoader
 * built by onCreateLoader, and onLoadFinished reports the outcome. The fields content, bookPath,
 * progressDialog and both buttons are shared across these callbacks.
 */
package hu.ralranex.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.data.NoteTask;
import app.data.RealmCloseErrorTask;
import app.data.RealmCloseTask;

import app.ralranex.listeners.DialogActionClickListener;
import app.ralranex.listeners.BackOnCancelListener;
import app.ralranex.listeners.BookFileClickListener;
import app.ralranex.listeners.CopyShareClickListener;
import app.ralranex.listeners.DismissDialogListener;
import app.ralranex.listeners.DismissListener;
import app.ralranex.listeners.ToolbarActivity;

import tasks.ProgressRunnable;

import ralranex.ui.HtmlTagHandler;

/**
 * Implements the String loader callbacks so the download result, either a file path or an error
 * message, comes back through onLoadFinished.
 */
public class ActivityBookDetail extends ToolbarActivity implements LoaderManager.LoaderCallbacks<String> {

    public ProgressDialog progressDialog;
    public Button downloadButton,  deleteButton;
    /**
     * content holds the record's download link; bookPath is overwritten by every isFileExist call
     * that finds the cache folder; title and messageText are filled in initContent.
     */
    public String content, bookPath = "", messageText = "", title= "";
    /**
     * An isread value equal to this is what triggers the mark-as-read write in initContent.
     */
    public final static int ZERO_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audiodetail;
    }

    @Override
    public String getTitleText() {
        // The toolbar gets no text; the heading goes into the layout's own text views in
        // initContent.
        return "";
    }

    @Override
    public void initContent() {
        TextView forrasTitleTV, tvListItem, tvDate, prayText;
        Idezet idezet;
        int isread;
        String nid  = "";

        // Any failure below, such as no matching record or no Realm instance, is only logged,
        // leaving the screen partly filled.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("nid"))
                nid = intent.getStringExtra("nid");

            Realm realm;
            try {
                realm = Realm.getDefaultInstance();
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "RealmDataAccess/getRealm", e);
                realm = null;
            }
            RealmQuery<Idezet> query = realm.where(Idezet.class);
            query.equalTo("nid", nid);
            // findFirst returns null when nothing matches, so the next line then throws into the
            // outer catch.
            idezet = query.findFirst();
            isread = idezet.get_isread();
            if (isread == ZERO_VALUE) {
                // The write uses its own Realm instance, handed to both async callbacks, so the
                // read instance can be closed further down without waiting for the transaction.
                Realm writeRealm = Realm.getDefaultInstance();
                writeRealm.executeTransactionAsync(new NoteTask(nid, 0), new RealmCloseErrorTask(writeRealm, 0), new RealmCloseTask(writeRealm, 0));
            }

            // The dialog is only configured here; the loader's onStartLoading shows it and
            // onLoadFinished dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Letöltés elindult");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new BackOnCancelListener(this));

            title = idezet.get_title();
            forrasTitleTV = findViewById(R.id.forrasTitle);

            if (intent.hasExtra("finaltitle"))
                forrasTitleTV.setText(intent.getStringExtra("finaltitle"));
            else
                forrasTitleTV.setText("");

            // Title and content must be copied out before close, because a managed Realm object
            // can no longer be read once its Realm is closed.
            content = idezet.get_content();  //ebook link
            realm.close();

            tvListItem = findViewById(R.id.ListItemView);
            tvDate = findViewById(R.id.rssDate);
            prayText = findViewById(R.id.PrayText1);
            prayText.setMovementMethod(LinkMovementMethod.getInstance());
            downloadButton = findViewById(R.id.PrayDownload);
            Button play = findViewById(R.id.Prayplay);
            play.setText(R.string.olvasas);

            deleteButton = findViewById(R.id.PrayDelete);
            tvListItem.setText(title);
            tvDate.setVisibility(View.GONE);

            // Html.fromHtml with a flags argument exists only from API 24.
            // FROM_HTML_MODE_LEGACY matches the older three-argument call in the else
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prayText.setText(Html.fromHtml("Az olvasáshoz ePUB olvasó alkalmazás szükséges. A Google Play áruházból tudsz beszerezni ilyet: <a href=\"https://play.google.com/store/search?q=epub+reader&c=apps\">Play Store</a>." +
                        "<br>Mi ezt ajánljuk: <a href=\"https://play.google.com/store/apps/details?id=ebook.epub.download.reader\">EBook</a> vagy ezt: " +
                        "<a href=\"https://play.google.com/store/apps/details?id=com.flyersoft.moonreader\">Moon+Reader</a>", Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
            } else {
                prayText.setText(Html.fromHtml("Az olvasáshoz ePUB olvasó alkalmazás szükséges. A Google Play áruházból tudsz beszerezni ilyet: <a href=\"https://play.google.com/store/search?q=epub+reader&c=apps\">Play Store</a>." +
                        "<br>Mi ezt ajánljuk: <a href=\"https://play.google.com/store/apps/details?id=ebook.epub.download.reader\">EBook</a> vagy ezt: " +
                        "<a href=\"https://play.google.com/store/apps/details?id=com.flyersoft.moonreader\">Moon+Reader</a>",
                        null, new HtmlTagHandler()));
            }

            // Without a link there is nothing to download or share, so the listeners are not
            // attached and the text is replaced by the error resource.
            if (content != null && !content.isEmpty()) {
                messageText =
                        title +"<br><br>Az olvasáshoz ePUB olvasó alkalmazás szükséges. A Google Play áruházból tudsz beszerezni ilyet: https://play.google.com/store/search?q=epub+reader&c=apps <br>" +
                                " Mi ezt ajánljuk, EBook: https://play.google.com/store/apps/details?id=ebook.epub.download.reader vagy ezt Moon+Reader: " +
                                "https://play.google.com/store/apps/details?id=com.flyersoft.moonreader  <br><br>Innen tölthető le a könyv:<br>" + content;

                // The play and delete buttons share one listener class, told apart only by the 0
                // and 1 argument.
                downloadButton.setOnClickListener(new CopyShareClickListener(this, content, 1));
                deleteButton.setOnClickListener(new BookFileClickListener(this, 1));
                play.setOnClickListener(new BookFileClickListener(this, 0));

                // The button states depend on a file lookup in storage, so without the permission
                // they stay enabled until onRequestPermissionsResult repeats the same check.
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // When the file is stored, download is disabled and relabelled; otherwise only
                    // delete is disabled, so exactly one of the two stays usable.
                    if (isFileExist(content)) {
                        downloadButton.setEnabled(false);
                        downloadButton.setText(R.string.marletoltve);
                    } else {
                        deleteButton.setEnabled(false);
                    }
                }
            } else {
                String errorText = getString(R.string.szoljnekunk);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    prayText.setText(Html.fromHtml(errorText, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
                } else {
                    prayText.setText(Html.fromHtml(errorText, null, new HtmlTagHandler()));
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "BookDetail:SetData", e);
        }
    }
    public final boolean isFileExist(String link) {
        try {
            URL url;
            url = new URL(link);
            if (this.cache.ensureFolderExists(this)) {
                // Everything after the last slash of the URL path is kept, so any query string is
                // dropped.
                String filename = url.getFile().substring(url.getFile().lastIndexOf('/') + 1);
                bookPath = this.cache.getFilePath("Book_" + filename, this);
                return this.cache.fileExists("Book_" + filename, this);
            } else
                return false;
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "BookDetail:isFileExist", e);
            return false;
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, final Bundle args) {
        Loader<String> loader = new AsyncTaskLoader<String>(this) {
            @Override
            public String loadInBackground() {
                String result;
                InputStream input = null;
                FileOutputStream output = null;
                File part = null;
                try {
                    String filename;
                    byte[] data;
                    int count;
                    URLConnection connection;
                    URL url = new URL(args.getString(""));
                    connection = url.openConnection();
                    connection.connect();

                    // getContentLength returns -1 when the server sends no length, and that value
                    // is passed on to the progress updates unchanged.
                    int fileLength = connection.getContentLength();
                    // This first connection only supplies the length; the data itself is read from
                    // a second connection opened by openStream.
                    if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
                    input = new BufferedInputStream(url.openStream());
                    // When the folder cannot be ensured, no file is written and the returned text
                    // is an error message.
                    if (cache.ensureFolderExists(ActivityBookDetail.this)) {
                        filename = url.getFile().substring(url.getFile().lastIndexOf('/') + 1);
                        result = cache.getFilePath("Book_" + filename, ActivityBookDetail.this);
                        part = new File(result);
                        output = new FileOutputStream(result);

                        data = new byte[1024];
                        long total = 0;
                        // The running total grows by whatever each read returns; a 3000-byte file
                        // read in full chunks gives totals 1024, 2048 and 3000.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // A new thread is started for every chunk, each carrying the running
                            // total and the length.
                            new Thread(new ProgressRunnable(ActivityBookDetail.this, total, fileLength)).start();
                            output.write(data, 0, count);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } else
                        result = "Nem jött létre az RalraNex könyvtár a telefonon!";
                } catch (Exception e) {
                    // A partly written file is removed, so it is not taken for a download.
                    try { if (output != null) output.close(); } catch (Exception ignored) { }
                    if (part != null) part.delete();
                    result = "Nem érhető el az ePUB az interneten vagy nem sikerült lementeni a telefonra! Androkatnak engedélyezni kell az írási jogot";
                    Log.e("RalraNex_EXP", "BookDetail:loadInBackground", e);
                }
                finally {
                    try { if (input != null) input.close(); } catch (Exception ignored) { }
                }
                // Holds the file path on success or a user-facing message on failure, which
                // onLoadFinished shows only in the failure case.
                return result;
            }

            @Override
            public void onStartLoading() {
                // initLoader in onCreate passes no bundle, so that start does no download; a
                // download needs this loader started with a bundle that holds the link.
                if (args == null)
                    return;
                try {
                    // Nothing to download when the book is already on the device
                    if (isFileExist(args.getString("")))
                        return;
                    progressDialog.show();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "BookDetail:onStartLoading", e);
                }
                // Reached also when the existence check or the dialog throws, so the download
                // still runs in that case.
                forceLoad();
            }
        };
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        AlertDialog.Builder builder;
        try {
            progressDialog.dismiss();
            if (isFileExist(content)) {
                deleteButton.setEnabled(true);
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.marletoltve);
                builder = createAlertBuilder(this, "Letöltés sikerült!\r\nLetöltés helye: " + cache.getFolderPath(this));
                builder.setCancelable(false);
                builder.setPositiveButton("OK", DismissDialogListener.bookDetailDismiss);
            } else {
                // data carries the loader's error text here, telling the user which step failed.
                builder = createAlertBuilder(this, "Letöltés nem sikerült!\r\n" + data);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", DismissListener.bookDismiss);
            }
            builder.show();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "BookDetail:onLoadFinished", e);
        }
    }

    /**
     * Nothing to release: the loader keeps no data outside its returned string.
     */
    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets a running load reattach to the activity after a
        // configuration change.
        LoaderManager.getInstance(this).initLoader(126, null, this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isFileExist(content)) {
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.marletoltve);
            } else {
                deleteButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_detail, menu);
        try {
            // The first three menu items are hidden by position, so reordering menu_detail changes
            // which items disappear.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
            // In forced night mode the share icon is tinted with the secondary colour so it stays
            // visible.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                Drawable icon = menu.findItem(R.id.shareFav).getIcon();
                icon.setTint(ContextCompat.getColor(this, R.color.secondary));
                menu.findItem(R.id.shareFav).setIcon(icon);
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityBookDetail:onCreateOptionsMenu", e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            int id = item.getItemId();

            if (id == R.id.shareFav) {
                MaterialAlertDialogBuilder builder = createAlertBuilder(this, "Megosztás...");
                // Each of the dialog's two share options receives the dialog itself, so the chosen
                // option can act on it.
                if (builder != null) {
                    final View dialoglayout = View.inflate(this, R.layout.resource_selectorshare, null);
                    builder.setView(dialoglayout);
                    builder.setCancelable(true);
                    final Dialog dialog = builder.create();
                    TextView share1 = dialoglayout.findViewById(R.id.share1);
                    share1.setOnClickListener(new DialogActionClickListener(this, dialog, 1));
                    TextView share2 = dialoglayout.findViewById(R.id.share2);
                    share2.setOnClickListener(new CopyShareClickListener(this, dialog, 0));
                    dialog.show();
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ActivityBookDetail:onOptionsItemSelected", e);
        }
        // Handled items still fall through to the superclass, so toolbar actions it handles keep
        // working.
        return super.onOptionsItemSelected(item);
    }
}
