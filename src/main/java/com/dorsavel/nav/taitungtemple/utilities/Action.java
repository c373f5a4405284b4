/*
 * Callback with no arguments and no result, such as the view model's login action.
 */
package com.dorsavel.nav.taitungtemple.utilities;

public interface Action {
    void invoke();
}
