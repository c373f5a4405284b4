// Stand-in for the calendar picker's host interface: a day was tapped.
package com.a.a.d;

public interface h {
    void b(com.a.a.c.a_2 day);
}
