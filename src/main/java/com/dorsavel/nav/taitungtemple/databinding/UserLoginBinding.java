/*
 * Base binding for the login layout. It exposes the login button, the message text and the root
 * layout as final fields and holds the UserLoginViewModel for subclasses. Subclasses supply
 * setViewModel and the binding logic.
 */
package com.dorsavel.nav.taitungtemple.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.ui.userlogin.UserLoginViewModel;

public abstract class UserLoginBinding extends ViewDataBinding {
    public final Button loginButton;
    public final TextView messageView;
    public final ConstraintLayout rootLayout;
    /**
     * Protected so the subclass can read it when a click arrives. It is null until setViewModel is
     * called.
     */
    protected UserLoginViewModel viewModel;

    /**
     * localFieldCount is passed through to ViewDataBinding unchanged.
     */
    protected UserLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button loginButton, TextView messageView, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.messageView = messageView;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(UserLoginViewModel viewModel);
}
