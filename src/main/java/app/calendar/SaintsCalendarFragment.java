/*
 * Shows a pager of five consecutive days, from two before to two after a selected date. Each page
 * renders that day's HTML text from the igenaptar2.json asset in a WebView. onCreate loads the
 * entries for today, and onViewCreated binds the pager and tab strip. showDatePicker opens a
 * dialog whose DateChangeListener clears dayEntries, reloads them and sets a new DayPagerAdapter.
 * dayEntries is the shared state: the adapter reads its size, titles and keys from it, so it must
 * be refilled before a new adapter is set.
 */
package app.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppContext;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import app.ralranex.listeners.ActionClickListener;

import hu.RalraNex.R;
import hu.ralranex.util.SlidingTabLayoutKeresztUt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fragment showing the calendar entries of igenaptar2.json around a selected date.
 */
public class SaintsCalendarFragment extends Fragment {
    public final static int DEFAULT_INDEX = 0;
    public AppContext appContext = null;
    public KeyValueStore settings = null;
    public ViewPager viewPager = null;
    public SlidingTabLayoutKeresztUt tabLayout = null;
    /**
     * Last date passed to loadDayEntries; showDatePicker opens the calendar on this date.
     */
    public Date selectedDate = new Date();

    /**
     * MM-dd keys for the pages, in date order; loadDayEntries fills it and DayPagerAdapter reads
     * it by position.
     */
    public final List<DayEntry> dayEntries = new ArrayList<>();

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        viewPager = v.findViewById(R.id.viewpager);
        // The adapter can read dayEntries here because onCreate, which fills it, runs before the
        // fragment's view is created.
        viewPager.setAdapter(new DayPagerAdapter());

