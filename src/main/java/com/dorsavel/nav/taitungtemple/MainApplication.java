/*
 * Application subclass whose onCreate runs once per process, before any activity starts. It plants
 * a debug logging tree, enables vector drawables from resources, sets a VM policy, starts crash
 * reporting and subscribes the device to a messaging topic. It also holds one activity reference,
 * which callers store with setActivity and read back with getActivity.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class MainApplication extends MultiDexApplication {

    private static final String TAG = MainApplication.class.getSimpleName();

    /**
     * Null until setActivity is called; it then holds whatever activity a caller last stored.
     */
    private Activity activity = null;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Timber's log calls reach android.util.Log through this tree.
        Timber.plant(new Timber.DebugTree());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // An empty builder gives a VM policy with no detections and no penalties, and it replaces
        // any policy already in force.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // [START enable_crashlytics_collection]
        Fabric.with(this, new Crashlytics());

        // [START subscribe_topics]
        FirebaseMessaging.getInstance().subscribeToTopic("PromotionServices");
        // [END subscribe_topics]
        Log.d(TAG, "Subscribed to news topic");
    }
}
