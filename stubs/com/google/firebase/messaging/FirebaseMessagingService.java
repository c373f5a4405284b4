// Stand-in for Firebase Cloud Messaging FirebaseMessagingService: a started Service whose intent
// extras become a RemoteMessage ("from" is the sender, every other String extra a data entry).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        Map<String, String> data = new HashMap<>();
        String from = null;
        if (extras != null) {
            from = extras.getString("from");
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                if (value != null && !key.equals("from")) {
                    data.put(key, value);
                }
            }
        }
        // Runs on the main thread here, while Firebase calls onMessageReceived on a background
        // thread.
        onMessageReceived(new RemoteMessage(from, data));
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
