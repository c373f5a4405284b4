/*
 * Works as the start screen. onCreate installs Crashlytics through Fabric and wires the start
 * button to open InputActivity and close this screen, and every onResume launches a StartupThread
 * built with this activity. uploadUserInput writes a UserInput record under Users/<token>; when no
 * token is cached, it waits for an instance id through TokenUploadListener instead.
 * subscribeTopics subscribes to two messaging topics, and each result goes to its own listener on
 * this activity.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorsavel.nav.taitungtemple.data.UserInput;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    private void openInput(View view)
    {
        Intent i = new Intent();
        i.setClass(this, InputActivity.class);
        startActivity(i);
        // finish removes this screen, so pressing back in InputActivity does not return here.
        finish();
    }

    void uploadUserInput(UserInput userInput)
    {
        String token = "null";
        try
        {
            final SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(MainActivity.this);
            token = sharedPref.getString("tokenvalue", "");
            // With a cached token the record is pushed at once. Without one, the write is handed
            // to TokenUploadListener along with the input and happens when getInstanceId
            // completes.
            if(token != null && !token.isEmpty())
            {
                Timber.d("Token=" + token);
                // push adds a child with a generated key, so repeated uploads pile up instead of
                // replacing each other.
                FirebaseDatabase.getInstance().getReference("").child("Users").child(token).push().setValue(userInput);
            }
            else if(FirebaseInstanceId.getInstance() != null)
            {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                        new TokenUploadListener(MainActivity.this, userInput));
            }
        }
        catch (Exception e)
        {
            Timber.e(userInput.toString());
            Timber.e(e.getMessage());
        }
    }

    void subscribeTopics()
    {
        FirebaseMessaging.getInstance().subscribeToTopic("Promotion").addOnCompleteListener(
                new SilentCompleteListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic("Promotion_Android").addOnCompleteListener(
                new SilentCompleteListenerTwo(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        findViewById(R.id.bt_start).setOnClickListener(view -> openInput(view));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new thread starts on every resume, so coming back to this screen several times runs
        // the startup work several times.
        Thread startup = new StartupThread(this);
        startup.start();
    }
}