        tabLayout = v.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager, true);

        Button igeNaptarSelector = v.findViewById(R.id.igenaptarSelector);
        igeNaptarSelector.setOnClickListener(new ActionClickListener(this, 5));
    }

    /**
     * Joins every line of the asset with no line separators between them. On any read error it
     * logs and returns whatever was read so far, possibly an empty string, which callers treat as
     * no data.
     */
    public String readAssetText(String assetName, AppContext appContext) {
        StringBuilder text = new StringBuilder();

        try {
            InputStream inputstream = appContext.assetManager.open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
            String line;

            while ((line = reader.readLine()) != null) {
                text.append(line);
            }

            reader.close();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "FragmentIgeNaptar InsertHtmlNoHead", e);
        }

        return text.toString();
    }

    // Selector of IgeNaptar
    public final void showDatePicker() {
        // Builds a dialog holding a CalendarView; if creating the builder throws, the error is
        // logged and no dialog is shown.
        AlertDialog dlg = null;
        final FragmentActivity activity = requireActivity();

        AlertDialog.Builder dialogBuilder;
        try {
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setMessage("Naptár");
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "CoreLib:AlertDialogBuilder", e);
            dialogBuilder = null;
        }

        if (dialogBuilder != null) {
            View pickerView = View.inflate(requireActivity(), R.layout.resource_selectorigenaptar, null);

            dialogBuilder.setView(pickerView).setCancelable(true);

            dlg = dialogBuilder.create();

            // Set up date selector
            CalendarView calendarPicker = pickerView.findViewById(R.id.calendarView);

            Calendar currentDate = Calendar.getInstance();
            // The picker opens on the date currently shown rather than on today, so after a
            // previous pick it starts from that pick.
            currentDate.setTime(selectedDate);
            long currentTime = currentDate.getTimeInMillis();
            calendarPicker.setDate(currentTime);
            // The listener receives the created dialog so it can dismiss it when a day is tapped.
            calendarPicker.setOnDateChangeListener(new DateChangeListener(this, dlg));

            dlg.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = new AppContext(requireContext());
        settings = new PreferenceStore();

        // Passing null loads the range around today; the list is still empty at this point, so
        // nothing needs clearing.
        loadDayEntries(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater
                .inflate(R.layout.tabs_igenaptar, container, false);


        return view;
    }

    /**
     * Sets selectedDate and appends five MM-dd keys, from two days before to two days after, to
     * dayEntries. It never clears the list, so callers that reload must clear it first. Keys are
     * added only when the asset reads and parses as a non-empty JSON object; a missing or empty
     * asset leaves the list, and so the pager, empty.
     */
    public final void loadDayEntries(Date selectedDate) {
        if (selectedDate == null) {
            selectedDate = new Date();
        }

        this.selectedDate = selectedDate;

        // Keys carry month and day only, and the same strings are later looked up as keys in the
        // JSON.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(selectedDate);
        // Each offset starts again from selectedDate, so month and year ends roll over: 31
        // December gives 12-29, 12-30, 12-31, 01-01 and 01-02.
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        String dayBeforeYesterday = dateFormat.format(calendar.getTime());

        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = dateFormat.format(calendar.getTime());

        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        String currentDate = dateFormat.format(calendar.getTime());

        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = dateFormat.format(calendar.getTime());

        calendar.setTime(selectedDate);
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        String dayAfterTomorrow = dateFormat.format(calendar.getTime());

        // Load values
        try {
            String jsonText = readAssetText("igenaptar2.json", appContext);

            if (!TextUtils.isEmpty(jsonText)) {
                JSONObject jsonRoot = new JSONObject(jsonText);

                if (jsonRoot.length() != 0) {
                    // The iterator walks the five keys in date order, and that order becomes the
                    // page order.
                    Iterator<?> keys = Arrays.asList(dayBeforeYesterday, yesterday, currentDate, tomorrow, dayAfterTomorrow).iterator();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        // Pages follow date order, also across the year's end.
                        if (key.equals(dayBeforeYesterday) ||
                                key.equals(yesterday) ||
                                key.equals(currentDate) ||
                                key.equals(tomorrow)) {
                            // The first four keys match here; the fifth is handled by the check
                            // below.
                            dayEntries.add(new DayEntry(key));
                        }

                        // The last day of the range ends the search
                        if (key.equals(dayAfterTomorrow)) {
                            // Adding the fifth key and breaking ends the loop after five entries.
                            dayEntries.add(new DayEntry(key));
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A JSON parse error happens before any key is added, so the list stays unchanged and
            // the error is only logged.
            Log.e("RalraNex_EXP", "FragmentIgeNaptar:StartCheck", e);
        }
    }

    /**
     * Holds one page's MM-dd key, which serves as both the tab title and the JSON lookup key.
     */
    public static class DayEntry {
        public final String key;

        public DayEntry(String key) {
            this.key = key;
        }

    }

    /**
     * Pages mirror dayEntries by position and read the list live, which is why DateChangeListener
     * installs a new adapter after refilling it.
     */
    @SuppressWarnings("WeakerAccess")
    public class DayPagerAdapter extends PagerAdapter {
        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return dayEntries.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dayEntries.get(position).key;
        }

        /**
         * Creates the page for the given position and adds it to the container.
         */
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates its own layout and adds it to the container before returning
                // it, as PagerAdapter expects.
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                View pagerView = inflater.inflate(R.layout.keresztutview, container, false);

                container.addView(pagerView);

            try {
                WebView webview = pagerView.findViewById(R.id.detailsText);

                // Set zoom adjuster to the WebView
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setDisplayZoomControls(false);
                // A stored index of 0 to 3 selects a text zoom of 100, 150, 200 or 250 percent;
                // any other value leaves the WebView's default zoom.
                int charSizeIndex = settings.readCharSize(getContext());

                switch (charSizeIndex) {
                    case 0:
                        webview.getSettings().setTextZoom(100);
                        break;
                    case 1:
                        webview.getSettings().setTextZoom(150);
                        break;
                    case 2:
                        webview.getSettings().setTextZoom(200);
                        break;
                    case 3:
                        webview.getSettings().setTextZoom(250);
                        break;
                }

                // Read the text for this day

                String holidayKey = dayEntries.get(position).key;
                // Stays empty when the key is absent or parsing fails, because JSONObject.get
                // throws for a missing key; the page then shows an empty styled body.
                String holidayText = "";

                try {
                    // The whole asset is read and parsed again for every page that is created.
                    String jsonText = readAssetText("igenaptar2.json", appContext);

                    if (!TextUtils.isEmpty(jsonText)) {
                        JSONObject jsonRoot = new JSONObject(jsonText);
                        holidayText = jsonRoot.get(holidayKey).toString();
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "FragmentIgeNaptar:instantiateItem1", e);
                }

                // Apply the stylesheet
                String themeSheetName;
                // Only the value themeBlack1 selects the dark stylesheet; any other value, or a
                // missing setting, uses mystyle.css.
                String themeName = settings.readString("themeSelection", "themeNormal", getActivity());
                if ("themeBlack1".equals(themeName)) {
                    themeSheetName = "mystyleBlack.css";
                } else {
                    themeSheetName = "mystyle.css";
                }

                // The asset base URL lets the relative stylesheet link resolve inside the app's
                // assets folder.
                webview.loadDataWithBaseURL(
                        // Arg 1: base URL
                        "file:///android_asset/",

                        "<html><!DOCTYPE html><head>" + "" +
                                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                                "<link href=\"" +
                                themeSheetName +
                                "\" type=\"text/css\" rel=\"stylesheet\" /></head><body><br>" +
                                holidayText + "</body></html>",

                        // Arg 3: MIME type
                        "text/html",

                        // Arg 4: encoding
                        "utf-8",

                        // Arg 5: history URL
                        "");

            } catch (Exception e) {
                Log.e("RalraNex_EXP", "FragmentIgeNaptar instantiateItem2", e);
            }

            return pagerView;
        }


        /**
         * Destroy the item from the {@link ViewPager}. In our case this is simply removing the
         * {@link View}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the page View that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        /**
         * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)}
         * {@code == view}.
         */
        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            // The identity check works because instantiateItem returns the page View itself as its
            // key.
            return object == view;
        }
    }
}
