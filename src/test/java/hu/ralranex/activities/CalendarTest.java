/*
 * Drives the day calendar and the stations screen through pager drags, tab taps and the date
 * picker. It checks which tab titles, current page and WebView contents result, and that theme and
 * text size reach the pages. Expected texts come from the app's assets. Only the pages around the
 * current one exist, so checks look for a text on any of them.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CalendarView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import app.calendar.SaintsCalendarFragment;

import hu.RalraNex.R;
import hu.ralranex.util.SlidingTabLayoutKeresztUt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule public final Phone phone = new Phone();

    static String asset(String name) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name)))) {
            // The lines are joined with \n, so an asset compares without a trailing newline.
            return in.lines().collect(Collectors.joining("\n"));
        }
    }

    /** The five MM-dd keys around a day, in date order. */
    static List<String> around(Calendar day) {
        List<String> keys = new ArrayList<>();
        for (int i = -2; i <= 2; i++) {
            // Each offset works on a clone so the caller's day is left unchanged, and add rolls
            // month and year over.
            Calendar c = (Calendar) day.clone();
            c.add(Calendar.DAY_OF_MONTH, i);
            keys.add(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime()));
        }
        return keys;
    }

    /** The texts the pager's pages were given, in the pager's child order. */
    static List<String> pages(ViewPager pager) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child order need not be page order, which is why callers only test whether any page
            // contains a text.
            list.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data);
        }
        return list;
    }

    static boolean shows(ViewPager pager, String text) {
        return pages(pager).stream().anyMatch(page -> page.contains(text));
    }

    /** A finger drags the pager a page to the left. */
    static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        // Ten moves of -40 pixels drag 400 pixels to the left before release.
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-40);
        pager.endFakeDrag();
        settle(pager);
    }

    /** The pager's scroll runs frame by frame to its page, which then has its neighbours made. */
    static void settle(ViewPager pager) {
        for (int i = 0; i < 30; i++) {
            // 30 frames of 16 ms give the scroll about 480 ms to finish. computeScroll moves it on
            // each frame because nothing draws here.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    /** A tap on a day of the picker's calendar. */
    static void pick(SaintsCalendarFragment calendar, Calendar day) {
        calendar.getView().findViewById(R.id.igenaptarSelector).performClick();
        AlertDialog picker = Phone.dialog();
        CalendarView view = picker.findViewById(R.id.calendarView);
        // The picker's listener is read from the CalendarView's private delegate and called
        // directly, as a tap on the day would.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Choosing a day must close the picker by itself.
        assertFalse(picker.isShowing());
        settle(calendar.viewPager);
    }

    static SaintsCalendarFragment calendar() {
        ActivityIgeNaptar screen = Phone.drawer(Phone.main(), 30, ActivityIgeNaptar.class);
        Phone.lay(screen);
        return (SaintsCalendarFragment) screen.getSupportFragmentManager().findFragmentById(R.id.igenaptar_content_fragment);
    }

    @Test
    public void calendarOpensOnTodaySwipesToTheNextDayAndJumpsToAPickedDay() throws Exception {
        JSONObject days = new JSONObject(asset("igenaptar2.json"));
        SaintsCalendarFragment calendar = calendar();
        Calendar today = Calendar.getInstance();
        List<String> keys = around(today);
        assertEquals(keys, Phone.texts(calendar.tabLayout));
        // Index 2 is the middle of the five, the page of today.
        assertEquals(2, calendar.viewPager.getCurrentItem());
        assertTrue(shows(calendar.viewPager, days.getString(keys.get(2))));

        swipeLeft(calendar.viewPager);
        assertEquals(3, calendar.viewPager.getCurrentItem());
        assertEquals(3, calendar.tabLayout.tabStrip.currentPage);
        // Settled on index 3, the pager has made its neighbour at 4, so that key's text is among
        // the pages.
        assertTrue(shows(calendar.viewPager, days.getString(keys.get(4))));

        // The picker opens on the day shown, and the pages run across the month's end.
        calendar.getView().findViewById(R.id.igenaptarSelector).performClick();
        CalendarView view = Phone.dialog().findViewById(R.id.calendarView);
        // Both dates are formatted as yyyy-MM-dd, so the time of day plays no part.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), new SimpleDateFormat("yyyy-MM-dd").format(view.getDate()));
        Calendar march = Calendar.getInstance();
        // March 1 of this year, so its five keys start two days back in February.
        march.set(today.get(Calendar.YEAR), Calendar.MARCH, 1);
        pick(calendar, march);
        assertEquals(around(march), Phone.texts(calendar.tabLayout));
        // Picking a day rebuilds the tabs around it and goes back to the middle page.
        assertEquals(2, calendar.viewPager.getCurrentItem());
        assertTrue(shows(calendar.viewPager, days.getString("03-01")));
    }

    @Test
    public void daysAroundTheYearsEndRunInDateOrder() throws Exception {
        SaintsCalendarFragment calendar = calendar();
        Calendar last = Calendar.getInstance();
        last.set(last.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        pick(calendar, last);
        // The keys cross into January yet stay in date order rather than being sorted as strings.
        assertEquals(List.of("12-29", "12-30", "12-31", "01-01", "01-02"), Phone.texts(calendar.tabLayout));
        assertEquals(2, calendar.viewPager.getCurrentItem());
        assertTrue(shows(calendar.viewPager, new JSONObject(asset("igenaptar2.json")).getString("12-31")));
    }

    @Test
    public void stationsShowTheIntroductionAndFourteenStations() throws Exception {
        ActivityKeresztUt screen = Phone.drawer(Phone.main(), 54, ActivityKeresztUt.class);
        Phone.lay(screen);
        SlidingTabLayoutKeresztUt tabs = screen.findViewById(R.id.sliding_tabs);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(List.of("Bevezető", "I. állomás", "II. állomás", "III. állomás", "IV. állomás", "V. állomás",
                "VI. állomás", "VII. állomás", "VIII. állomás", "IX. állomás", "X. állomás", "XI. állomás",
                "XII. állomás", "XIII. állomás", "XIV. állomás"), Phone.texts(tabs));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shows(pager, asset("bevezeto.html")));

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.tabStrip.currentPage);
        assertTrue(shows(pager, asset("allomas2.html")));

        // Tapping the tab at index 14, the last one, jumps straight to the last page.
        tabs.tabStrip.getChildAt(14).performClick();
        settle(pager);
        assertEquals(14, pager.getCurrentItem());
        assertTrue(shows(pager, asset("allomas14.html")));
    }

    @Test
    public void theDarkThemeAndTheTextSizeReachThePages() throws Exception {
        // themeBlack1 and charSize3 = 2 are stored before any screen opens, so the pages are built
        // with them.
        Phone.prefs().edit().putString("themeSelection", "themeBlack1").putInt("charSize3", 2).commit();
        // The night mode the dark theme set when the app last started: ActivityMain keeps it
        // (changing it at the start would recreate the screen, which Robolectric cannot do there).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        ViewPager days = calendar().viewPager;
        ActivityKeresztUt stations = Phone.drawer(Phone.main(), 54, ActivityKeresztUt.class);
        Phone.lay(stations);
        for (ViewPager pager : List.of(days, (ViewPager) stations.findViewById(R.id.viewpager))) {
            WebView page = (WebView) pager.getChildAt(0);
            // Only the first child of each pager is checked, and its HTML must link the dark
            // stylesheet.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<link href=\"mystyleBlack.css\""));
            // With the asset folder as the base URL, the relative mystyleBlack.css link loads from
            // the app's assets.
            assertEquals("file:///android_asset/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
            // The stored size 2 must show up as a text zoom of 200 percent.
            assertEquals(200, page.getSettings().getTextZoom());
        }
    }
}
