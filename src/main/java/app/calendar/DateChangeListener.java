/*
 * Handles a day picked in the calendar dialog. It closes the dialog, reloads the fragment's five
 * day entries around that date, and rebuilds the fragment's pager and tab strip.
 */
package app.calendar;

import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

public final class DateChangeListener implements CalendarView.OnDateChangeListener {
  public final SaintsCalendarFragment calendarFragment;
  public final androidx.appcompat.app.AlertDialog dialog;

  public DateChangeListener(
      SaintsCalendarFragment calendarFragment,
      androidx.appcompat.app.AlertDialog dialog) {
    this.calendarFragment = calendarFragment;
    this.dialog = dialog;
  }

  @Override
  public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
    dialog.dismiss();

    // Calendar.getInstance keeps the current time of day; only the year, the month (zero-based, as
    // CalendarView reports it) and the day are replaced.
    Calendar selectedDate = Calendar.getInstance();
    selectedDate.set(year, month, dayOfMonth);
    long selected = selectedDate.getTimeInMillis();

    // Prepare data
    calendarFragment.dayEntries.clear();
    // The list is cleared first because loadDayEntries only appends to it.
    calendarFragment.loadDayEntries(new Date(selected));

    // Show data
    calendarFragment.viewPager.setAdapter(calendarFragment.new DayPagerAdapter());
    // The pager was given a new adapter in the line above, so the tab strip is bound again to pick
    // up the new page titles.
    calendarFragment.tabLayout.setViewPager(calendarFragment.viewPager, true);
  }
}
