package com.dorsavel.nav.taitungtemple;

import static com.dorsavel.nav.taitungtemple.OrderFormTest.signIn;
import static com.dorsavel.nav.taitungtemple.OrderFormTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.utilities.CameraIntents;
import com.google.firebase.database.DataSnapshot;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private static final String UID = "phone_0911222333";
    private static final long TIME = 1500000000000L;

    /** Signs in and stores orders k0, k1 and k4 (status 0, 1, 4) for the user and kx for another. */
    private static void storeOrders() {
        signIn("0911222333");
        TestSupport.write("OrderInfo", null);
        for (String key : new String[]{"k0", "k1", "k4", "kx"}) {
            OrderRecord r = new OrderRecord();
            r.setUid(key.equals("kx") ? "other" : UID);
            r.setStatus(key.equals("kx") ? 0 : key.charAt(1) - '0');
            r.setName("N" + key);
            r.setMobile("0912345678");
            r.setBlessName("B");
            r.setBirthType(1);
            r.setBirthday("2017/1/1");
            r.setCity("Keelung City");
            r.setCounty("Qidu District");
            r.setAddress("A");
            r.setLuckCat(3);
            r.setAmount(800);
            r.setOrderTime(TIME);
            TestSupport.write("OrderInfo/" + key, r);
        }
        TestSupport.idle();
    }

    private static OrderActivity myOrders() {
        storeOrders();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        a.findViewById(R.id.btn_record).performClick();
        TestSupport.idle();
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycleview);
    }

    private static View row(Activity a, int i) {
        list(a).scrollToPosition(i);
        TestSupport.idle();
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String cell(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Bitmap shown(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView_qrcode)).getDrawable()).getBitmap();
    }

    @Test
    public void myOrdersShowStatusAndQrCode() throws Exception {
        OrderActivity a = myOrders();
        assertEquals(3, list(a).getAdapter().getItemCount());
        View r0 = row(a, 0);
        String[] expected = {"Nk0", "0912345678", "B", "Male", "Lunar 2017/1/1", "Keelung CityQidu DistrictA",
                "Study lantern", new SimpleDateFormat("yyyy:MM:dd a hh:mm").format(new Date(TIME)), "NT$ 800",
                "Awaiting payment", "Upload receipt"};
        int[] ids = {R.id.tv_name, R.id.tv_phone, R.id.tv_bless_name, R.id.tv_gender, R.id.tv_birthday, R.id.tv_address,
                R.id.tv_light, R.id.tv_order_time, R.id.tv_amount, R.id.tv_status, R.id.btn_upload};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], cell(r0, ids[i]));
        }
        assertTrue(r0.findViewById(R.id.btn_edit).isShown() && r0.findViewById(R.id.btn_qrcode).isShown());

        View r1 = row(a, 1);
        assertEquals("Receipt uploaded", cell(r1, R.id.tv_status));
        assertEquals("Receipt uploaded", cell(r1, R.id.btn_upload));
        assertEquals(View.GONE, r1.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, r1.findViewById(R.id.btn_qrcode).getVisibility());
        r1.findViewById(R.id.btn_upload).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        View r2 = row(a, 2);
        assertEquals("Completed", cell(r2, R.id.tv_status));
        assertEquals(View.GONE, r2.findViewById(R.id.btn_upload).getVisibility());

        row(a, 0).findViewById(R.id.btn_qrcode).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        Bitmap qr = shown(a);
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("k0", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        a.findViewById(R.id.btn_finish).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anOrderIdShowsThatOrderOrNoData() {
        storeOrders();
        Intent one = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("OrderId", "k1");
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, one).setup().get();
        TestSupport.idle();
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("Nk1", cell(row(a, 0), R.id.tv_name));

        one.putExtra("OrderId", "none");
        a = Robolectric.buildActivity(OrderActivity.class, one).setup().get();
        TestSupport.idle();
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.nodata),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void editRewritesTheSameOrder() {
        OrderActivity a = myOrders();
        row(a, 0).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("k0", edit.getStringExtra("OrderId"));
        OrderActivity e = Robolectric.buildActivity(OrderActivity.class, edit).setup().get();
        TestSupport.idle();
        assertEquals("Nk0", text(e, R.id.edit_name));
        assertEquals("2017/1/1", text(e, R.id.edit_birthday));
        assertEquals(1, ((Spinner) e.findViewById(R.id.spinner_birthday)).getSelectedItemPosition());
        assertEquals("Qidu District", ((Spinner) e.findViewById(R.id.spinner_county)).getSelectedItem());
        assertEquals(3, ((Spinner) e.findViewById(R.id.spinner_light)).getSelectedItemPosition());
        ((EditText) e.findViewById(R.id.edit_name_bless)).setText("Mei");
        e.findViewById(R.id.btn_check).performClick();
        TestSupport.idle();
        e.findViewById(R.id.btn_finish).performClick();
        TestSupport.idle();
        int n = 0;
        for (DataSnapshot s : TestSupport.read("OrderInfo").getChildren()) {
            n++;
        }
        assertEquals(4, n);
        OrderRecord r = TestSupport.read("OrderInfo/k0").getValue(OrderRecord.class);
        assertEquals("Mei", r.getBlessName());
        assertEquals("2017/1/1", r.getBirthday());
        assertEquals(UID, r.getUid());
        assertEquals(TIME, r.getOrderTime());
    }

    @Test
    public void receiptIsUploadedFromTheCamera() throws Exception {
        OrderActivity a = myOrders();
        row(a, 0).findViewById(R.id.btn_upload).performClick();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(java.util.Arrays.asList(perms), java.util.Arrays.asList(asked.requestedPermissions));
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(a).getNextStartedActivityForResult().intent.getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        a.onRequestPermissionsResult(asked.requestCode, perms, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode & 0xffff);
        assertEquals(CameraIntents.captureUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        File photo = new File(CameraIntents.captureUri.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File stored = new File(System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()),
                "invoice_images/" + UID + "/k0.png");
        stored.delete();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        assertEquals(40, shown(a).getWidth());

        a.findViewById(R.id.btn_finish).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_qrcode).getVisibility());
        long end = System.currentTimeMillis() + 10000;
        while (!"Receipt uploaded".equals(cell(row(a, 0), R.id.tv_status)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(photo.length(), stored.length());
        assertEquals(1, (int) TestSupport.read("OrderInfo/k0/status").getValue(Integer.class));
        assertEquals("Receipt uploaded", cell(row(a, 0), R.id.tv_status));
    }

    @Test
    public void cropWritesASquarePng() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "capture.jpg");
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File cropped = new File(dir, "crop.png");
        CameraIntents.captureUri = Uri.fromFile(photo);
        CameraIntents.fallbackUri = Uri.fromFile(cropped);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CropActivity c = Robolectric.buildActivity(CropActivity.class).setup().get();
        Bitmap upright = ((BitmapDrawable) ((ImageView) c.findViewById(R.id.cropIv)).getDrawable()).getBitmap();
        assertEquals(200, upright.getWidth());
        assertEquals(400, upright.getHeight());
        c.findViewById(R.id.idOk).performClick();
        c.findViewById(R.id.idCancel).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(cropped)) {
            in.read(head);
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        Bitmap png = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(60, png.getWidth());
        assertEquals(60, png.getHeight());

        cropped.delete();
        c = Robolectric.buildActivity(CropActivity.class).setup().get();
        c.findViewById(R.id.idCancel).performClick();
        c.findViewById(R.id.idOk).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertFalse(cropped.exists());
    }

    @Test
    public void orderRecordFollowsANewIntent() {
        storeOrders();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderRecordActivity.class).putExtra("OrderId", "k0");
        ActivityController<OrderRecordActivity> c = Robolectric.buildActivity(OrderRecordActivity.class, open).setup();
        TestSupport.idle();
        assertEquals(1, list(c.get()).getAdapter().getItemCount());
        assertEquals("Nk0", cell(row(c.get(), 0), R.id.tv_name));
        c.newIntent(new Intent(open).putExtra("OrderId", "k4"));
        TestSupport.idle();
        assertEquals(1, list(c.get()).getAdapter().getItemCount());
        assertEquals("Nk4", cell(row(c.get(), 0), R.id.tv_name));
    }
}
