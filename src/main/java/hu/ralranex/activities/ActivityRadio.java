/*
 * Shows a station picker, a player view and a program text area for a radio screen. showRadioInfo
 * stores the spinner position in AppState and blanks the text. updateRadioProgram reads that
 * stored choice back: three stations fetch their daily program through loader 124, and the others
 * get a fixed HTML notice. The loader runs RemoteMediaApi.fetchRadios off the main thread, and
 * onLoadFinished wraps the text in htmlTemplate. htmlTemplate is static and is only filled in
 * onCreate, so every HTML-building method relies on onCreate having run. selectedRadio carries the
 * station key from updateRadioProgram to onLoadFinished.
 */
package hu.ralranex.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import app.ralranex.listeners.MainClickListener;
import app.ralranex.listeners.NavDrawerActivity;
import app.ralranex.listeners.RadioStationSelectedListener;
import app.data.MediaApi;
import app.data.RemoteMediaApi;
import ralranex.ui.HtmlTagHandler;

import support.EnumSupport;

import hu.RalraNex.R;
import hu.ralranex.model.RadioResponse;
import hu.ralranex.util.MyApp;

import java.util.List;

import state.AppState;
import player.PlayerHelper;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.android.exoplayer2.SimpleExoPlayer;
import media.RadioBaseDelegate;

