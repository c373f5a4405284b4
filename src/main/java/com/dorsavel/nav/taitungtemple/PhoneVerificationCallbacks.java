/*
 * Reacts to Firebase phone-number verification on behalf of a LoginActivity, writing results into
 * its fields and driving its screen through LoginActivity.setLoginState with the values 2, 3 or 4.
 * A completed verification signs in at once, and a sent code is stored so the user can enter it
 * later. A failure sets the state to 3.
 */
package com.dorsavel.nav.taitungtemple;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    final LoginActivity activity;

    PhoneVerificationCallbacks(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        Log.d(LoginActivity.TAG, "onVerificationCompleted:" + credential);

        // Completion and failure both end the verification attempt, so the flag is cleared before
        // the UI changes.
        activity.verificationStarted = false;

        // Update the UI and attempt sign in with the phone credential
        LoginActivity.setLoginState(activity, 4, credential);
        LoginActivity.signInWithPhoneCredential(activity, credential);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        Log.w(LoginActivity.TAG, "onVerificationFailed", e);

        activity.verificationStarted = false;

        // Only these two exception types give the user a specific message; any other failure is
        // just logged before the state change below.
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            // Invalid request
            activity.phoneInput.setError("Invalid phone number.");
        } else if (e instanceof FirebaseTooManyRequestsException) {
            // The SMS quota for the project has been exceeded
            Snackbar.make(activity.findViewById(android.R.id.content), "Quota exceeded.",
                    Snackbar.LENGTH_SHORT).show();
        }

        // Update UI
        LoginActivity.setLoginState(activity, 3);
    }

    @Override
    public void onCodeSent(String verificationId,
                           PhoneAuthProvider.ForceResendingToken token) {
        // The verification id and resend token are kept on the activity. Firebase needs the id to
        // turn the code the user types into a credential, and the token to request a resend.
        Log.d(LoginActivity.TAG, "onCodeSent:" + verificationId);

        // Update UI
        activity.verificationId = verificationId;
        activity.resendToken = token;
        LoginActivity.setLoginState(activity, 2);
    }
}
