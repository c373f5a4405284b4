// Stand-in for the calendar picker's day class com.a.a.c.a: a date, month 1-based.
package com.a.a.c;

public class a_2 {
    public final int c;
    public final int b;
    public final int a;

    public a_2(int year, int month, int day) {
        c = year;
        b = month;
        a = day;
    }

    public a_2 b() {
        return this;
    }
}
