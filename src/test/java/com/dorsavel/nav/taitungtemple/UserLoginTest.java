/*
 * Starts the login activity, finds the fragment in R.id.container, and checks that its view was
 * inflated through the generated binding. It then checks the view model's first result text and
 * that a click on the view's second child runs whatever loginAction the view model holds at that
 * moment.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.databinding.UserLoginBindingImpl;
import com.dorsavel.nav.taitungtemple.ui.userlogin.UserLoginFragment;
import com.dorsavel.nav.taitungtemple.ui.userlogin.UserLoginViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Test
    public void fragmentIsBoundAndTheButtonRunsTheLoginAction() {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Runs the work posted during setup before any view is inspected.
        TestSupport.idle();
        UserLoginFragment fragment = (UserLoginFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        ViewGroup root = (ViewGroup) fragment.getView();
        // setRootTag stores the binding as the root view's tag, so this shows that the layout was
        // inflated through data binding.
        assertTrue(root.getTag() instanceof UserLoginBindingImpl);

        UserLoginViewModel viewModel = ViewModelProviders.of(fragment).get(UserLoginViewModel.class);
        assertEquals("Hi Helow", viewModel.getResult().getValue());
        boolean[] ran = new boolean[1];
        // Replaced before the click, so the click sets the flag instead of running the view
        // model's own action.
        viewModel.loginAction = () -> ran[0] = true;
        // Assumes child 1 of the root is the login button, so a change in the layout's child order
        // breaks this test.
        root.getChildAt(1).performClick();
        assertTrue(ran[0]);
    }
}
