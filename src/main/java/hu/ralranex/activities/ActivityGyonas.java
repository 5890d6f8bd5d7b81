/*
 * Confession screen. initContent wires six buttons to listeners; buttons that share a listener
 * class are told apart by a 0 or 1 code. It also shows the time of the last confession, read by
 * refreshLastConfession from the default shared preferences under "lastConfession". That refresh
 * runs on first setup and on every onResume, so a time stored while another screen was open shows
 * on return. onDestroy closes the storage handle.
 */
package hu.ralranex.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ralranex.listeners.GyonasFinClickListener;
import app.ralranex.listeners.GyonasNavClickListener;
import app.ralranex.listeners.GyonasNoteClickListener;
import app.ralranex.listeners.NavDrawerActivity;


import hu.RalraNex.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ActivityGyonas extends NavDrawerActivity {
    public CoordinatorLayout mainContent;
    /**
     * Filled in initContent; refreshLastConfession writes either the formatted time or an empty
     * string into it.
     */
    public TextView lastConfessionView = null;

    @Override
    public void initContent(Bundle savedInstanceState) {
        mainContent = findViewById(R.id.main_content);

        final Button gyonasPreButton = findViewById(R.id.gyonasPre);
        final Button gyonasFinButton = findViewById(R.id.gyonasFin);
        final Button olvasasButton = findViewById(R.id.gyonasOlvas);
        final Button imadsagButton = findViewById(R.id.gyonasIma);
        final Button jgyzetListaButton = findViewById(R.id.gyonasJegyzet);
        final Button torlesButton = findViewById(R.id.gyonasTorles);
        lastConfessionView = findViewById(R.id.lastConf);

        torlesButton.setOnClickListener(new GyonasNoteClickListener(this,1));
        gyonasPreButton.setOnClickListener(new GyonasNavClickListener(this,0));
        imadsagButton.setOnClickListener(new GyonasFinClickListener(this,1));
        gyonasFinButton.setOnClickListener(new GyonasFinClickListener(this,0));
        jgyzetListaButton.setOnClickListener(new GyonasNoteClickListener(this,0));
        olvasasButton.setOnClickListener(new GyonasNavClickListener(this,1));

        refreshLastConfession();
    }

    public final void refreshLastConfession(){
        try {
            // the last confession time is kept in the default shared preferences, 0 when unset
            Objects.requireNonNull(settingsStore);
            // The stored value is taken as milliseconds for java.util.Date. 0, also returned when
            // the key is absent, means no confession recorded and blanks the view. If
            // settingsStore is null, requireNonNull throws and the catch only logs, so the view
            // keeps its earlier text.
            if (PreferenceManager.getDefaultSharedPreferences(this).getLong("lastConfession", 0L) == 0L) {
                lastConfessionView.setText("");
            } else {
                // A recorded time is shown as year-month-day hour:minute in the default locale.
                final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                Objects.requireNonNull(settingsStore);
                final long lastConfession = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastConfession", 0L);
                lastConfessionView.setText(String.format("%s", format.format(new Date(lastConfession))));
            }
        } catch (Exception ex) {
            Log.e("RalraNex_EXP","ActivityGyonas:setDatum", ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        storage.close();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.gyonas_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activitygyonas;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up a time saved while this screen was not in front.
        refreshLastConfession();
    }
}
