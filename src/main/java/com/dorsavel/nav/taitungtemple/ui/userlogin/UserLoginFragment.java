/*
 * Login screen fragment that inflates a data-bound layout and connects it to a UserLoginViewModel.
 * onCreateView must run before onActivityCreated, which uses the stored binding to attach the view
 * model and lifecycle owner, seed a message, hook up the login action and observer, and finally
 * publish a result.
 */
package com.dorsavel.nav.taitungtemple.ui.userlogin;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.databinding.UserLoginBinding;

public class UserLoginFragment extends Fragment {

    private UserLoginViewModel viewModel;

    private UserLoginBinding binding;
    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    void onLoginAction() {
    }
    private void observeLogin(UserLoginViewModel viewModel) {
        //noinspection Convert2MethodRef
        viewModel.loginAction = () -> onLoginAction();
        viewModel.getResult().observe(this, new LoginObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.user_login_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(UserLoginViewModel.class);

        binding.setViewModel(viewModel);

        // Without a lifecycle owner, LiveData used in the layout would not update the views.
        binding.setLifecycleOwner(this);

        viewModel.message.set("test");
        observeLogin(viewModel);

        // Set after the observer is registered, so LoginObserver receives this value once the
        // fragment is started.
        viewModel.getResult().setValue("Hi Helow");
    }
}
