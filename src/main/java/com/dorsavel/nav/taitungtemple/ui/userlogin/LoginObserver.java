/*
 * Observer for the login fragment's String result; it keeps the fragment but ignores each value.
 */
package com.dorsavel.nav.taitungtemple.ui.userlogin;

import android.arch.lifecycle.Observer;

class LoginObserver implements Observer<String> {

    final UserLoginFragment fragment;
    LoginObserver(UserLoginFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(String s) {

    }
}
