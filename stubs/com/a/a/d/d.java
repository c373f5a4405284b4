// Stand-in for the calendar picker's host interface: a day was long-pressed.
package com.a.a.d;

public interface d {
    void a(com.a.a.c.a_2 day);
}
