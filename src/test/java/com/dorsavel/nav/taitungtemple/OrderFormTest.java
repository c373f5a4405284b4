package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.utilities.InputValidator;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    static void signIn(String number) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential c) {
                        FirebaseAuth.getInstance().signInWithCredential(c);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken t) {
                    }
                });
        TestSupport.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a spinner entry as a user does: one selection event. */
    static void pick(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos, false);
        TestSupport.idle();
    }

    private static OrderActivity openForm() {
        signIn("0911222333");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        a.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();
        return a;
    }

    private static void fill(Activity a, String name, String tel, String bless, String birthday, String address) {
        int[] ids = {R.id.edit_name, R.id.edit_tel, R.id.edit_name_bless, R.id.edit_birthday, R.id.edit_address};
        String[] values = {name, tel, bless, birthday, address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static List<String> townships(Activity a) {
        Spinner s = a.findViewById(R.id.spinner_county);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) {
            out.add(s.getItemAtPosition(i).toString());
        }
        return out;
    }

    @Test
    public void orderFromTheStartIsSaved() {
        AuthUI.b().b(RuntimeEnvironment.getApplication());
        TestSupport.write("OrderInfo", null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10001, login.requestCode);
        signIn("+886912345678");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(a.findViewById(R.id.btn_next).isEnabled() && a.findViewById(R.id.btn_record).isEnabled());

        a.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();
        assertEquals("+886912345678", text(a, R.id.edit_name));
        pick(a, R.id.spinner_city, 2);
        assertEquals("Ren'ai District", ((Spinner) a.findViewById(R.id.spinner_county)).getSelectedItem());
        pick(a, R.id.spinner_county, 6);
        fill(a, "Lin", "0912345678", "Mei", "2017/1/28", "1 Sea Rd");
        pick(a, R.id.spinner_gender, 1);
        pick(a, R.id.spinner_light, 2);
        a.findViewById(R.id.btn_check).performClick();
        TestSupport.idle();
        assertEquals("Female", text(a, R.id.tv_gender));
        assertEquals("Solar 2017/1/28", text(a, R.id.tv_birthday));
        assertEquals("Keelung CityQidu District1 Sea Rd", text(a, R.id.tv_address));
        assertEquals("Wealth lantern", text(a, R.id.tv_light));
        assertEquals("NT$ 1200", text(a, R.id.tv_amount));

        a.findViewById(R.id.btn_finish).performClick();
        TestSupport.idle();
        assertTrue(a.isFinishing());
        DataSnapshot saved = TestSupport.read("OrderInfo").getChildren().iterator().next();
        OrderRecord r = saved.getValue(OrderRecord.class);
        assertEquals(saved.getKey(), r.getOrderID());
        assertEquals("phone_886912345678", r.getUid());
        assertEquals(0, r.getStatus());
        assertEquals("Mei", r.getBlessName());
        assertEquals(1200, r.getAmount());
    }

    @Test
    public void failedLoginDisablesTheButtons() {
        AuthUI.b().b(RuntimeEnvironment.getApplication());
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("LOGINREQUEST_ERROR_1", "No network"));
        TestSupport.idle();
        assertFalse(a.findViewById(R.id.btn_next).isEnabled() || a.findViewById(R.id.btn_record).isEnabled());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No network", msg.getText().toString());
    }

    @Test
    public void checksStopAtTheFirstFailureInOrder() {
        OrderActivity a = openForm();
        String required = a.getString(R.string.error_field_required);
        Object[][] steps = {
                {"", "", "", "", "", R.id.edit_name, required},
                {"Lin", "", "", "", "", R.id.edit_tel, required},
                {"Lin", "12345678", "", "", "", R.id.edit_tel, a.getString(R.string.error_phone_required)},
                {"Lin", "+123456789", "", "", "", R.id.edit_name_bless, required},
                {"Lin", "0912345678", "Mei", "", "", R.id.edit_birthday, a.getString(R.string.error_date_field_required)},
                {"Lin", "0912345678", "Mei", "2017/1/28", "", R.id.edit_address, a.getString(R.string.error_address_field_required)},
        };
        for (Object[] s : steps) {
            fill(a, (String) s[0], (String) s[1], (String) s[2], (String) s[3], (String) s[4]);
            a.findViewById(R.id.btn_check).performClick();
            TestSupport.idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(s[6], shadowOf(d).getMessage().toString());
            assertEquals(a.getString(R.string.datafail), shadowOf(d).getTitle().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(d.isShowing());
            assertTrue(a.findViewById((Integer) s[5]).isFocused());
            assertTrue(a.findViewById(R.id.tv_amount) == null);
        }
        assertTrue(InputValidator.isValidDigits("123456789012") && !InputValidator.isValidDigits("1234567890123")
                && !InputValidator.isValidDigits("09-1234567"));
        assertTrue(InputValidator.digits10To12Pattern.matcher("-0912345678").matches()
                && !InputValidator.digits10To12Pattern.matcher("091234567").matches());
        assertTrue(InputValidator.mobilePhonePattern.matcher("0912345678").matches()
                && !InputValidator.mobilePhonePattern.matcher("0812345678").matches());
        assertTrue(InputValidator.emailPattern.matcher("a.b@mail.example.com").matches()
                && !InputValidator.emailPattern.matcher("a@b").matches());
        assertTrue(InputValidator.nationalIdPattern.matcher("A123456789").matches()
                && !InputValidator.nationalIdPattern.matcher("A323456789").matches());
    }

    @Test
    public void savedValuesFillTheFormAndACityRebuildsTownships() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userName", "Amy").putString("userTel", "0922333444").putString("userAddress", "2 Hill St")
                .putString("userCity", "keelung city").putString("userCounty", "Qidu District").commit();
        OrderActivity a = openForm();
        assertEquals("Amy", text(a, R.id.edit_name));
        assertEquals("0922333444", text(a, R.id.edit_tel));
        assertEquals("2 Hill St", text(a, R.id.edit_address));
        assertEquals("Keelung City", ((Spinner) a.findViewById(R.id.spinner_city)).getSelectedItem());
        assertEquals("Qidu District", ((Spinner) a.findViewById(R.id.spinner_county)).getSelectedItem());
        assertEquals(7, townships(a).size());
        String[] cities = a.getResources().getStringArray(R.array.city_array);
        int taitung = java.util.Arrays.asList(cities).indexOf("Taitung County");
        pick(a, R.id.spinner_city, taitung);
        assertEquals("Taitung City", townships(a).get(0));
        assertEquals(16, townships(a).size());
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_county)).getSelectedItemPosition());
    }

    @Test
    public void birthTypeConvertsTheBirthday() {
        OrderActivity a = openForm();
        EditText birthday = a.findViewById(R.id.edit_birthday);
        birthday.setText("2017/01/28");
        pick(a, R.id.spinner_birthday, 1);
        assertEquals("2017/1/1", birthday.getText().toString());
        pick(a, R.id.spinner_birthday, 0);
        assertEquals("2017/1/28", birthday.getText().toString());
        birthday.setText("28 Jan");
        pick(a, R.id.spinner_birthday, 1);
        assertEquals("", birthday.getText().toString());
        birthday.setText("1/1");
        pick(a, R.id.spinner_birthday, 0);
        assertEquals("", birthday.getText().toString());
    }

    private static Button day(CalendarActivity c, int n) {
        ViewGroup root = (ViewGroup) c.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        ViewGroup grid = (ViewGroup) root.getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(n))) {
                return (Button) v;
            }
        }
        return null;
    }

    private static String month(CalendarActivity c) {
        ViewGroup root = (ViewGroup) c.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        return ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void calendarPicksTheBirthday() {
        OrderActivity a = openForm();
        pick(a, R.id.spinner_birthday, 1);
        ((EditText) a.findViewById(R.id.edit_birthday)).setText("2017/1/1");
        a.findViewById(R.id.bt_date).performClick();
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("2017/1/28", open.intent.getStringExtra("mark_date"));

        CalendarActivity c = Robolectric.buildActivity(CalendarActivity.class, open.intent).setup().get();
        TestSupport.idle();
        assertEquals("2017/1", month(c));
        assertTrue(day(c, 28).isSelected() && !day(c, 27).isSelected());
        assertEquals("2017/1/28", text(c, R.id.tv_date));
        pick(c, R.id.spinner_year, 2020 - 1900);
        assertEquals("2020/1", month(c));
        assertTrue(day(c, 1).isSelected());
        day(c, 15).performClick();
        assertEquals("2020/1/15", text(c, R.id.tv_date));
        c.findViewById(R.id.ok_button).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Intent result = shadowOf(c).getResultIntent();
        assertEquals("2020/1/15", result.getStringExtra("birthday"));
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("2019/12/21", text(a, R.id.edit_birthday));
        pick(a, R.id.spinner_birthday, 0);
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("2020/1/15", text(a, R.id.edit_birthday));
    }

    @Test
    public void amountFollowsTheLightAndCancelCloses() {
        OrderActivity a = openForm();
        fill(a, "Lin", "0912345678", "Mei", "2017/1/28", "1 Sea Rd");
        int[] amounts = a.getResources().getIntArray(R.array.light_amount_array);
        for (int light = 0; light < 4; light++) {
            pick(a, R.id.spinner_light, light);
            a.findViewById(R.id.btn_check).performClick();
            TestSupport.idle();
            assertEquals("NT$ " + amounts[light], text(a, R.id.tv_amount));
            a.onBackPressed();
            TestSupport.idle();
        }
        a.findViewById(R.id.btn_check).performClick();
        TestSupport.idle();
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveKeepsTheKeyOnlyForStatusZero() {
        signIn("0911222333");
        TestSupport.write("OrderInfo", null);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        for (int status = 0; status < 2; status++) {
            OrderRecord r = new OrderRecord();
            r.setOrderID("k" + status);
            r.setUid("");
            r.setStatus(status);
            OrderConfirmFragment f = OrderConfirmFragment.newInstance(r);
            a.getSupportFragmentManager().beginTransaction().replace(R.id.root_frame, f).commitNow();
            f.getView().findViewById(R.id.btn_finish).performClick();
        }
        List<String> keys = new ArrayList<>();
        for (DataSnapshot s : TestSupport.read("OrderInfo").getChildren()) {
            OrderRecord r = s.getValue(OrderRecord.class);
            assertEquals("phone_0911222333", r.getUid());
            assertEquals(0, r.getStatus());
            assertEquals(s.getKey(), r.getOrderID());
            keys.add(s.getKey());
        }
        assertEquals(2, keys.size());
        assertTrue(keys.contains("k0") && !keys.contains("k1"));
        assertNull(TestSupport.read("OrderInfo/k1").getValue(OrderRecord.class));
    }
}
