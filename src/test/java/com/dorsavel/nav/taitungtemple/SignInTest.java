/*
 * Runs sign-in and sign-out through the app's screens with the authentication library's intents.
 * Tests start LoginActivity, click its buttons to capture the sign-in request, then feed back a
 * success or failure result. They check the activity's own result, its finishing, and the login
 * record written under UserLoginInfos for this user and device. The drawer test follows the last
 * menu item, whose title switches between Login and Logout as the signed-in user changes. Each
 * test first signs out and clears stored records, because users and stored data persist across
 * Robolectric tests.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

/** Signing in through LoginActivity and out through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Sets a fixed ANDROID_ID and returns it, so the device key under the user's login record is
     * known before the activity writes it.
     */
    private static String androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        return "a1b2c3d4";
    }

    /** Opens the drawer, scrolls to its last row and clicks it, as a finger would. */
    private static void clickLastRow(Activity activity, String text) {
        activity.findViewById(R.id.btn_settings).performClick();
        RecyclerView rows = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.nav_view)).getChildAt(0);
        // Scrolls to the end so the last row is bound to a view; the recycler holds views only for
        // rows it has laid out.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        clickRow(rows, text);
        TestSupport.idle();
    }

    /**
     * Searches the tree depth-first for a TextView with exactly this text, then climbs to the
     * nearest ancestor with a click listener. The search does not stop at a match, so the text
     * must be unique among bound rows.
     */
    private static void clickRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickRow(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Clicks the given button and returns the request it started. The request must use code 123
     * and the sign-in action, and must name only the one expected provider.
     */
    private static Intent askSignIn(LoginActivity login, int button, String provider) {
        View view = login.findViewById(button);
        // The sign-in button is a frame around the button that takes the touch.
        (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(123, asked.requestCode);
        assertEquals(AuthUI.ACTION_SIGN_IN, asked.intent.getAction());
        assertEquals(Collections.singletonList(provider),
                asked.intent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS));
        return asked.intent;
    }

    @Test
    public void signInRecordsTheLoginAndFinishes() {
        AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication());
        TestSupport.write("UserLoginInfos", null);
        // The stored push token must be copied into the login record as pushToken.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tokenvalue", "push-token").commit();
        String device = androidId();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The member button must ask for the password provider. Its request is only checked; the
        // result is delivered to the later phone request.
        askSignIn(login, R.id.btn_mem_login, "password");
        Intent asked = askSignIn(login, R.id.btn_login, "phone");

        // The expected uid keeps only the digits of the number: "+886 912 345 678" becomes
        // phone_886912345678.
        TestSupport.signIn("+886 912 345 678");
        // Lower bound for signInOutTime; the upper bound is read after the result has been
        // handled.
        long before = System.currentTimeMillis();
        // Clears earlier output, so the log check below can only match lines written while this
        // result is handled.
        ShadowLog.clear();
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent());
        TestSupport.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        Map<?, ?> info = TestSupport.read("UserLoginInfos/phone_886912345678/" + device).getValue(Map.class);
        assertEquals("push-token", info.get("pushToken"));
        assertEquals("Android", info.get("deviceType"));
        assertEquals("phone_886912345678", info.get("uid"));
        long time = ((Number) info.get("signInOutTime")).longValue();
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // A log line of the snapshot keyed by the uid is required, not just the write.
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(l -> l.msg.startsWith("DataSnapshot { key = phone_886912345678,")));
    }

    @Test
    public void signedInOpensAndFinishesAtOnceAndFailureReturnsTheError() {
        AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication());
        TestSupport.write("UserLoginInfos", null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent asked = askSignIn(login, R.id.btn_login, "phone");
        // A cancelled result carrying an error must be passed back to the caller under
        // LOGINREQUEST_ERROR_1, with nothing written to UserLoginInfos.
        shadowOf(login).receiveResult(asked, Activity.RESULT_CANCELED,
                new Intent().putExtra(IdpResponse.EXTRA_ERROR, "No network"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals("No network", shadowOf(login).getResultIntent().getStringExtra("LOGINREQUEST_ERROR_1"));
        assertTrue(login.isFinishing());
        assertNull(TestSupport.read("UserLoginInfos").getValue(Object.class));

        TestSupport.signIn("0987654321");
        String device = androidId();
        // With a user already signed in, the activity must finish with RESULT_OK during setup and
        // still write the record, without any button press.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        assertEquals("Android", TestSupport.read("UserLoginInfos/phone_0987654321/" + device)
                .getValue(Map.class).get("deviceType"));
    }

    @Test
    public void drawerLogoutSignsOut() {
        AuthUI.getInstance().signOut(RuntimeEnvironment.getApplication());
        ActivityController<CenterHubActivity> controller = Robolectric.buildActivity(CenterHubActivity.class).setup();
        CenterHubActivity hub = controller.get();
        NavigationView nav = hub.findViewById(R.id.nav_view);
        MenuItem logout = nav.getMenu().findItem(R.id.nav_logout);
        assertEquals("Login", logout.getTitle().toString());
        TestSupport.signIn("0911000111");
        // The title is checked only after a pause and resume, so the menu's title is expected to
        // refresh when the screen resumes.
        controller.pause().resume();
        assertEquals("Logout", logout.getTitle().toString());

        // Logout must sign out and relabel the item, but start no screen. Only the Login row then
        // opens LoginActivity.
        clickLastRow(hub, "Logout");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Login", logout.getTitle().toString());
        assertNull(shadowOf(hub).getNextStartedActivity());

        clickLastRow(hub, "Login");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
