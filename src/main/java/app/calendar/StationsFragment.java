/*
 * Shows the fifteen pages of the Way of the Cross (an introduction and fourteen stations) in a
 * swipeable tab pager, each page rendering a bundled HTML asset in a WebView. onCreate fills the
 * title list and builds the asset and settings helpers. onViewCreated then attaches the inner
 * adapter to the pager and the tab strip. The adapter reads those fields to build each page, so it
 * must not run before onCreate. Each page's text size and stylesheet come from the stored
 * settings.
 */
package app.calendar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.KeyValueStore;
import app.data.PreferenceStore;

import app.core.AppContext;

import hu.RalraNex.R;
import hu.ralranex.util.SlidingTabLayoutKeresztUt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Keresztút állomások adatai
 *  1. Állomás lapozó megjelenítése
 *  2. Beállítások betöltése
 *  3. Infó betöltése file-ból a keresztutview oldalhoz
 */
public class StationsFragment extends Fragment {

    /**
     * Stays null until onCreate runs; readAssetText is handed it and opens assets through it.
     */
    public AppContext appContext = null;
    public KeyValueStore settings = null;
    /**
     * Its size is the page count, and its index equals the pager position. Index 0 is the
     * introduction, and index n is station n, matching the asset name allomasn.html.
     */
    public final List<StationTitle> stations = new ArrayList<>();

    /**
     * Keresztút állomás szöveg betöltése
     */
    public String readAssetText(String filename, AppContext appContext) {
        // Reads line by line and appends '\n' after each line, so the result always ends with a
        // newline when the file is not empty. Any exception is logged and the text read so far is
        // returned, which may be empty.
        StringBuilder buf = new StringBuilder();
        try {
            InputStream is = appContext.assetManager.open(filename);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = in.readLine()) != null) buf.append(str).append('\n');
            in.close();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "FragmentKeresztUt InsertHtmlNoHead", e);
        }
        return buf.toString();
    }

    /**
     * Állomás cím tárolása a lapozóhoz
     */
    public static class StationTitle {
        public final CharSequence title;

        public StationTitle(CharSequence title) {
            this.title = title;
        }
    }

    /**
     * Általános beállítások betöltése
     * Állomás címek feltöltése
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = new AppContext(requireContext());
        settings = new PreferenceStore();
        // The order of the adds defines the positions, so the introduction must stay first for the
        // position 0 check in instantiateItem.
        stations.add(new StationTitle("Bevezető"));
        stations.add(new StationTitle("I. állomás"));
        stations.add(new StationTitle("II. állomás"));
        stations.add(new StationTitle("III. állomás"));
        stations.add(new StationTitle("IV. állomás"));
        stations.add(new StationTitle("V. állomás"));
        stations.add(new StationTitle("VI. állomás"));
        stations.add(new StationTitle("VII. állomás"));
        stations.add(new StationTitle("VIII. állomás"));
        stations.add(new StationTitle("IX. állomás"));
        stations.add(new StationTitle("X. állomás"));
        stations.add(new StationTitle("XI. állomás"));
        stations.add(new StationTitle("XII. állomás"));
        stations.add(new StationTitle("XIII. állomás"));
        stations.add(new StationTitle("XIV. állomás"));
    }

    /**
     * Nézetlap beállítása
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tabs, container, false);
    }

    /**
     * Állomásoknál fül megjelenítés "tabs"
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The adapter reads stations, settings and appContext, which onCreate has already set by
        // this point.
        viewPager.setAdapter(new PageAdapter());
        SlidingTabLayoutKeresztUt tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager, false);
    }

    /**
     * Keresztút állomásai és cím
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return stations.get(position).title;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page view that instantiateItem returned, so the cast holds.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return stations.size();
        }

        /**
         * A station és inner tartalmának, HTML content része
         */
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
            // The view is inflated unattached and then added by hand, because the pager needs it
            // both in the container and returned as the page key.
            View view = layoutInflater.inflate(R.layout.keresztutview, container, false);
            container.addView(view);
            try {
                WebView web = view.findViewById(R.id.detailsText);
                web.getSettings().setBuiltInZoomControls(true);
                web.getSettings().setDisplayZoomControls(false);
                // Index 0 to 3 maps to 100 + 50 × index percent; for example, 2 gives 200. Any
                // other value leaves the WebView's default zoom.
                int charSizeIndex = settings.readCharSize(getContext());
                switch (charSizeIndex) {
                    case 0 -> web.getSettings().setTextZoom(100);
                    case 1 -> web.getSettings().setTextZoom(150);
                    case 2 -> web.getSettings().setTextZoom(200);
                    case 3 -> web.getSettings().setTextZoom(250);
                }
                String info;
                // Position 0 loads bevezeto.html, and position 5 loads allomas5.html.
                if (position == 0) {
                    info = readAssetText("bevezeto.html", appContext);
                } else {
                    info = readAssetText("allomas" + position + ".html", appContext);
                }
                String css = "mystyle.css";
                // Only "themeBlack1" selects the dark stylesheet. An unset value falls back to
                // "themeNormal", which keeps mystyle.css.
                String theme = settings.readString("themeSelection", "themeNormal", getActivity());
                if ("themeBlack1".equals(theme)) {
                    css = "mystyleBlack.css";
                }
                String html = "<html>" +
                        "<!DOCTYPE html>" +
                        "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                        "<link href=\"" + css + "\" " +
                        "type=\"text/css\" rel=\"stylesheet\" />" +
                        "</head><body>" +
                        info +
                        "</body></html>";
                // With the asset base URL, the relative stylesheet link resolves to a file in the
                // app's assets.
                web.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
            } catch (Exception e) {
                // The view is still returned after a failure, so the pager keeps a page slot even
                // when its content did not load.
                Log.e("RalraNex_EXP", "FragmentKeresztUt instantiateItem", e);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem uses the page view itself as the
            // key object.
            return object == view;
        }
    }
}
