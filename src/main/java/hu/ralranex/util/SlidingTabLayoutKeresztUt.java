/*
 * Horizontal scrolling tab bar tied to a ViewPager. setViewPager fills a PageIndicator strip with
 * one bold, all-caps TextView per adapter page, and it registers a page listener and a shared
 * click listener. Page scroll callbacks write the current page and fractional offset into the
 * strip's currentPage and pageOffset fields, redraw it, and scroll the bar so the active tab sits
 * tabOffset pixels from the left edge. A tab click finds the tapped view's index and makes it the
 * pager's current item, so tab indices must match adapter positions.
 */
package hu.ralranex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ralranex.ui.PageIndicator;

import java.util.ArrayList;

public class SlidingTabLayoutKeresztUt extends HorizontalScrollView {

    public SlidingTabLayoutKeresztUt(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // 24dp in pixels; at density 2 this is 48px.
        tabOffset = (int) (getResources().getDisplayMetrics().density * 24);
        tabStrip = new PageIndicator(context);
        // The strip is the scroll view's only direct child, and all tabs go inside it.
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager, boolean select) {
        // Old tabs are cleared first so that repeated calls do not duplicate them.
        tabStrip.removeAllViews();
        // The earlier pager no longer reports to this strip.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        if (viewPager != null) {
            // A new listener is made on each call and kept in a field so that the next call can
            // unregister it.
            pageChangeListener = new TabPageListener();
            // register the listener on the pager's listener list
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The pager must already have an adapter, because getCount is called on it directly.
            PagerAdapter adapter = this.viewPager.getAdapter();
            // One listener serves every tab and tells them apart by view identity.
            TabClickListener tabClickListener = new TabClickListener();
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tabView = new TextView(getContext());
                tabView.setGravity(Gravity.CENTER);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                tabView.setTypeface(Typeface.DEFAULT_BOLD);
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's selectable background so that each tab shows touch
                // feedback.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                tabView.setBackgroundResource(typedValue.resourceId);
                tabView.setAllCaps(true);
                // 16dp on all sides; at density 3 this is 48px.
                final int paddingDIP = (int) (16 * getResources().getDisplayMetrics().density);
                tabView.setPadding(paddingDIP, paddingDIP, paddingDIP, paddingDIP);
                tabView.setText(adapter.getPageTitle(i));
                tabView.setOnClickListener(tabClickListener);
                tabStrip.addView(tabView);
            }
        }
        // select=true jumps to page index 2, the third page. With a null pager, the exception is
        // caught and only logged.
        if (select) {
            try {
                this.viewPager.setCurrentItem(2);
            } catch (Exception ex) {
                Log.e("RalraNex_EXP", "setViewPager:", ex);
            }
        }
    }

    /**
     * Worked example: a tab whose left edge is 300px, with offset 0 and tabOffset 48, scrolls to
     * 252. Tab 0 at offset 0 skips the subtraction, so it sits flush at 0. Out-of-range indices
     * are ignored.
     */
    public final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabIndex < 0 || tabIndex >= tabStripChildCount) return;
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= tabOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public class TabClickListener implements View.OnClickListener {

        public TabClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Clicks on views that are not in the strip fall through and do nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    public class TabPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the last state from onPageScrollStateChanged. It starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        public int scrollState;

        public TabPageListener() {
        }

        // page scrolled
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            // Positions with no matching tab, such as when the adapter grew without another
            // setViewPager call, are ignored.
            if ((position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            tabStrip.currentPage = position;
            tabStrip.pageOffset = positionOffset;
            tabStrip.invalidate();
            View selectedTitle = tabStrip.getChildAt(position);
            // Example: positionOffset 0.5 on a 200px tab gives 100px, so the bar moves halfway
            // toward the next tab as the page drags.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        // page selected
        @Override
        public void onPageSelected(int position) {
            // Repositions only when idle; while dragging or settling, onPageScrolled already keeps
            // the strip in step.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.currentPage = position;
                tabStrip.pageOffset = 0f;
                tabStrip.invalidate();
                scrollToTab(position, 0);
            }
        }

        // scroll state changed
        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    public final int tabOffset;
    public final PageIndicator tabStrip;
    public ViewPager viewPager;
    public TabPageListener pageChangeListener;
}
