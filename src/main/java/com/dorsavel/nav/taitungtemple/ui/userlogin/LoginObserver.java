package com.dorsavel.nav.taitungtemple.ui.userlogin;

import android.arch.lifecycle.ac;

/**
 * Keeps a reference to the fragment that creates it in observeLogin.
 */
class LoginObserver implements ac<String> {

    final UserLoginFragment fragment;
    LoginObserver(UserLoginFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(String s) {

    }
}
