/*
 * Exercises the temple guide's screens in Robolectric. Helpers start activities, click by view id,
 * and read the fragment in the hub's root frame. Results are judged by titles, texts and the
 * drawables the images were loaded from. The QR tests push a real camera preview frame through the
 * scanner view, then return its result to the hub. There the hub either shows a spot fragment or
 * opens the web promotion screen. Drawer tests open the drawer by drawing the window and click a
 * menu row by item id. They then read the next started activity, which shares the application's
 * intent queue with the other helpers.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.data.FloorFragment;
import com.dorsavel.nav.taitungtemple.utilities.RawResourceReader;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.dm7.barcodescanner.core.CameraWrapper;

/** Spots, floor guidance, QR scan, drawer, web page, gallery, floor pager, map, pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TempleGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles after setup, so fragment transactions posted during creation are applied before the
     * test looks.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static Fragment shown(CenterHubActivity hub) {
        return hub.getSupportFragmentManager().findFragmentById(R.id.root_frame);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the image's drawable was created from, so pictures can be compared
     * by id.
     */
    private static int picture(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the scan button and returns the start-for-result it made, or null if none. It first
     * drops one entry from the plain start queue, so later getNextStartedActivity calls see only
     * later starts.
     */
    private static IntentForResult tapScan(CenterHubActivity hub) {
        hub.findViewById(R.id.fab).performClick();
        shadowOf(hub).getNextStartedActivity();
        return shadowOf(hub).getNextStartedActivityForResult();
    }

    @Test
    public void spotButtonsShowTheirSpots() {
        CenterHubActivity hub = start(CenterHubActivity.class);
        click(hub, R.id.button_a2);
        View spot = shown(hub).getView();
        assertTrue(shown(hub) instanceof FloorFragment);
        assertEquals("Front Gate", text(spot, R.id.textView_title));
        assertTrue(text(spot, R.id.textView_desc).startsWith("The front gate is painted"));
        assertEquals(R.drawable.spot_2, picture(spot, R.id.imageView_pic));
        // Back must pop the spot and leave the intro page in the root frame.
        hub.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(hub) instanceof IntroFragment);
        click(hub, R.id.button_a9);
        // Read through the decor view, which finds the title in whatever fragment is now shown.
        assertEquals("Temple Garden", text(hub.getWindow().getDecorView(), R.id.textView_title));
        assertEquals(R.drawable.spot_9, picture(hub.getWindow().getDecorView(), R.id.imageView_pic));
    }

    @Test
    public void aRecreatedHubKeepsOneIntroPage() {
        ActivityController<CenterHubActivity> c = Robolectric.buildActivity(CenterHubActivity.class).setup();
        // Recreating must restore the existing intro entry rather than push a second one, so the
        // back stack stays at exactly one.
        c.recreate();
        TestSupport.idle();
        assertEquals(1, c.get().getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(c.get()) instanceof IntroFragment);
    }

    @Test
    public void navButtonShowsTheFloors() {
        CenterHubActivity hub = start(CenterHubActivity.class);
        click(hub, R.id.bt_nav);
        assertTrue(shown(hub) instanceof NavFragment);
        ViewPager pager = hub.findViewById(R.id.pager);
        NavPagerAdapter adapter = (NavPagerAdapter) pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof FirstFloorGuidanceFragment);
        // The second page's fragment must already have a view, so the pager has created both
        // floors up front.
        assertTrue(adapter.getItem(1).getView() != null && adapter.getItem(1) instanceof SecondFloorGuidanceFragment);
        TabLayout dots = hub.findViewById(R.id.tabDots);
        assertEquals(2, dots.getTabCount());
        pager.setCurrentItem(1);
        assertEquals(1, dots.getSelectedTabPosition());
        click(hub, R.id.bt_intro);
        assertTrue(shown(hub) instanceof IntroFragment);
    }

    /** A real scanner view decodes a QR code from a preview frame of Robolectric's camera. */
    @Test
    public void scannedSpotUrlShowsTheSpotOnce() throws Exception {
        CenterHubActivity hub = start(CenterHubActivity.class);
        IntentForResult scan = tapScan(hub);
        assertEquals(QrScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Only the low 16 bits are checked, because a start from a fragment carries the fragment's
        // index in the higher bits.
        assertEquals(1001, scan.requestCode & 0xffff);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QrScanActivity qr = Robolectric.buildActivity(QrScanActivity.class, scan.intent).setup().get();
        QrScanViewFactory view = (QrScanViewFactory) ((ViewGroup) qr.findViewById(R.id.content_frame)).getChildAt(0);
        CameraWrapper opened = null;
        // The camera opens off the main thread, so this polls the private mCameraWrapper field for
        // up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
            opened = ReflectionHelpers.getField(view, "mCameraWrapper");
        }
        assertTrue(view.getChildAt(1) instanceof ScanOverlayView);
        Camera.Size size = opened.mCamera.getParameters().getPreviewSize();
        int w = size.width;
        // An NV21 frame: white, with the code drawn where the scanner crops the frame.
        byte[] frame = new byte[w * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // The chroma plane is set to the neutral value, so only the luma plane carries the image.
        Arrays.fill(frame, w * size.height, frame.length, (byte) 128);
        Rect crop = view.getFramingRectInPreview(w, size.height);
        String url = "HTTPS://Temple.Example/spot/7";
        // The code is encoded at the crop's exact size, so each module lands inside the area the
        // scanner reads.
        BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, crop.width(), crop.height());
        for (int y = 0; y < crop.height(); y++) {
            for (int x = 0; x < crop.width(); x++) {
                // Writes luma only: 0 for each dark module and 255 for light, offset by the crop's
                // top-left corner within a row of w bytes.
                frame[(crop.top + y) * w + crop.left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        view.onPreviewFrame(frame, opened.mCamera);
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        Intent result = shadowOf(qr).getResultIntent();
        // The url extra must be the decoded text unchanged, upper-case scheme and host included;
        // the hub still maps it to spot 7.
        assertEquals(url, result.getStringExtra("url"));

        shadowOf(hub).receiveResult(scan.intent, Activity.RESULT_OK, result);
        TestSupport.idle();
        // The spot is pushed once on top of the intro (two entries), and no web page is started
        // for a URL that names a spot.
        assertEquals(2, hub.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Lantern Wall", text(shown(hub).getView(), R.id.textView_title));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    /** The test's hub serves spot 1 under a number that does not parse. */
    public static class OddSpotHub extends CenterHubActivity {
        private Resources odd;

        /**
         * Builds the wrapped Resources once and reuses it on every call. Raw resources are read
         * through it and rewritten before parsing.
         */
        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            if (odd == null) {
                odd = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        String json = RawResourceReader.readRawResource(res, id);
                        // Only the exact text "number": "1", with one space after the colon, is
                        // replaced. The replacement is encoded in the platform's default charset.
                        return new ByteArrayInputStream(json.replace("\"number\": \"1\"", "\"number\": \"No. 1\"").getBytes());
                    }
                };
            }
            return odd;
        }
    }

    @Test
    public void spotsByNumberTextAndOtherScansToTheWebPage() {
        OddSpotHub odd = start(OddSpotHub.class);
        click(odd, R.id.button_a1);
        // Spot 1's button finds no spot whose number parses, so the page shows an empty title.
        assertEquals("", text(shown(odd).getView(), R.id.textView_title));
        odd.onBackPressed();
        TestSupport.idle();
        // No spot has the first text; spot 1 has the second but its number does not parse.
        CenterHubActivity[] hubs = {start(CenterHubActivity.class), odd};
        String[] texts = {"Happy new year", "https://temple.example/spot/1"};
        for (int i = 0; i < 2; i++) {
            IntentForResult scan = tapScan(hubs[i]);
            shadowOf(hubs[i]).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("url", texts[i]));
            Intent web = shadowOf(hubs[i]).getNextStartedActivity();
            assertEquals(WebPromotionActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("Taitung Tianhou Temple", web.getStringExtra("Title"));
            assertEquals(texts[i], web.getStringExtra("Url"));
            // The web page must be opened with exactly SINGLE_TOP and CLEAR_TOP and no other
            // flags.
            assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, web.getFlags());
        }
    }

    @Test
    public void tapInTheWaitAfterCancelScansWhenItEnds() throws Exception {
        CenterHubActivity hub = start(CenterHubActivity.class);
        IntroFragment intro = (IntroFragment) shown(hub);
        // A cancelled scan starts the intro's wait thread; until it ends, tapping the scan button
        // starts nothing.
        shadowOf(hub).receiveResult(tapScan(hub).intent, Activity.RESULT_CANCELED, null);
        long cancelled = System.currentTimeMillis();
        Thread wait = intro.thread;
        assertTrue(wait.isAlive());
        assertFalse(intro.delayDone);
        assertNull(tapScan(hub));
        // Waits up to 12 seconds for the thread, then polls the looper until the scanner is
        // started, with 13 seconds as the limit.
        wait.join(12000);
        assertTrue(intro.delayDone);
        IntentForResult again = null;
        while (again == null && System.currentTimeMillis() - cancelled < 13000) {
            Thread.sleep(50);
            TestSupport.idle();
            again = shadowOf(hub).getNextStartedActivityForResult();
        }
        // The scanner must not start before about 10 seconds after the cancel; 9900 ms allows for
        // rounding.
        assertTrue(System.currentTimeMillis() - cancelled >= 9900);
        assertEquals(QrScanActivity.class.getName(), again.intent.getComponent().getClassName());
        assertEquals(1001, again.requestCode & 0xffff);
    }

    @Test
    public void leavingDuringTheWaitOpensNoScanner() throws Exception {
        ActivityController<CenterHubActivity> c = Robolectric.buildActivity(CenterHubActivity.class).setup();
        IntroFragment intro = (IntroFragment) shown(c.get());
        shadowOf(c.get()).receiveResult(tapScan(c.get()).intent, Activity.RESULT_CANCELED, null);
        // This tap falls inside the wait and is held until the wait ends.
        c.get().findViewById(R.id.fab).performClick();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects uncaught exceptions from any thread, so a crash on the wait thread fails the
        // test. The finally block restores the default handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            c.pause().stop().destroy();
            // Sets the wait as done only after the hub is destroyed; the held tap must then
            // neither crash nor start the scanner.
            intro.delayDone = true;
            Thread.sleep(2000);
            TestSupport.idle();
            assertEquals("[]", crashes.toString());
            assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void galleryPages() {
        GalleryActivity gallery = start(GalleryActivity.class);
        GalleryPagerAdapter adapter = (GalleryPagerAdapter) gallery.pager.getAdapter();
        assertEquals(2, adapter.getCount());
        // Each description lists its page's entries, one per line, each followed by a newline.
        String[][] pages = {{"Temple", "The main hall\nThe temple gate\n"},
                {"Festivals", "The lantern festival\nThe birthday of Mazu\n"}};
        // One picture per page: gallery_1 for the first page and gallery_3 for the second.
        int[] pictures = {R.drawable.gallery_1, R.drawable.gallery_3};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], adapter.getPageTitle(i));
            ViewGroup list = (ViewGroup) adapter.getItem(i).getView();
            assertEquals(pages[i][0], text(list, R.id.tv_title));
            assertEquals(pages[i][1], text(list, R.id.tv_description));
            assertEquals(pictures[i], picture(list, R.id.iv_gallery));
        }
        TabLayout dots = gallery.findViewById(R.id.tabDots);
        assertEquals(2, dots.getTabCount());
        gallery.pager.setCurrentItem(1);
        assertEquals(1, dots.getSelectedTabPosition());
        ((ViewGroup) dots.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, gallery.pager.getCurrentItem());
    }

    @Test
    public void floorPagerAndTabs() {
        FloorActivity floor = start(FloorActivity.class);
        PagerAdapter adapter = floor.pager.getAdapter();
        assertEquals(10, adapter.getCount());
        String[] titles = {"Main Hall", "Temple Garden", ""};
        int[] pages = {0, 8, 9};
        for (int i = 0; i < pages.length; i++) {
            // Without smooth scrolling the page is made current at once; instantiateItem then
            // returns the fragment that already exists.
            floor.pager.setCurrentItem(pages[i], false);
            TestSupport.idle();
            View page = ((Fragment) adapter.instantiateItem(floor.pager, pages[i])).getView();
            assertEquals(titles[i], text(page, R.id.textView_title));
        }
        // The action bar has 3 tabs, fewer than the 10 pages, and selecting tab 1 moves the pager
        // to page 1.
        ActionBar bar = floor.getActionBar();
        assertEquals(3, bar.getTabCount());
        bar.getTabAt(1).select();
        assertEquals(1, floor.pager.getCurrentItem());
    }

    @Test
    public void mapMarkerAndCamera() {
        MapActivity map = start(MapActivity.class);
        // The map fragment's view is a TextView that reports the marker and camera it was given.
        TextView shown = (TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("marker Taitung Tianhou Temple at 22.757544,121.155078\n"
                + "camera 22.757544,121.155078 zoom 16.0 tilt 60.0", shown.getText().toString());
    }

    /** Opens the drawer with its button, clicks the item's row and returns the started intent. */
    private Intent pick(Activity a, int item) {
        a.findViewById(R.id.btn_settings).performClick();
        // Robolectric draws no frames, and the drawer slides in its draw passes: draw the window.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(new Canvas());
        }
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // Only rows laid out as children are searched; the class's h800dp qualifier gives the
        // drawer room for them. An item without a row fails with "no row".
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.nav_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof NavigationMenuItemView && ((NavigationMenuItemView) row).getItemData().getItemId() == item) {
                row.performClick();
                TestSupport.idle();
                // Returns null when the click starts nothing, as for home on the hub or logout
                // when signed in.
                return shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + item);
    }

    private static String lastTitle(Activity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).getTitle().toString();
    }

    @Test
    public void drawerItemsAndLoginItem() {
        AuthUI.getInstance().signOut(app);
        ActivityController<CenterHubActivity> controller = Robolectric.buildActivity(CenterHubActivity.class).setup();
        CenterHubActivity hub = controller.get();
        assertNull(pick(hub, R.id.nav_home));
        assertEquals("Login", lastTitle(hub));
        int[] items = {R.id.nav_donate, R.id.nav_guide, R.id.nav_questions, R.id.nav_contact, R.id.nav_raffle,
                R.id.nav_gallery, R.id.nav_logout};
        Class<?>[] screens = {DonateActivity.class, MapActivity.class, QuestionsActivity.class, ContactActivity.class,
                RaffleMainActivity.class, GalleryActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), pick(hub, items[i]).getComponent().getClassName());
        }
        TestSupport.signIn("+886912345678");
        // The menu title is read again after a pause and resume, when the hub refreshes it for the
        // signed-in user.
        controller.pause().resume();
        assertEquals("Logout", lastTitle(hub));
        assertNull(pick(hub, R.id.nav_logout));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Login", lastTitle(hub));
    }

    /**
     * Registers a stand-alone activity that handles https VIEW intents, so a started web page
     * resolves.
     */
    private void installBrowser(String pkg) {
        ComponentName browser = new ComponentName(pkg, pkg + ".Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Robolectric resolves started intents only with checkActivities(true). */
    @Test
    public void drawerWebPagesChromeFirstElseAnyBrowser() {
        // With checking on, starting an intent that no activity handles fails, so a browser must
        // be installed first.
        shadowOf(app).checkActivities(true);
        installBrowser("org.example.browser");
        CenterHubActivity hub = Robolectric.buildActivity(CenterHubActivity.class).setup().get();
        for (int item : new int[] {R.id.nav_news, R.id.nav_order, R.id.nav_attractions}) {
            Intent page = pick(hub, item);
            // With only another browser present, the intent names no package and lets the system
            // choose.
            assertNull(page.getPackage());
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("https://temple.example/index.php/en/"));
        }
        installBrowser("com.android.chrome");
        // Once com.android.chrome can handle https, it is named as the intent's package, with only
        // NEW_TASK set.
        Intent news = pick(hub, R.id.nav_news);
        assertEquals("com.android.chrome", news.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, news.getFlags());
    }

    @Test
    public void drawerWebPagesByLanguage() {
        Locale[] languages = {Locale.ENGLISH, Locale.JAPAN, Locale.TRADITIONAL_CHINESE, Locale.KOREA, Locale.FRANCE};
        String[][] pages = {{"en/%E6%9C%80", "en/%e9%a0%90", "en/attractions/"},
                {"ja/%E6%9C%80", "ja/%e9%a0%90", "ja/%E5%91%A8"}, {"cn/%E6%9C%80", "cn/%e9%a0%90", "cn/%E5%91%A8"},
                {"news/", "en/%e9%a0%90", "en/attractions/"}, {"news/", "light/", "attraction/"}};
        int[] items = {R.id.nav_news, R.id.nav_order, R.id.nav_attractions};
        for (int l = 0; l < languages.length; l++) {
            Locale.setDefault(languages[l]);
            DonateActivity page = Robolectric.buildActivity(DonateActivity.class).setup().get();
            for (int i = 0; i < 3; i++) {
                String url = "https://temple.example/index.php/" + pages[l][i];
                // Only the prefix is compared, because the page URLs go on past the listed path.
                assertEquals(url, pick(page, items[i]).getDataString().substring(0, url.length()));
            }
        }
    }

    @Test
    public void donateContactQuestionsPages() {
        Class<?>[] screens = {DonateActivity.class, ContactActivity.class, QuestionsActivity.class};
        int[] texts = {R.string.donate_text, R.string.contact_text, R.string.questions_text};
        for (int i = 0; i < 3; i++) {
            Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            ArrayList<View> found = new ArrayList<>();
            // Each page must show its text exactly once, and its drawer's home item must open the
            // hub.
            page.getWindow().getDecorView().findViewsWithText(found, page.getString(texts[i]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            assertEquals(CenterHubActivity.class.getName(), pick(page, R.id.nav_home).getComponent().getClassName());
        }
    }

    /**
     * Polls up to 200 times with a 10 ms sleep each, then fails if the mask has not reached the
     * visibility.
     */
    private static void waitForMask(View mask, int visibility) throws InterruptedException {
        for (int i = 0; i < 200 && mask.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertEquals(visibility, mask.getVisibility());
    }

    @Test
    public void webPageLoadsAndMasks() throws Exception {
        String url = "https://temple.example/index.php/news/";
        ActivityController<WebPromotionActivity> controller = Robolectric.buildActivity(WebPromotionActivity.class,
                new Intent(app, WebPromotionActivity.class).putExtra("Title", "T").putExtra("Url", url)).setup();
        WebView view = controller.get().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        View mask = controller.get().findViewById(R.id.webview_mask);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask covers the page until the client reports the page finished.
        shadow.getWebViewClient().onPageFinished(view, url);
        waitForMask(mask, View.GONE);

        // An asset page in a folder named html, as a reused page: the app ships no assets, so an
        // empty page is loaded.
        String asset = "file:///android_asset/html/lantern.html";
        // A new intent reuses the same activity, and the mask must show again while the new page
        // loads.
        controller.newIntent(new Intent().putExtra("Url", asset));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(asset, shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("", shadow.getLastLoadDataWithBaseURL().data);
        // An error also hides the mask, and it raises a dialog with the app's fixed error text.
        shadow.getWebViewClient().onReceivedError(view, -2, "host lookup", asset);
        waitForMask(mask, View.GONE);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("通訊狀況異常", message.getText().toString());
    }
}
