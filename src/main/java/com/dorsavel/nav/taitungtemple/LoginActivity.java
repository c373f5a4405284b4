/*
 * Signs the user in through FirebaseUI and records each login under UserLoginInfos/<uid>/<device
 * id>, while also listening to that uid's node. If a user is already signed in, onCreate records
 * the login and finishes at once with RESULT_OK. Otherwise the buttons start a FirebaseUI flow
 * with request code 123, and onActivityResult either records the login and returns RESULT_OK or
 * returns RESULT_CANCELED with the error text. The phone verification path runs only when
 * phoneLoginEnabled is true. The static setLoginState and signIn helpers let the callback classes
 * reach this activity's private methods.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorsavel.nav.taitungtemple.data.CloudData;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    final static String TAG = LoginActivity.class.getSimpleName();

    /**
     * Gates both the creation of the verification callbacks in onCreate and the verification
     * restart in onStart.
     */
    private Boolean phoneLoginEnabled = false;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    EditText phoneInput;
    EditText codeInput;
    /**
     * Set by verifyPhone, and onStart reads it to start verification again for the number in
     * phoneInput.
     */
    boolean verificationStarted = false;
    String verificationId;
    PhoneAuthProvider.ForceResendingToken resendToken;
    FirebaseAuth auth;
    FirebaseUser currentUser;
    /**
     * Holds the query and listener that listenToLoginRecord registered last, so that the next call
     * and onDestroy detach the same pair.
     */
    Query loginQuery;
    PostValueListener loginListener;

    /**
     * The phone provider list used by startLogin(1). onMemberLoginClicked builds its own
     * email-only list under the same name.
     */
    List<AuthUI.IdpConfig> authProviders = Arrays.asList(
            new AuthUI.IdpConfig.PhoneBuilder().build());

    private static void onTaskComplete(Task<Void> task) {

    }

    /**
     * A non-null user goes on with code 6, while null falls back to the auth object's current user
     * with code 1.
     */
    private void onUserReady(FirebaseUser user)
    {
        if(user != null)
            signInWithUser(6, user);
        else
            signInCurrentUser(1);
    }

    void onGoogleAccount(GoogleSignInAccount account)
    {

    }

    /**
     * signInWithUser, signInWithCredentialResult and signInCurrentUser all end in onSignInResult,
     * passing either a user or a credential with the other left null.
     */
    private void signInWithUser(int requestCode, FirebaseUser user)
    {
        onSignInResult(requestCode, user, null);
    }

    private void signInWithCredentialResult(int requestCode, PhoneAuthCredential token)
    {
        onSignInResult(requestCode, null, token);
    }

    private void signInCurrentUser(int requestCode)
    {
        onSignInResult(requestCode, auth.getCurrentUser(), null);
    }

    private void onSignInResult(int requestCode, FirebaseUser user, PhoneAuthCredential token)
    {

    }

    // Entry points for the verification and sign-in callbacks, which live in their own classes.
    static void setLoginState(LoginActivity activity, int state)
    {
        activity.signInCurrentUser(state);
    }

    static void setLoginState(LoginActivity activity, int state, PhoneAuthCredential credential)
    {
        activity.signInWithCredentialResult(state, credential);
    }

    static void signInWithUser(LoginActivity activity, int state, FirebaseUser user)
    {
        activity.signInWithUser(state, user);
    }

    static void signInWithPhoneCredential(LoginActivity activity, PhoneAuthCredential credential)
    {
        activity.signInWithPhoneCredential(credential);
    }

    /**
     * Passing the activity to addOnCompleteListener ties the listener to this activity's
     * lifecycle, and completion is handled by SignInCompleteListener.
     */
    private void signInWithPhoneCredential(PhoneAuthCredential credential)
    {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new SignInCompleteListener(this));
    }

    private void verifyPhone(String phoneNumber)
    {
        // Uses a 60-second timeout and reports progress to verificationCallbacks, which onCreate
        // creates only when phone login is enabled. verifyPhone is reached only from onStart under
        // the same flag.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this,
                verificationCallbacks);
        verificationStarted = true;
    }

    private boolean validatePhoneNumber()
    {
        // Only emptiness is checked here, and the number's format is left to Firebase.
        String phoneNumber = phoneInput.getText().toString();
        if(TextUtils.isEmpty(phoneNumber))
        {
            phoneInput.setError("Invalid phone number.");
            return false;
        }
        return true;
    }

    void startLogin(int type)
    {
        // Type 1 opens the phone sign-in UI, and any other type signs out through AuthUI and
        // ignores the result.
        if(type == 1)
        {
            Intent signInIntent = AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(authProviders).build();

            startActivityForResult(
                    signInIntent,
                    123);
        }
        else
        {
            AuthUI.getInstance().signOut(this).addOnCompleteListener(
                    task -> onTaskComplete(task));
        }
    }

    private void onPhoneLoginClicked(View view)
    {
        startLogin(1);
    }

    private void onMemberLoginClicked(View view)
    {
        List<AuthUI.IdpConfig> authProviders = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build());

        // Uses the same request code, 123, as the phone flow, so onActivityResult handles both
        // flows the same way.
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(authProviders)
                        .build(),
                123);
    }

    void listenToLoginRecord(String uid)
    {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String token = sharedPref.getString("tokenvalue", "");
        if(token == null || token.isEmpty())
        {
            token = FirebaseInstanceId.getInstance().getToken();
        }

        try
        {
            // addValueEventListener keeps firing on every change under UserLoginInfos/<uid> until
            // the next call or onDestroy removes it.
            DatabaseReference dataRef = FirebaseDatabase.getInstance().getReference("UserLoginInfos");
            PostValueListener login = new PostValueListener(this);
            Query queryConfig = dataRef.child(uid);
            // Detaching the earlier pair first keeps only one listener active when this method
            // runs again.
            if (loginQuery != null) {
                loginQuery.removeEventListener(loginListener);
            }
            loginQuery = queryConfig;
            loginListener = login;
            queryConfig.addValueEventListener(login);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    void uploadLoginInfo(String uid)
    {
        // ANDROID_ID is the last path segment, so each device of a user gets its own record, and a
        // repeat login from the same device overwrites that record.
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String token = sharedPref.getString("tokenvalue", "");
        if(token == null || token.isEmpty())
        {
            token = FirebaseInstanceId.getInstance().getToken();
            // Follows the same fallback as elsewhere: a missing token is stored as the literal
            // none.
            if(token == null || token.isEmpty())
                token = "none";
        }
        // The record and its path both come from the currentUser field, not from the uid argument.
        // recordLogin passes that field's uid, so the two agree.
        CloudData post = new CloudData(currentUser);
        post.setPushToken(token);
        post.setDeviceType("Android");
        // The time is stored in milliseconds since the epoch.
        post.setSignInOutTime((new Date()).getTime());
        DatabaseReference dataRef = FirebaseDatabase.getInstance().getReference("");
        dataRef.child("UserLoginInfos").child(currentUser.getUid()).child(deviceId).setValue(post);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored completely: no result is set and the activity stays open.
        if (requestCode == 123 && data != null) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // recordLogin returns false only when currentUser is null, and the method then
                // returns before finish, which leaves the activity open.
                boolean signedIn = recordLogin();
                if(!signedIn)
                    return;
                setResult(RESULT_OK);
            } else if (response != null) {
                // Sign in failed
                Intent i = new Intent();
                // The error goes back under LOGINREQUEST_ERROR_1. When the result is not OK and
                // response is null, no result is set, so the caller sees the default
                // RESULT_CANCELED.
                i.putExtra("LOGINREQUEST_ERROR_1",
                        response.getError().getLocalizedMessage());
                setResult(RESULT_CANCELED, i);
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        Button loginBt = findViewById(R.id.btn_mem_login);
        loginBt.setOnClickListener(view -> onMemberLoginClicked(view));

        SignInButton phoneLoginBt = findViewById(R.id.btn_login);
        phoneLoginBt.setSize(SignInButton.SIZE_STANDARD);
        phoneLoginBt.setOnClickListener(view -> onPhoneLoginClicked(view));

        // When a user is already signed in, the phone button is disabled, the login is recorded,
        // and the activity finishes with RESULT_OK.
        if(currentUser != null) {
            phoneLoginBt.setEnabled(false);
            boolean signedIn = recordLogin();
            if(signedIn)
            {
                setResult(RESULT_OK);
                finish();
            }
        }
        else
        {
            phoneLoginBt.setEnabled(true);
        }

        // The callbacks are created only when phone login is on, and they must exist before
        // verifyPhone passes them to the provider.
        if(phoneLoginEnabled) {
            verificationCallbacks = new PhoneVerificationCallbacks(this);
        }
    }

    private boolean recordLogin()
    {
        // The listener is started before the write, so the record written by this login is a
        // change that the listener can observe.
        if(currentUser != null)
        {
            String uid = currentUser.getUid();

            listenToLoginRecord(uid);
            uploadLoginInfo(uid);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches the last registered listener, which was built with this activity, so that it
        // stops receiving updates after destroy.
        if (loginQuery != null) {
            loginQuery.removeEventListener(loginListener);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // On every start, the last Google account, which may be null, is handed to
        // onGoogleAccount.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        onGoogleAccount(account);

        if(phoneLoginEnabled) {
            onUserReady(auth.getCurrentUser());
            // Verification restarts only if it was started before and the number field is not
            // empty.
            if(verificationStarted && validatePhoneNumber())
                verifyPhone(phoneInput.getText().toString());
        }
    }
}
