// Stand-in for the calendar picker's host interface: the shown month was changed.
package com.a.a.d;

public interface e {
    void a(int year, int month);
}
