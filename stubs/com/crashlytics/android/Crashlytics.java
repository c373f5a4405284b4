// Stand-in for the Crashlytics kit: reports nothing.
package com.crashlytics.android;

/**
 * Declares none of the kit's static logging methods.
 */
public class Crashlytics {
}
