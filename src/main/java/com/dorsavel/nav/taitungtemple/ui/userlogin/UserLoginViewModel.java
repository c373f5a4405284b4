package com.dorsavel.nav.taitungtemple.ui.userlogin;

import android.arch.lifecycle.ab;
import android.arch.lifecycle.ak;
import android.databinding.j;
import android.databinding.l;

import com.dorsavel.nav.taitungtemple.utilities.Action;

public class UserLoginViewModel extends ak {
    public j loading = new j(false);
    public l<String> message = new l<>();
    public Action loginAction;

    private ab<String> result;

    /**
     * Created on first call, so every later call on this view model returns the same instance.
     */
    public ab<String> getResult() {
        if (this.result == null) {
            this.result = new ab<String>();
        }

        return this.result;
    }
}
