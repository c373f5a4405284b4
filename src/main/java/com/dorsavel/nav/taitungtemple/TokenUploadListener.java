/*
 * Handles the result of an instance-ID request. On failure it logs the exception and stops, so
 * nothing is stored or uploaded. On success it saves the token in the default shared preferences
 * and writes the given UserInput to Firebase under that token.
 */
package com.dorsavel.nav.taitungtemple;

import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.InstanceIdResult;
import com.dorsavel.nav.taitungtemple.data.UserInput;

import timber.log.Timber;

class TokenUploadListener implements OnCompleteListener<InstanceIdResult> {
    final MainActivity mainActivity;
    final UserInput userInput;

    TokenUploadListener(MainActivity mainActivity, UserInput userInput) {
        this.mainActivity = mainActivity;
        this.userInput = userInput;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Timber.e("getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = task.getResult().getToken();
        Timber.e(token);
        // Each preference edit is applied on its own. "tokenvalue" is the key RaffleResultActivity
        // reads first, so raffle records are filed under this same token.
        PreferenceManager.getDefaultSharedPreferences(this.mainActivity.getApplicationContext()).edit().putBoolean("sentTokenToServer", true).apply();
        PreferenceManager.getDefaultSharedPreferences(this.mainActivity.getApplicationContext()).edit().putString("tokenvalue", token).apply();
        // push() adds a new child under Users/<token> on every successful completion, so repeated
        // runs add more entries instead of overwriting one.
        FirebaseDatabase.getInstance().getReference("").child("Users").child(token).push().setValue(userInput);
    }
}
