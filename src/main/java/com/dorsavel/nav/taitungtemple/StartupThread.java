/*
 * Does the startup work for MainActivity on its own thread. It builds a UserInput from the
 * device's Android ID and locale, uploads it, subscribes to topics and waits two seconds, then
 * always moves on to CenterHubActivity.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.provider.Settings;

import com.dorsavel.nav.taitungtemple.data.UserInput;

import java.util.Locale;

class StartupThread extends Thread {
    final MainActivity activity;

    StartupThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String android_id = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Locale locale = activity.getResources().getConfiguration().locale;
            int country = 0;
            int language = 0;
            // Only the language code is compared, so any Chinese locale (zh-CN as well as zh-TW)
            // gives 3. Japanese gives 1, Korean gives 2, and every other language keeps 0.
            if (locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
                country = 3;
                language = 3;
            } else if (locale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
                country = 1;
                language = 1;
            } else if (locale.getLanguage().equals(Locale.KOREA.getLanguage())) {
                country = 2;
                language = 2;
            }

            UserInput userInput = new UserInput();
            userInput.setLanguage(language);
            userInput.setCountry(country);
            // Gender, age and email have no source at startup, so the fixed values 0, 1 and an
            // empty string are sent.
            userInput.setGender(0);
            userInput.setAge(1);
            userInput.setEmail("");
            userInput.setAndroid_id(android_id);
            activity.uploadUserInput(userInput);
            activity.subscribeTopics();
            sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even when a step above throws, so startup always ends on the
            // hub screen with MainActivity finished.
            Intent activityChangeIntent = new Intent();
            activityChangeIntent.setClass(activity, CenterHubActivity.class);
            activity.startActivity(activityChangeIntent);
            activity.finish();
        }
    }
}