public class ActivityRadio extends NavDrawerActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Static, so every instance shares it; showRadioInfo resets it to empty.
     */
    public static String streamUrl = "";
    /**
     * Format with two %s slots, heading then body; it stays empty until onCreate sets it, and
     * formatting an empty template yields "".
     */
    public static String htmlTemplate = "";
    public MediaApi radioRepository;
    public Spinner radioSpinner = null;
    public String selectedStationTitle = "";
    public Button refreshButton;
    public PlayerView playerView;
    public PlayerHelper playerHelper;
    public TextView programsText = null;
    public String selectedRadio = "";
    public boolean loading = false;

    /**
     * Resets the program area for the spinner's current station. It shows an empty heading and
     * body, hides the text but keeps its space, hides the refresh button and clears streamUrl.
     */
    public static void showRadioInfo(ActivityRadio activity) {
        // The position is stored first so that a later updateRadioProgram reads this station; with
        // the template "<h3>%s</h3><div>%s</div>" the text becomes an empty heading and an empty
        // div.
        AppState.updateSelectedRadio(activity.radioSpinner.getSelectedItemPosition());
        String html = String.format(htmlTemplate, "", "");
        // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices use
        // the three-argument form; both pass HtmlTagHandler for tags the framework parser does not
        // handle itself.
        activity.programsText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) : Html.fromHtml(html, null, new HtmlTagHandler()));
        activity.hideRefreshButton(true);
        activity.programsText.setVisibility(View.INVISIBLE);
        streamUrl = "";
    }

    public static final int RADIO_NOTIFICATION_ID = 73;

    @Override
    public String getTitleText() { return getString(R.string.radio); }

    @Override
    public int getLayoutId() { return R.layout.activity_radio; }

    @Override
    public void initContent(Bundle savedInstanceState) {
        ensureNetwork(this, RadioBaseDelegate.INSTANCE);
        radioRepository = new RemoteMediaApi();
        radioSpinner = findViewById(R.id.spRadio);
        // The spinner entries come from R.array.radio_array, and their positions are what
        // showRadioInfo stores in AppState.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, getResources().getStringArray(R.array.radio_array));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        radioSpinner.setAdapter(adapter);
        refreshButton = findViewById(R.id.btRefresh2);
        programsText = findViewById(R.id.radioPrograms);
        programsText.setMovementMethod(LinkMovementMethod.getInstance());
        programsText.setText("");
        radioSpinner.setOnItemSelectedListener(new RadioStationSelectedListener(this));
        refreshButton.setOnClickListener(new MainClickListener(this, 2));
        playerView = findViewById(R.id.player_view);
        playerHelper = new PlayerHelper(this);
        // Warn when streaming over mobile data or while roaming
        boolean mobile = false;
        // A network counts as costly when its type name is "MOBILE" or it is roaming; with no
        // active network, or on any exception, mobile stays false and no toast appears.
        try { ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo net = cm != null ? cm.getActiveNetworkInfo() : null; if (net != null) { String type = net.getTypeName(); boolean roaming = net.isRoaming(); mobile = type.equalsIgnoreCase("MOBILE") || roaming; }} catch (Exception ex) { Log.e("RalraNex_EXP", "BaseActivity:checkMobileConn", ex); }
        if (mobile) showToast("Mobil internettel sokba kerülhet a rádió hallgatása", this);
    }

    public final void updateRadioProgram() {
        String program = "";
        // The stored selection's ordinal picks the case: 0 returns without touching the view, 1–3
        // start a program download, 4–9 build a fixed notice with a link, and any other value
        // leaves program empty.
        switch (EnumSupport.ordinal(AppState.selectedRadio)) {
            case 0:
                return;
            // These stations have a program list that is loaded from the server
            case 1:
                selectedRadio = "katolikushu";
                // The key is kept in selectedRadio for onLoadFinished and also passed to the
                // loader; program stays empty, so the refresh button is shown below until the
                // loaded text fills the body.
                startLoader("katolikushu");
                break;
            case 2:
                selectedRadio = "mariaradio";
                startLoader("mariaradio");
                break;
            case 3:
                selectedRadio = "szentistvan";
                startLoader("szentistvan");
                break;
            case 4:
                // The heading is the station name plus a note that there is no program
                // description, and the body is a link; the refresh button is hidden because there
                // is nothing to reload.
                program = String.format(htmlTemplate, getString(R.string.radioVat) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"http://hu.radiovaticana.va\">http://hu.radiovaticana.va/</a>");
                break;
            case 5:
                program = String.format(htmlTemplate, getString(R.string.radioMarSzerb) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"https://www.facebook.com/Maria.Radio.Delvidek\">https://www.facebook.com/Maria.Radio.Delvidek</a>");
                break;
            case 6:
                program = String.format(htmlTemplate, getString(R.string.radioMarErd) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"http://www.mariaradio.ro/musorprogram/musorprogram.html\">http://www.mariaradio.ro</a>");
                break;
            case 7:
                program = String.format(htmlTemplate, getString(R.string.radioEzazanap) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"http://ezazanap.hu/\">http://ezazanap.hu</a>");
                break;
            case 8:
                program = String.format(htmlTemplate, getString(R.string.radioMarSzlovak) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"http://mariaradio.sk/musor/\">http://mariaradio.sk/musor/</a>");
                break;
            case 9:
                program = String.format(htmlTemplate, getString(R.string.radioSolaRadio) + ": Nincs műsor ismertető", "További információ:<br /><a href=\"https://solaradio.hu/\">https://solaradio.hu/</a>");
                break;
            default:
                program = "";
                break;
        }
        // Made visible again after showRadioInfo hid it; for the loader cases it stays blank until
        // onLoadFinished sets the text.
        programsText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(program)) {
            programsText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(program, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) : Html.fromHtml(program, null, new HtmlTagHandler()));
            hideRefreshButton(true);
        } else {
            hideRefreshButton(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its layout space.
     */
    public final void hideRefreshButton(boolean hide) { if (hide) refreshButton.setVisibility(View.GONE); else refreshButton.setVisibility(View.VISIBLE); }

    /**
     * Registers loader 124 with null arguments; onStartLoading returns early without them, so
     * nothing is fetched until startLoader supplies a station. The template is assigned here,
     * after super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); LoaderManager.getInstance(this).initLoader(124, null, this); htmlTemplate = "<h3>%s</h3><div>%s</div>"; }

    @Override
    public void onDestroy() {
        // Cancels the radio notification and releases the player; the field is nulled so no later
        // code reaches a released player, and super.onDestroy runs last.
        try { if (MyApp.notificationManager != null) MyApp.notificationManager.cancel(RADIO_NOTIFICATION_ID); } catch (Exception ex) { Log.e("RalraNex_EXP", "ActivityMain: cancelRadioNotification", ex); }
        SimpleExoPlayer player = playerHelper.player;
        if (player != null) {
            player.release();
            playerHelper.player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() { super.onStop(); }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The loader keeps the args Bundle it was created with; startLoader puts the station key
        // in it, and loadInBackground reads it back under the same key.
        return new AsyncTaskLoader(this) {
            @Override
            public Object loadInBackground() {
                String musor = "";
                String radio = args.getString("");
                // Runs on a background thread. The loop overwrites musor for each entry, so the
                // result is the last entry's program text, or empty when that is missing; a failed
                // fetch is logged and also yields empty.
                try { List<RadioResponse> radioResList = ((RemoteMediaApi) radioRepository).fetchRadios(radio); for (int i = 0; i < radioResList.size(); i++) { try { musor = !TextUtils.isEmpty(radioResList.get(i).getMusor()) ? radioResList.get(i).getMusor() : ""; } catch (Exception ex) { Log.e("RalraNex_EXP", "loadInBackground JSONObject", ex); musor = ""; }} } catch (Exception ex) { Log.e("RalraNex_EXP", "loadInBackground2 ", ex); }
                return musor;
            }

            // Without arguments, as in the registration from onCreate, no load starts; with them,
            // forceLoad always fetches anew instead of reusing a held result.
            @Override
            public void onStartLoading() { if (args == null) return; forceLoad(); }
        };
    }

    /**
     * The loader already exists after onCreate, so this normally restarts it; restartLoader drops
     * the old loader and builds a new one with these args, which loads the new station's program.
     */
    public final void startLoader(String radio) { Bundle args = new Bundle(); args.putString("", radio); LoaderManager lm = LoaderManager.getInstance(this); if (lm.getLoader(124) == null) lm.initLoader(124, args, this); else lm.restartLoader(124, args, this); }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // Cast back from the loader's Object result; loadInBackground always returns a String.
        String result = (String) obj;
        String program = "";
        String radioName = "";
        try {
            // Maps the key set in updateRadioProgram to a display name; an unknown key leaves the
            // name in the heading empty.
            if (selectedRadio.equalsIgnoreCase("katolikushu")) radioName = getString(R.string.radioKat);
            if (selectedRadio.equalsIgnoreCase("mariaradio")) radioName = getString(R.string.radioMar);
            if (selectedRadio.equalsIgnoreCase("szentistvan")) radioName = getString(R.string.radioSzentI);
            // A result containing "anyType{}" is treated as a failed load, and the body asks the
            // user to press refresh. Otherwise, for mariaradio and a result "<p>Mass</p>", the
            // HTML becomes "<h3>name mai műsora</h3><div><p>Mass</p></div>", with the radioMar
            // string as the name.
            if (result.contains("anyType{}")) program = String.format(htmlTemplate, radioName, "Nem töltődik be műsor lista, próbálja a frissítés gombbal!");
            else program = String.format(htmlTemplate, radioName + " mai műsora", result);
            programsText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(program, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()) : Html.fromHtml(program, null, new HtmlTagHandler()));
        } catch (Exception ex) { Log.e("RalraNex_EXP", "ActivityRadio onLoadFinished", ex); }
    }

    @Override
    public void onLoaderReset(Loader loader) {}
}
