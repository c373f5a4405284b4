package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;

/**
 * Result of signing in with a phone credential. Success passes the user on with state 6; failure
 * sets state 5.
 */
class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    final LoginActivity activity;

    SignInCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(LoginActivity.TAG, "signInWithCredential:success");

            FirebaseUser user = task.getResult().getUser();

            LoginActivity.signInWithUser(activity, 6, user);

        } else {
            // Sign in failed, display a message and update the UI
            Log.w(LoginActivity.TAG, "signInWithCredential:failure", task.getException());

            // Only an invalid code marks the code field. Other failures just log and change state.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                // The verification code entered was invalid
                activity.codeInput.setError("Invalid code.");
            }

            // Update UI
            LoginActivity.setLoginState(activity, 5);
        }
    }
}
