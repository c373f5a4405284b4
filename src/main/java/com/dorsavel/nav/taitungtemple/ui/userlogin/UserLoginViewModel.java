/*
 * View model with observable loading and message fields for data binding, a loginAction callback
 * the fragment assigns, and a lazily created result LiveData.
 */
package com.dorsavel.nav.taitungtemple.ui.userlogin;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.dorsavel.nav.taitungtemple.utilities.Action;

public class UserLoginViewModel extends ViewModel {
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableField<String> message = new ObservableField<>();
    public Action loginAction;

    private MutableLiveData<String> result;

    /**
     * Creates the LiveData on the first call and returns the same instance afterwards, so
     * observing and setting values work on one object.
     */
    public MutableLiveData<String> getResult() {
        if (this.result == null) {
            this.result = new MutableLiveData<String>();
        }

        return this.result;
    }
}
