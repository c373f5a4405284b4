/*
 * Binds the login layout to a UserLoginViewModel. mapBindings finds three views, and a
 * BoundClickListener with id 1 routes button clicks back to handleClick, which runs
 * viewModel.loginAction. Dirty flags record pending work: invalidateAll and setViewModel set bits
 * and request a rebind, and executeBindings takes and clears them on the next pass. Only bit 0x4
 * leads to view work. The view model is read at click time, so replacing it needs no rebinding of
 * the button.
 */
package com.dorsavel.nav.taitungtemple.databinding;

import android.databinding.DataBindingComponent;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.generated.callback.BoundClickListener;
import com.dorsavel.nav.taitungtemple.generated.callback.ClickHandler;
import com.dorsavel.nav.taitungtemple.ui.userlogin.UserLoginViewModel;
import com.dorsavel.nav.taitungtemple.utilities.Action;

public class UserLoginBindingImpl extends UserLoginBinding implements ClickHandler {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The message view is found by its id and placed at slot 2 of the bindings array.
        sViewsWithIds.put(R.id.message, 2);
    }

    private final View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public UserLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root layout, 1 the button and 2 the message view, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[0]);
        // Clears the tags on the bound views once mapBindings has used them to locate those views.
        this.loginButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Id 1 is handed back to handleClick, which ignores it because it serves only this one
        // listener.
        this.mClickListener = new BoundClickListener(this, 1);
        // Sets bit 0x4 so the first executeBindings attaches the click listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 from setViewModel is replaced. This
            // changes nothing, since executeBindings never acts on 0x1.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(UserLoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Marks the view model as changed before the rebind request, so hasPendingBindings
            // reports true until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears under the lock, so a flag set by another thread during binding
            // survives for the following pass instead of being lost.
            mDirtyFlags = 0;
        }
        UserLoginViewModel viewModel = this.viewModel;
        // After construction the flags are 0x4, so the listener is attached. A later setViewModel
        // sets only 0x1, so the next pass does nothing here.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginButton.setOnClickListener(mClickListener);
        }
    }

    @Override
    public final void handleClick(int callbackId, View callbackArg) {
        UserLoginViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        Action LoginActionOfViewModel = null;
        boolean LoginActionOfViewModelJavaLangObjectNull = false;

        // Both ...Null variables are true when the value is present. A null view model or a null
        // loginAction makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            LoginActionOfViewModel = viewModel.loginAction;

            LoginActionOfViewModelJavaLangObjectNull = (LoginActionOfViewModel) != (null);
            if (LoginActionOfViewModelJavaLangObjectNull) {
                LoginActionOfViewModel.invoke();
            }
        }
    }
}
