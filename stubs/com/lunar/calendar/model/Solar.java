// Stand-in for com.lunar.calendar.model.Solar: a Gregorian date, month 1-based.
package com.lunar.calendar.model;

public class Solar {
    public int solarYear;
    public int solarMonth;
    public int solarDay;
}
