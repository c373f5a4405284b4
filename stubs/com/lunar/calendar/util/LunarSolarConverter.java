// Stand-in for com.lunar.calendar.util.LunarSolarConverter, handing on to ICU's ChineseCalendar.
// A leap month reads as its month number; lunar dates given in are never in a leap month.
package com.lunar.calendar.util;

import android.icu.util.ChineseCalendar;

import com.lunar.calendar.model.Lunar;
import com.lunar.calendar.model.Solar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LunarSolarConverter {
    // ChineseCalendar's extended year minus this is the Gregorian year the lunar year begins in.
    private static final int YEAR_OFFSET = 2637;

    public static Lunar solarToLunar(Solar solar) {
        ChineseCalendar c = new ChineseCalendar();
        c.setTime(new GregorianCalendar(solar.solarYear, solar.solarMonth - 1, solar.solarDay).getTime());
        Lunar lunar = new Lunar();
        lunar.lunarYear = c.get(ChineseCalendar.EXTENDED_YEAR) - YEAR_OFFSET;
        lunar.lunarMonth = c.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = c.get(ChineseCalendar.DAY_OF_MONTH);
        return lunar;
    }

    public static Solar lunarToSolar(Lunar lunar) {
        ChineseCalendar c = new ChineseCalendar();
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, lunar.lunarYear + YEAR_OFFSET);
        c.set(ChineseCalendar.MONTH, lunar.lunarMonth - 1);
        c.set(ChineseCalendar.DAY_OF_MONTH, lunar.lunarDay);
        Calendar g = Calendar.getInstance();
        g.setTime(c.getTime());
        Solar solar = new Solar();
        solar.solarYear = g.get(Calendar.YEAR);
        solar.solarMonth = g.get(Calendar.MONTH) + 1;
        solar.solarDay = g.get(Calendar.DAY_OF_MONTH);
        return solar;
    }
}
