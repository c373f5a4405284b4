/*
 * Robolectric tests for the lantern order flow. They cover OrderActivity with its first page,
 * form, confirm page and order list, the login handover, the birthday calendar, the camera receipt
 * upload and the crop screen. Orders live under OrderInfo, which TestSupport reads and writes.
 * TestSupport.signIn sets the current user, and the app keys that user as phone_ plus the number
 * without a plus sign. The helpers open screens, fill the five form fields in a fixed order and
 * fetch rows, idling the looper after every action so that database callbacks and fragment changes
 * have run before the asserts.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.utilities.*;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LanternOrderTest {
    /**
     * The uid expected for a user signed in as 0911222333. In the same way, +886912345678 becomes
     * phone_886912345678.
     */
    private static final String UID = "phone_0911222333";
    /**
     * A fixed order time in epoch milliseconds, so the shown time can be formatted the same way in
     * the assertion.
     */
    private static final long TIME = 1500000000000L;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Fails unless the newest dialog is showing, then returns the text of its platform message
     * view.
     */
    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void setText(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Idles after the click, so work the listener posts, such as a fragment swap or a database
     * write, finishes first.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    // One selection event, as a user's pick gives.
    private static void pick(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos, false);
        // Lets the selection listener and any spinner it rebuilds settle before the caller
        // asserts.
        TestSupport.idle();
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * A null intent builds the activity with Robolectric's default launch intent.
     */
    private static OrderActivity open(Intent intent) {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        TestSupport.idle();
        return a;
    }

    /**
     * Signs in first, so no login screen is started, then moves from the first page to the order
     * form.
     */
    private static OrderActivity openForm() {
        TestSupport.signIn("0911222333");
        OrderActivity a = open(null);
        click(a, R.id.btn_next);
        return a;
    }

    // Name, mobile, bless name, birthday, address.
    private static void fill(Activity a, String... values) {
        // Values are applied by position, so fewer than five values throws.
        int[] ids = {R.id.edit_name, R.id.edit_tel, R.id.edit_name_bless, R.id.edit_birthday, R.id.edit_address};
        for (int i = 0; i < ids.length; i++) {
            setText(a, ids[i], values[i]);
        }
    }

    /**
     * Runs the full path: forced login, form, confirm page and saved record.
     */
    @Test
    public void orderFromTheStartIsSaved() {
        // Signed out, opening the order screen starts LoginActivity for result with request code
        // 10001.
        AuthUI.getInstance().signOut(app());
        TestSupport.write("OrderInfo", null);
        OrderActivity a = open(null);
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10001, login.requestCode);
        TestSupport.signIn("+886912345678");
        // A RESULT_OK from the login enables both buttons of the first page.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(a.findViewById(R.id.btn_next).isEnabled() && a.findViewById(R.id.btn_record).isEnabled());

        click(a, R.id.btn_next);
        // The name field is prefilled with the signed-in phone number.
        assertEquals("+886912345678", text(a, R.id.edit_name));
        // Picking a city rebuilds the township spinner, so the township pick has to come after the
        // city pick.
        pick(a, R.id.spinner_city, 2);
        assertEquals("Ren'ai District", spinner(a, R.id.spinner_county).getSelectedItem());
        pick(a, R.id.spinner_county, 6);
        fill(a, "Lin", "0912345678", "Mei", "2017/1/28", "1 Sea Rd");
        pick(a, R.id.spinner_gender, 1);
        pick(a, R.id.spinner_light, 2);
        click(a, R.id.btn_check);
        int[] ids = {R.id.tv_gender, R.id.tv_birthday, R.id.tv_address, R.id.tv_light, R.id.tv_amount};
        // Gender position 1 is Female and the default birth type 0 is shown as Solar. The address
        // is city, township and street joined without spaces. Light 2 is the Wealth lantern at NT$
        // 1200.
        String[] expected = {"Female", "Solar 2017/1/28", "Keelung CityQidu District1 Sea Rd", "Wealth lantern", "NT$ 1200"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }
        click(a, R.id.btn_finish);
        assertTrue(a.isFinishing());
        // Finish pushes the order under a generated key, stores that key as its OrderID with
        // status 0, and closes the screen.
        DataSnapshot saved = TestSupport.read("OrderInfo").getChildren().iterator().next();
        OrderRecord r = saved.getValue(OrderRecord.class);
        assertEquals(saved.getKey() + " phone_886912345678 0 Mei",
                r.getOrderID() + " " + r.getUid() + " " + r.getStatus() + " " + r.getBlessName());
    }

    /**
     * A cancelled first login still leaves the form usable. The confirm step then asks for login
     * again, and after RESULT_OK finish saves the order under the new uid.
     */
    @Test
    public void signInFromTheConfirmPageLetsFinishSave() {
        AuthUI.getInstance().signOut(app());
        TestSupport.write("OrderInfo", null);
        OrderActivity a = open(null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(a, R.id.btn_next);
        pick(a, R.id.spinner_city, 2);
        fill(a, "Lin", "0912345678", "Mei", "2017/1/28", "1 Sea Rd");
        click(a, R.id.btn_check);
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        TestSupport.signIn("+886912345678");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        click(a, R.id.btn_finish);
        assertTrue(a.isFinishing());
        OrderRecord r = TestSupport.read("OrderInfo").getChildren().iterator().next().getValue(OrderRecord.class);
        assertEquals("phone_886912345678 Mei", r.getUid() + " " + r.getBlessName());
    }

    /**
     * A cancelled login with the error extra disables both first-page buttons and shows the error
     * text in a dialog.
     */
    @Test
    public void failedLoginDisablesTheButtons() {
        AuthUI.getInstance().signOut(app());
        OrderActivity a = open(null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("LOGINREQUEST_ERROR_1", "No network"));
        TestSupport.idle();
        assertFalse(a.findViewById(R.id.btn_next).isEnabled() || a.findViewById(R.id.btn_record).isEnabled());
        assertEquals("No network", shownMessage());
    }

    /**
     * After recreation the back stack still holds one entry, so the first page is not stacked
     * twice, and the form still prefills the phone.
     */
    @Test
    public void aRecreatedOrderScreenKeepsOnePage() {
        TestSupport.signIn("0911222333");
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        c.recreate();
        TestSupport.idle();
        assertEquals(1, c.get().getSupportFragmentManager().getBackStackEntryCount());
        click(c.get(), R.id.btn_next);
        assertEquals("0911222333", text(c.get(), R.id.edit_name));
    }

    /**
     * The form reports only its first failing field, in form order, and keeps focus there. The
     * confirm amount is then checked for each light against the resource array.
     */
    @Test
    public void checksStopAtTheFirstFailureAndAmountFollowsTheLight() {
        OrderActivity a = openForm();
        // Round i sets one field (0 sets none) and clicks check. The phone is tried twice:
        // 12345678 fails with the phone message, while +123456789 passes and moves the failure on
        // to the bless name.
        int[] set = {0, R.id.edit_name, R.id.edit_tel, R.id.edit_tel, R.id.edit_name_bless, R.id.edit_birthday};
        String[] value = {"", "Lin", "12345678", "+123456789", "Mei", "2017/1/28"};
        int[] focus = {R.id.edit_name, R.id.edit_tel, R.id.edit_tel, R.id.edit_name_bless, R.id.edit_birthday, R.id.edit_address};
        int[] message = {R.string.error_field_required, R.string.error_field_required, R.string.error_phone_required,
                R.string.error_field_required, R.string.error_date_field_required, R.string.error_address_field_required};
        fill(a, "", "", "", "", "");
        for (int i = 0; i < set.length; i++) {
            if (set[i] != 0) {
                setText(a, set[i], value[i]);
            }
            click(a, R.id.btn_check);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(message[i]), shadowOf(d).getMessage().toString());
            // Dismissing the dialog must move focus to the failing field.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(d.isShowing());
            assertTrue(a.findViewById(focus[i]).isFocused());
            // tv_amount exists only on the confirm page, so null proves that validation kept the
            // form.
            assertTrue(a.findViewById(R.id.tv_amount) == null);
        }
        setText(a, R.id.edit_address, "1 Sea Rd");
        // The amount for light position i is entry i of light_amount_array, e.g. position 2 gives
        // 1200. Back returns to the form for the next pick.
        int[] amounts = a.getResources().getIntArray(R.array.light_amount_array);
        for (int light = 0; light < 4; light++) {
            pick(a, R.id.spinner_light, light);
            click(a, R.id.btn_check);
            assertEquals("NT$ " + amounts[light], text(a, R.id.tv_amount));
            a.onBackPressed();
            TestSupport.idle();
        }
        click(a, R.id.btn_check);
        // Cancel on the confirm page finishes the whole activity.
        click(a, R.id.btn_cancel);
        assertTrue(a.isFinishing());
        // Each pattern i must accept good[i] and reject bad[i], e.g. mobilePhonePattern accepts
        // 9012345678 and rejects 0812345678.
        Pattern[] patterns = {InputValidator.digits9To12Pattern, InputValidator.digits10To12Pattern,
                InputValidator.mobilePhonePattern, InputValidator.emailPattern, InputValidator.nationalIdPattern};
        String[] good = {"123456789012", "-0912345678", "9012345678", "a.b@mail.example.com", "A123456789"};
        String[] bad = {"09-1234567", "091234567", "0812345678", "a@b", "A323456789"};
        for (int i = 0; i < good.length; i++) {
            assertTrue(patterns[i].matcher(good[i]).matches() && !patterns[i].matcher(bad[i]).matches());
        }
    }

    /**
     * Saved preferences prefill the form, and a new city rebuilds and resets the townships.
     */
    @Test
    public void savedValuesFillTheFormAndACityRebuildsTownships() {
        // The stored city is lower case yet selects Keelung City, so the city match ignores case.
        // Its township list then has 7 entries.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("userName", "Amy").putString("userTel", "0922333444").putString("userAddress", "2 Hill St")
                .putString("userCity", "keelung city").putString("userCounty", "Qidu District").commit();
        OrderActivity a = openForm();
        assertEquals("Amy 0922333444 2 Hill St",
                text(a, R.id.edit_name) + " " + text(a, R.id.edit_tel) + " " + text(a, R.id.edit_address));
        assertEquals("Keelung City", spinner(a, R.id.spinner_city).getSelectedItem());
        assertEquals("Qidu District", spinner(a, R.id.spinner_county).getSelectedItem());
        assertEquals(7, spinner(a, R.id.spinner_county).getCount());
        // Position 18 is Taitung County. Its township list is rebuilt with 16 entries and Taitung
        // City is selected.
        pick(a, R.id.spinner_city, 18);
        assertEquals("Taitung County", spinner(a, R.id.spinner_city).getSelectedItem());
        assertEquals(16, spinner(a, R.id.spinner_county).getCount());
        assertEquals("Taitung City", spinner(a, R.id.spinner_county).getSelectedItem());
    }

    // Part 0 of the picker is its header (month in the middle), part 1 the day grid.
    private static ViewGroup picker(CalendarActivity c, int part) {
        // The fragment in fl_content is the month picker, and its children are reached by index,
        // so a change to its layout breaks these helpers.
        return (ViewGroup) ((ViewGroup) c.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView()).getChildAt(part);
    }

    /**
     * Returns the first cell of the grid whose text equals n.
     */
    private static View day(CalendarActivity c, int n) {
        for (int i = 0; ; i++) {
            View v = picker(c, 1).getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(String.valueOf(n))) {
                return v;
            }
        }
    }

    /**
     * Switching the birth type converts the birthday between solar and lunar dates. The calendar
     * round trip returns a solar date, which the form converts to match the type.
     */
    @Test
    public void birthTypeConvertsAndTheCalendarPicksTheBirthday() {
        OrderActivity a = openForm();
        // Each step gives the birthday text to set (null keeps the current one), the birth type to
        // pick and the expected text. Type 1 converts solar to lunar and type 0 converts back:
        // 2017/01/28 becomes 2017/1/1 and returns as 2017/1/28, and 2017/03/26 becomes 2017/2/29.
        // Text that is not a y/m/d date is cleared.
        String[][] steps = {{"2017/01/28", "1", "2017/1/1"}, {null, "0", "2017/1/28"}, {"28 Jan", "1", ""}, {"1/1", "0", ""},
                {"2017/03/26", "1", "2017/2/29"}, {null, "0", "2017/3/26"}};
        for (String[] s : steps) {
            if (s[0] != null) {
                setText(a, R.id.edit_birthday, s[0]);
            }
            pick(a, R.id.spinner_birthday, Integer.parseInt(s[1]));
            assertEquals(s[2], text(a, R.id.edit_birthday));
        }
        // With the lunar type, the calendar is opened with the solar equivalent in mark_date.
        pick(a, R.id.spinner_birthday, 1);
        setText(a, R.id.edit_birthday, "2017/1/1");
        click(a, R.id.bt_date);
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("2017/1/28", open.intent.getStringExtra("mark_date"));

        CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, open.intent).setup().get();
        TestSupport.idle();
        // The header's middle child shows the marked year and month, and only the marked day is
        // selected.
        assertEquals("2017/1", ((TextView) picker(c, 0).getChildAt(1)).getText());
        assertTrue(day(c, 28).isSelected() && !day(c, 27).isSelected());
        assertEquals("2017/1/28", text(c, R.id.tv_date));
        // The year spinner starts at 1900, so position 120 is 2020. Changing the year keeps the
        // month and selects day 1.
        pick(c, R.id.spinner_year, 2020 - 1900);
        assertEquals("2020/1", ((TextView) picker(c, 0).getChildAt(1)).getText());
        assertTrue(day(c, 1).isSelected());
        day(c, 15).performClick();
        assertEquals("2020/1/15", text(c, R.id.tv_date));
        click(c, R.id.ok_button);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent result = shadowOf(c).getResultIntent();
        // The result carries the picked date in the birthday extra.
        assertEquals("2020/1/15", result.getStringExtra("birthday"));
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, result);
        // With lunar type the returned solar 2020/1/15 is shown as 2019/12/21. After switching to
        // solar the same result is shown unchanged.
        assertEquals("2019/12/21", text(a, R.id.edit_birthday));
        pick(a, R.id.spinner_birthday, 0);
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("2020/1/15", text(a, R.id.edit_birthday));
    }

    /**
     * Counts only the direct children of the path.
     */
    private static int count(String path) {
        int n = 0;
        for (DataSnapshot s : TestSupport.read(path).getChildren()) {
            n++;
        }
        return n;
    }

    /**
     * Finish writes an order under its own key only when the order has status 0. Otherwise it
     * pushes a new key. Every saved copy gets the signed-in uid, status 0 and its key as OrderID.
     */
    @Test
    public void saveKeepsTheKeyOnlyForStatusZero() {
        TestSupport.signIn("0911222333");
        TestSupport.write("OrderInfo", null);
        OrderActivity a = open(null);
        // Installs the confirm page directly with records k0 (status 0) and k1 (status 1), both
        // with an empty uid, and finishes each one.
        for (int status = 0; status < 2; status++) {
            OrderRecord r = new OrderRecord();
            r.setOrderID("k" + status);
            r.setUid("");
            r.setStatus(status);
            a.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_frame, OrderConfirmFragment.newInstance(r)).commitNow();
            click(a, R.id.btn_finish);
        }
        assertEquals(2, count("OrderInfo"));
        // k1 is not under its own key, and both saved records carry UID and status 0.
        assertFalse(TestSupport.read("OrderInfo/k1").exists());
        for (DataSnapshot s : TestSupport.read("OrderInfo").getChildren()) {
            OrderRecord r = s.getValue(OrderRecord.class);
            assertEquals(UID + " 0 " + s.getKey(), r.getUid() + " " + r.getStatus() + " " + r.getOrderID());
        }
        assertTrue(TestSupport.read("OrderInfo/k0").exists());
    }

    /**
     * Gson reads this unquoted, lenient JSON. The keys must be the names Gson maps to
     * OrderRecord's fields. Each order gets N plus its key as name, birth type 1, LuckCat 3 and
     * Amount 800.
     */
    private static void storeOrder(String key, String uid, int status) {
        TestSupport.write("OrderInfo/" + key, new Gson().fromJson("{Name:N" + key + ",Mobile:'0912345678',BlessName:B,"
                + "BirthType:1,Birthday:'2017/1/1',city:'Keelung City',county:'Qidu District',Address:A,LuckCat:3,"
                + "Amount:800,OrderTime:" + TIME + ",uid:" + uid + ",status:" + status + "}", OrderRecord.class));
    }

    // Orders k0, k1 and k4 (status 0, 1, 4) of the signed-in user and kx of another.
    private static void storeOrders() {
        // Signs in as the owner of k0, k1 and k4.
        TestSupport.signIn("0911222333");
        TestSupport.write("OrderInfo", null);
        for (String key : new String[]{"k0", "k1", "k4", "kx"}) {
            // key.charAt(1) - '0' turns k0, k1 and k4 into statuses 0, 1 and 4. kx belongs to
            // another uid and has status 0.
            storeOrder(key, key.equals("kx") ? "other" : UID, key.equals("kx") ? 0 : key.charAt(1) - '0');
        }
        TestSupport.idle();
    }

    /**
     * Stores the four orders and opens the signed-in user's order list through the record button.
     */
    private static OrderActivity myOrders() {
        storeOrders();
        OrderActivity a = open(null);
        click(a, R.id.btn_record);
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycleview);
    }

    /**
     * Scrolls first, because a holder exists only for a row that is laid out.
     */
    private static View row(Activity a, int i) {
        list(a).scrollToPosition(i);
        TestSupport.idle();
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Checks each status's text and buttons, the camera request on upload, and a QR code that
     * decodes to the order key.
     */
    @Test
    public void myOrdersShowStatusAndQrCode() throws Exception {
        OrderActivity a = myOrders();
        // Only the signed-in user's three orders are listed; kx is left out.
        assertEquals(3, list(a).getAdapter().getItemCount());
        View r = row(a, 0);
        // Row 0 is k0. BirthType 1 shows as Lunar, LuckCat 3 as Study lantern, and the order time
        // in the JVM's zone in yyyy:MM:dd a hh:mm. Status 0 shows as Awaiting payment with an
        // Upload receipt button.
        String[] expected = {"Nk0", "0912345678", "B", "Male", "Lunar 2017/1/1", "Keelung CityQidu DistrictA",
                "Study lantern", new SimpleDateFormat("yyyy:MM:dd a hh:mm").format(new Date(TIME)), "NT$ 800",
                "Awaiting payment", "Upload receipt"};
        int[] ids = {R.id.tv_name, R.id.tv_phone, R.id.tv_bless_name, R.id.tv_gender, R.id.tv_birthday, R.id.tv_address,
                R.id.tv_light, R.id.tv_order_time, R.id.tv_amount, R.id.tv_status, R.id.btn_upload};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(r, ids[i]));
        }
        assertTrue(r.findViewById(R.id.btn_edit).isShown() && r.findViewById(R.id.btn_qrcode).isShown());
        r = row(a, 1);
        assertEquals("Receipt uploaded Receipt uploaded", text(r, R.id.tv_status) + " " + text(r, R.id.btn_upload));
        assertFalse(r.findViewById(R.id.btn_edit).isShown() || r.findViewById(R.id.btn_qrcode).isShown());
        // A status 1 order can still upload again, and the upload starts with the camera
        // permission.
        r.findViewById(R.id.btn_upload).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        r = row(a, 2);
        assertEquals("Completed", text(r, R.id.tv_status));
        // Status 4 hides the upload button with GONE, so it also takes no space.
        assertEquals(View.GONE, r.findViewById(R.id.btn_upload).getVisibility());

        // The QR button shows an overlay whose bitmap must decode with ZXing back to the key k0.
        row(a, 0).findViewById(R.id.btn_qrcode).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        Bitmap qr = shown(a, R.id.imageView_qrcode);
        int w = qr.getWidth();
        int[] px = new int[w * qr.getHeight()];
        qr.getPixels(px, 0, w, 0, 0, w, qr.getHeight());
        assertEquals("k0", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, qr.getHeight(), px)))).getText());
        // Finish hides the overlay with INVISIBLE and keeps the activity open.
        click(a, R.id.btn_finish);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        assertFalse(a.isFinishing());
    }

    /**
     * Twelve orders make the list recycle holders while scrolling, so each bind must reset every
     * button's visibility and upload action for its own status.
     */
    @Test
    public void reusedRowsShowTheButtonsOfTheirStatus() {
        TestSupport.signIn("0911222333");
        TestSupport.write("OrderInfo", null);
        int[] statuses = {4, 1, 4, 0, 0, 0, 0, 0, 2, 3, 4, 2};
        for (int i = 0; i < statuses.length; i++) {
            storeOrder("k" + (char) ('a' + i), UID, statuses[i]);
        }
        OrderActivity a = open(null);
        click(a, R.id.btn_record);
        for (int i = 0; i < statuses.length; i++) {
            View r = row(a, i);
            assertEquals(statuses[i] == 0, r.findViewById(R.id.btn_qrcode).isShown());
            assertEquals(statuses[i] < 4, r.findViewById(R.id.btn_upload).isShown());
            // The key is cleared before each click so that any value comes from this row. Rows of
            // status 2 and 3 show the button, but only statuses 0 and 1 set the key.
            OrderFragment.uploadKey = null;
            r.findViewById(R.id.btn_upload).performClick();
            assertEquals(statuses[i] < 2 ? "k" + (char) ('a' + i) : null, OrderFragment.uploadKey);
        }
    }

    /**
     * An OrderId extra lists just that order, and an unknown id lists nothing and shows the nodata
     * message.
     */
    @Test
    public void anOrderIdShowsThatOrderOrNoData() {
        storeOrders();
        Intent one = new Intent(app(), OrderActivity.class).putExtra("OrderId", "k1");
        OrderActivity a = open(one);
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("Nk1", text(row(a, 0), R.id.tv_name));
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class,
                one.putExtra("OrderId", "none")).setup();
        TestSupport.idle();
        assertEquals(0, list(c.get()).getAdapter().getItemCount());
        assertEquals(c.get().getString(R.string.nodata), shownMessage());
        // Writes an order after the screen is destroyed and idles, so any callback still attached
        // to the closed screen runs inside this test.
        c.pause().stop().destroy();
        storeOrder("k9", UID, 0);
        TestSupport.idle();
    }

    /**
     * Signed out, the order list also asks for login, and after RESULT_OK it loads the user's
     * three orders.
     */
    @Test
    public void signInFromMyOrdersLoadsThem() {
        storeOrders();
        AuthUI.getInstance().signOut(app());
        OrderRecordActivity a = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        TestSupport.signIn("0911222333");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals(3, list(a).getAdapter().getItemCount());
    }

    /**
     * Edit starts OrderActivity with the order's key, and the form opens filled from it. Saving
     * rewrites k0 in place.
     */
    @Test
    public void editRewritesTheSameOrder() {
        OrderActivity a = myOrders();
        row(a, 0).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(app()).getNextStartedActivity();
        assertEquals("k0", edit.getStringExtra("OrderId"));
        OrderActivity e = open(edit);
        assertEquals("Nk0 2017/1/1", text(e, R.id.edit_name) + " " + text(e, R.id.edit_birthday));
        // Position 1 is the lunar birth type and position 3 is LuckCat 3, taken from the stored
        // order.
        assertEquals(1, spinner(e, R.id.spinner_birthday).getSelectedItemPosition());
        assertEquals("Qidu District", spinner(e, R.id.spinner_county).getSelectedItem());
        assertEquals(3, spinner(e, R.id.spinner_light).getSelectedItemPosition());
        setText(e, R.id.edit_name_bless, "Mei");
        click(e, R.id.btn_check);
        click(e, R.id.btn_finish);
        // Still four orders, because k0 keeps its key, uid and original order time.
        assertEquals(4, count("OrderInfo"));
        OrderRecord r = TestSupport.read("OrderInfo/k0").getValue(OrderRecord.class);
        assertEquals("Mei 2017/1/1 " + UID + " " + TIME,
                r.getBlessName() + " " + r.getBirthday() + " " + r.getUid() + " " + r.getOrderTime());
    }

    /**
     * Runs a receipt upload from the camera: permissions, capture, preview, the storage file and
     * the status update.
     */
    @Test
    public void receiptIsUploadedFromTheCamera() throws Exception {
        OrderActivity a = myOrders();
        row(a, 0).findViewById(R.id.btn_upload).performClick();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Upload asks for the camera and both storage permissions in one request.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(Arrays.asList(perms), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity, so it is consumed
        // before the camera intent is read.
        shadowOf(a).getNextStartedActivityForResult(); // the permission dialog
        shadowOf(app()).grantPermissions(perms);
        // A new int[3] is all zeros, which is PERMISSION_GRANTED for all three permissions.
        a.onRequestPermissionsResult(asked.requestCode, perms, new int[3]);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A request started from a fragment carries extra high bits, so only the low 16 bits, the
        // fragment's own code 1, are compared.
        assertEquals(1, camera.requestCode & 0xffff);
        assertEquals(CameraIntents.captureUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Writes a 40x30 PNG at the capture location, where the camera would write its picture.
        File photo = new File(CameraIntents.captureUri.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload is expected at invoice_images/<uid>/<key>.png under firebase.storage.dir, or
        // else under firebase-storage in the temp folder. It is deleted first so that the size
        // check proves a new upload.
        File stored = new File(System.getProperty("firebase.storage.dir", new File(System.getProperty("java.io.tmpdir"),
                "firebase-storage").getPath()), "invoice_images/" + UID + "/k0.png");
        stored.delete();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        // The captured picture is previewed, at its width of 40, in the same overlay used for QR
        // codes.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        assertEquals(40, shown(a, R.id.imageView_qrcode).getWidth());

        click(a, R.id.btn_finish);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        // The upload completes asynchronously, so the test polls for up to ten seconds of real
        // time until the row reads Receipt uploaded.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !"Receipt uploaded".equals(text(row(a, 0), R.id.tv_status)); ) {
            Thread.sleep(20);
        }
        assertEquals(photo.length(), stored.length());
        assertEquals(1, (int) TestSupport.read("OrderInfo/k0/status").getValue(Integer.class));
        assertEquals("Receipt uploaded", text(row(a, 0), R.id.tv_status));
    }

    /**
     * The crop screen turns the picture upright by its EXIF tag and writes a 60x60 PNG on Ok.
     * Cancel before Ok leaves no file and a cancelled result.
     */
    @Test
    public void cropWritesASquarePng() throws Exception {
        File dir = app().getCacheDir();
        File photo = new File(dir, "capture.jpg");
        File cropped = new File(dir, "crop.png");
        // An 800x400 JPEG tagged as rotated 90 degrees. The expected 200x400 shows it turned
        // upright to 400x800 and then scaled to half.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // CropActivity reads from captureUri and writes to fallbackUri.
        CameraIntents.captureUri = Uri.fromFile(photo);
        CameraIntents.fallbackUri = Uri.fromFile(cropped);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CropActivity c = Robolectric.buildActivity(CropActivity.class).setup().get();
        Bitmap upright = shown(c, R.id.cropIv);
        assertEquals("200x400", upright.getWidth() + "x" + upright.getHeight());
        click(c, R.id.idOk);
        // Clicking Cancel after Ok leaves the result as RESULT_OK.
        click(c, R.id.idCancel);
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(cropped)) {
            in.read(head);
        }
        // The first four bytes are the PNG signature. ISO-8859-1 maps byte 0x89 to a single char.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        Bitmap png = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals("60x60", png.getWidth() + "x" + png.getHeight());

        cropped.delete();
        c = Robolectric.buildActivity(CropActivity.class).setup().get();
        click(c, R.id.idCancel);
        click(c, R.id.idOk);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertFalse(cropped.exists());
    }

    /**
     * With storage denied and a rationale due, the crop screen shows storage_rationale as a toast
     * and requests the permission. Once granted, it loads the 40-pixel-wide capture.
     */
    @Test
    public void cropGivesItsReasonAndAsksAgainForStorage() throws Exception {
        File photo = new File(app().getCacheDir(), "capture.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraIntents.captureUri = Uri.fromFile(photo);
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        CropActivity c = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertEquals(c.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
        PermissionsRequest asked = shadowOf(c).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new int[1] is PERMISSION_GRANTED for the single permission.
        c.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        assertEquals(40, shown(c, R.id.cropIv).getWidth());
    }

    /**
     * A recreated order list keeps one back-stack entry. A new intent with another OrderId
     * replaces the list with that single order.
     */
    @Test
    public void orderRecordFollowsANewIntent() {
        storeOrders();
        Intent open = new Intent(app(), OrderRecordActivity.class).putExtra("OrderId", "k0");
        ActivityController<OrderRecordActivity> c = Robolectric.buildActivity(OrderRecordActivity.class, open).setup();
        TestSupport.idle();
        assertEquals("Nk0", text(row(c.get(), 0), R.id.tv_name));
        c.recreate();
        TestSupport.idle();
        assertEquals(1, c.get().getSupportFragmentManager().getBackStackEntryCount());
        c.newIntent(new Intent(open).putExtra("OrderId", "k4"));
        TestSupport.idle();
        assertEquals(1, list(c.get()).getAdapter().getItemCount());
        assertEquals("Nk4", text(row(c.get(), 0), R.id.tv_name));
    }
}
