/*
 * Tests the first-launch path. MainActivity must record the device's locale profile and subscribe
 * to promotion topics, then open the hub. startAndReadInput clears the Users node, starts
 * MainActivity, and waits for the hub to be started. It then reads the single UserInput stored
 * under this instance's token. Each test sets the locale with a resource qualifier and checks the
 * numeric codes it maps to.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.dorsavel.nav.taitungtemple.data.UserInput;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private UserInput startAndReadInput() throws Exception {
        TestSupport.write("Users", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 10 seconds, because the record is written and the hub started asynchronously
        // after setup.
        Intent next = TestSupport.waitForStartedActivity(10000);
        assertEquals(CenterHubActivity.class.getName(), next.getComponent().getClassName());
        DataSnapshot users = TestSupport.read("Users/" + FirebaseInstanceId.getInstance().getToken());
        Iterator<DataSnapshot> children = users.getChildren().iterator();
        UserInput input = children.next().getValue(UserInput.class);
        // Exactly one child must exist; clearing Users at the start keeps earlier runs from adding
        // to it.
        assertTrue(!children.hasNext());
        return input;
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void startupRecordsTheLocaleAndOpensTheHub() throws Exception {
        UserInput input = startAndReadInput();
        // zh-rTW maps to 3 for both language and country. A fresh user gets gender 0, age 1 and an
        // empty email.
        assertEquals(3, input.getLanguage());
        assertEquals(3, input.getCountry());
        assertEquals(0, input.getGender());
        assertEquals(1, input.getAge());
        assertEquals("", input.getEmail());
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID), input.getAndroid_id());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Promotion"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Promotion_Android"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseLocaleIsOne() throws Exception {
        // Only the field each locale changes is checked: ja gives language 1, ko gives country 2,
        // and fr, which has no mapping, gives language 0.
        assertEquals(1, startAndReadInput().getLanguage());
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanLocaleIsTwo() throws Exception {
        assertEquals(2, startAndReadInput().getCountry());
    }

    @Test
    @Config(qualifiers = "fr")
    public void otherLocaleIsZero() throws Exception {
        assertEquals(0, startAndReadInput().getLanguage());
    }
}
