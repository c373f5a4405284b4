// Stand-in for com.lunar.calendar.model.Lunar: a Chinese lunar date, month 1-based; the year is
// the Gregorian year in which that lunar year begins.
package com.lunar.calendar.model;

public class Lunar {
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
}
