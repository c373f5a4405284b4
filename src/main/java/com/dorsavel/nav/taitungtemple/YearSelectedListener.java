/*
 * Spinner listener that maps the chosen year to a start-date string for CalendarActivity: the
 * current year gives an empty string, any other year gives the year followed by "/01/01".
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;
import android.widget.AdapterView;

class YearSelectedListener implements AdapterView.OnItemSelectedListener {

    final CalendarActivity activity;
    final int currentYear;
    /**
     * Must list years in the same order as the spinner's adapter, since position indexes this
     * array.
     */
    final Integer[] years;

    YearSelectedListener(CalendarActivity activity, int currentYear, Integer[] years) {
        this.activity = activity;
        this.currentYear = currentYear;
        this.years = years;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Unboxes the Integer, so a null entry would throw here.
        if (currentYear == years[position]) {
            activity.showCalendarDate("");
        } else {
            String msg = String.format("%d/01/01", years[position]);
            activity.showCalendarDate(msg);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
