/*
 * Robolectric tests for three screens backed by the Realtime Database through TestSupport. The
 * survey in InputActivity writes one UserInput under Users/<token>. NewsActivity and
 * AttractionsActivity list the News and Attractions nodes and keep following changes until they
 * are destroyed. Each test first clears the nodes it uses with write(path, null), so data left by
 * another test cannot change row counts or order. The helpers build GalleryItem and TempleInfo
 * values and read the text of bound rows.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.data.GalleryItem;
import com.dorsavel.nav.taitungtemple.data.GallerySection;
import com.dorsavel.nav.taitungtemple.data.TempleInfo;
import com.dorsavel.nav.taitungtemple.data.UserInput;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/** The survey, the news list and the attractions list. */
@RunWith(RobolectricTestRunner.class)
public class CloudListsTest {

    /**
     * Returns the single child under Users/<token>. The assertion that no second child exists
     * proves that one submit wrote exactly one record, under a generated key the test never needs
     * to know.
     */
    private static UserInput onlyInput(String token) {
        Iterator<DataSnapshot> it = TestSupport.read("Users/" + token).getChildren().iterator();
        UserInput input = it.next().getValue(UserInput.class);
        assertFalse(it.hasNext());
        return input;
    }

    /**
     * Builds a fresh form, fills only the email and submits, so every spinner keeps its default
     * position.
     */
    private static InputActivity submitSurvey(String email) {
        InputActivity form = Robolectric.buildActivity(InputActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        form.findViewById(R.id.bt_start).performClick();
        return form;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers idle
     * first and ask only for rows on screen.
     */
    private static TextView text(Activity a, int row, int id) {
        RecyclerView list = a.findViewById(R.id.recycleview);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * Each description becomes one GallerySection. The news test expects the sections joined by
     * newlines: ("Line one", "Line two") is shown as "Line one\nLine two".
     */
    private static GalleryItem news(String title, String url, String... descriptions) {
        GalleryItem item = new GalleryItem();
        item.setTitle(title);
        item.setUrl(url);
        item.setDescriptions(new ArrayList<>());
        for (String d : descriptions) {
            GallerySection s = new GallerySection();
            s.setDescription(d);
            item.getDescriptions().add(s);
        }
        return item;
    }

    private static TempleInfo place(String title, String titleEn, String address, String addressEn) {
        TempleInfo info = new TempleInfo();
        info.setTitle(title);
        info.setTitle_en(titleEn);
        info.setAddress(address);
        info.setAddress_en(addressEn);
        info.setUrl("https://spot.example/" + title);
        return info;
    }

    /**
     * Follows the start button into the survey and submits it, then checks every stored answer and
     * the opening of the hub.
     */
    @Test
    public void surveySavesTheAnswersAndOpensTheHub() throws Exception {
        // Gives the device a known ANDROID_ID so the stored android_id can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_start).performClick();
        // The start button must open InputActivity and finish MainActivity, so Back does not
        // return to the start screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Waits for the further activity that MainActivity starts after setup, the same one
        // AppLauncher waits for, before clearing Users.
        TestSupport.waitForStartedActivity(10000);
        TestSupport.write("Users", null);

        InputActivity form = Robolectric.buildActivity(InputActivity.class, open).setup().get();
        // The language spinner is expected to start at position 3 here, and the stored language
        // and country are both 3 below.
        assertEquals(3, ((Spinner) form.findViewById(R.id.sp_language)).getSelectedItemPosition());
        ((Spinner) form.findViewById(R.id.sp_gender)).setSelection(1);
        ((EditText) form.findViewById(R.id.et_email)).setText("visitor@mail.example");
        // Wall-clock readings taken before the click and after the read bracket the stored
        // timeStamp, so the stamp has to be taken at submit time.
        long before = System.currentTimeMillis();
        form.findViewById(R.id.bt_start).performClick();
        assertEquals(CenterHubActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        // No tokenvalue preference is saved in this test, so the record sits under the instance-id
        // token.
        UserInput input = onlyInput(FirebaseInstanceId.getInstance().getToken());
        // The values are compared in this order: language, country, gender, age, loginType. Gender
        // 1 is the spinner position picked above.
        assertEquals(Arrays.asList(3, 3, 1, 1, 0), Arrays.asList(input.getLanguage(), input.getCountry(),
                input.getGender(), input.getAge(), input.getLoginType()));
        assertEquals("visitor@mail.example", input.getEmail());
        assertEquals("a1b2c3d4", input.getAndroid_id());
        assertTrue(input.getTimeStamp() >= before && input.getTimeStamp() <= System.currentTimeMillis());
    }

    /**
     * The key of a survey record comes from the tokenvalue preference, then from the instance-id
     * token, and finally from the literal "none".
     */
    @Test
    public void surveyTokenIsThePreferenceElseTheInstanceIdElseNone() throws Exception {
        TestSupport.write("Users", null);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tokenvalue", "saved-token").commit();
        // An empty email is still stored, as an empty string.
        submitSurvey("");
        assertEquals("", onlyInput("saved-token").getEmail());

        // An empty preference counts as missing, so the next submit falls back to the instance id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tokenvalue", "").commit();
        // Sets the instance id's private token field to null through reflection, to reach the last
        // fallback. The finally block restores it so later tests still get a token.
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        Object saved = token.get(FirebaseInstanceId.getInstance());
        token.set(FirebaseInstanceId.getInstance(), null);
        try {
            submitSurvey("x@mail.example");
        } finally {
            token.set(FirebaseInstanceId.getInstance(), saved);
        }
        assertEquals("x@mail.example", onlyInput("none").getEmail());
    }

    /**
     * News rows show the title and the joined sections. The more button opens the url, and rows
     * added later appear without reopening the screen.
     */
    @Test
    public void newsListsTheDatabaseItems() {
        TestSupport.write("News", null);
        // n2 is written before n1 yet n1 comes first, so rows follow key order rather than write
        // order.
        TestSupport.write("News/n2", news("Second", ""));
        TestSupport.write("News/n1", news("First", "https://news.example/1", "Line one", "Line two"));
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TestSupport.idle();

        assertEquals("First", text(activity, 0, R.id.tv_title).getText().toString());
        assertEquals("Line one\nLine two", text(activity, 0, R.id.tv_description).getText().toString());
        assertEquals("Second", text(activity, 1, R.id.tv_title).getText().toString());
        // An item without sections shows an empty description. An empty url leaves the more button
        // without any click listener.
        assertEquals("", text(activity, 1, R.id.tv_description).getText().toString());
        assertFalse(text(activity, 1, R.id.bt_more).hasOnClickListeners());

        // With a url, more starts ACTION_VIEW pinned to the Chrome package.
        text(activity, 0, R.id.bt_more).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/1", view.getDataString());
        assertEquals("com.android.chrome", view.getPackage());

        // A child added after the screen opened becomes a third row, which shows that the activity
        // keeps listening instead of reading once.
        TestSupport.write("News/n3", news("Third", ""));
        TestSupport.idle();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        assertEquals("Third", text(activity, 2, R.id.tv_title).getText().toString());
    }

    /**
     * Checks that more falls back to an unpinned view intent when Chrome cannot take it, and that
     * both a data change and a cancelled read hide the progress dialog.
     */
    @Test
    public void newsOpensAnyBrowserWithoutChromeAndHidesProgress() {
        TestSupport.write("News", null);
        TestSupport.write("News/n1", news("Only", "https://news.example/only", "Text"));
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TestSupport.idle();

        // With checkActivities on, startActivity fails for intents no registered activity
        // resolves. Only a generic browser is registered, so the screen must retry without the
        // Chrome package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/only")), browser);
        text(activity, 0, R.id.bt_more).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://news.example/only", view.getDataString());
        assertNull(view.getPackage());

        // The progress dialog opened here must close on the next data change, which also updates
        // the row's title.
        activity.showProgress();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.write("News/n1/Title", "Changed");
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Changed", text(activity, 0, R.id.tv_title).getText().toString());

        activity.showProgress();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Calls onCancelled directly on a new NewsPostListener for the same activity. The stub
        // error supplies only an exception.
        new NewsPostListener(activity).onCancelled(new DatabaseError() {
            @Override
            public Exception toException() {
                return new Exception("denied");
            }
        });
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A new first row that lands on a recycled holder must lose the more listener of the row it
     * replaces, in both lists.
     */
    @Test
    public void aRefreshedRowWithoutUrlHasNoMoreAction() {
        TestSupport.write("News", null);
        TestSupport.write("Attractions", null);
        // Three rows with urls are bound first, so the holders already have listeners attached.
        for (int i = 1; i <= 3; i++) {
            TestSupport.write("News/n" + i, news("N" + i, "https://news.example/" + i));
            TestSupport.write("Attractions/a" + i, place("P" + i, "", "", ""));
        }
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        AttractionsActivity places = Robolectric.buildActivity(AttractionsActivity.class).setup().get();
        TestSupport.idle();
        // n0 sorts before n1 in the news. In the reversed attractions list the last key, a9, comes
        // first.
        TestSupport.write("News/n0", news("New", ""));
        TempleInfo noUrl = place("New", "", "", "");
        noUrl.setUrl("");
        TestSupport.write("Attractions/a9", noUrl);
        TestSupport.idle();
        for (Activity a : new Activity[]{news, places}) {
            assertEquals("New", text(a, 0, R.id.tv_title).getText().toString());
            assertFalse(text(a, 0, R.id.bt_more).hasOnClickListeners());
        }
    }

    /**
     * After destroy the lists must stop following the database, so children written later leave
     * each list at 1 item.
     */
    @Test
    public void closedListsTakeNoMoreUpdates() {
        TestSupport.write("News", null);
        TestSupport.write("Attractions", null);
        TestSupport.write("News/n1", news("N1", ""));
        TestSupport.write("Attractions/a1", place("P1", "", "", ""));
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
        ActivityController<AttractionsActivity> places = Robolectric.buildActivity(AttractionsActivity.class).setup();
        TestSupport.idle();
        news.pause().stop().destroy();
        places.pause().stop().destroy();
        TestSupport.write("News/n2", news("N2", ""));
        TestSupport.write("Attractions/a2", place("P2", "", "", ""));
        TestSupport.idle();
        assertEquals(1, news.get().newsItems.size());
        assertEquals(1, places.get().attractions.size());
    }

    /**
     * Attractions appear in reverse key order. In the default locale a row uses titleEn and
     * addressEn only when addressEn is set: Beach has an empty addressEn and keeps "Beach" and
     * "Road 2", while Park shows "Forest Park" and "1 Forest Rd".
     */
    @Test
    public void attractionsListInReverseWithEnglishFields() {
        TestSupport.write("Attractions", null);
        TestSupport.write("Attractions/a1", place("Park", "Forest Park", "Road 1", "1 Forest Rd"));
        TestSupport.write("Attractions/a2", place("Beach", "Sea Beach", "Road 2", ""));
        AttractionsActivity activity = Robolectric.buildActivity(AttractionsActivity.class).setup().get();
        TestSupport.idle();

        assertEquals("Beach", text(activity, 0, R.id.tv_title).getText().toString());
        assertEquals("Road 2", text(activity, 0, R.id.tv_description).getText().toString());
        assertEquals("Forest Park", text(activity, 1, R.id.tv_title).getText().toString());
        assertEquals("1 Forest Rd", text(activity, 1, R.id.tv_description).getText().toString());

        // More opens WebPromotionActivity with the title as shown and the stored url.
        text(activity, 1, R.id.bt_more).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPromotionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Forest Park", web.getStringExtra("Title"));
        assertEquals("https://spot.example/Park", web.getStringExtra("Url"));
    }

    /**
     * Under zh-rTW the default title and address are shown even though English ones exist.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void attractionsKeepTheirFieldsForOtherLanguages() {
        TestSupport.write("Attractions", null);
        TestSupport.write("Attractions/a1", place("Park", "Forest Park", "Road 1", "1 Forest Rd"));
        AttractionsActivity activity = Robolectric.buildActivity(AttractionsActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("Park", text(activity, 0, R.id.tv_title).getText().toString());
        assertEquals("Road 1", text(activity, 0, R.id.tv_description).getText().toString());
    }
}
