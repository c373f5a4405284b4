/*
 * Shows the signed-in user's orders from the database node "OrderInfo" in a RecyclerView, and
 * attaches an invoice image to a chosen order. onCreate starts a login when nobody is signed in;
 * then onActivityCreated, or the login result, calls loadOrders, and OrderQueryListener refills
 * the shared orders list that the adapter reads. For an upload, startUpload stores the order key
 * in the static uploadKey and starts the camera, asking for permissions first if needed.
 * onActivityResult shows the image in the QR image view, a press on finish uploads it to Firebase
 * Storage, and the success callbacks set that order's status to 1. Request codes: 10001 login,
 * 9001 permissions, 1 camera, 200 picked image, 201 read permission, 2 crop.
 */
package com.dorsavel.nav.taitungtemple;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.data.adapter.OrderAdapter;
import com.dorsavel.nav.taitungtemple.utilities.CameraIntents;
import com.dorsavel.nav.taitungtemple.utilities.ImageUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import debug.log.DebugLog;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link com.dorsavel.nav.taitungtemple.MarkerInterface}
 * interface.
 */
public class OrderFragment extends BaseFragment {

    /**
     * Argument key for the optional order id, which newInstance stores and which onActivityCreated
     * and the login result read back.
     */
    private static final String ARG_ORDER_ID = "orderid";
    /**
     * Created in onCreateView over the same orders list, so it stays null until the view exists;
     * refreshOrders checks for this.
     */
    OrderAdapter orderAdapter;

    FirebaseAuth auth;
    FirebaseUser currentUser;
    FirebaseStorage storage;

    /**
     * Mandatory empty constructor for the fragment to bind to the Activity
     */
    public OrderFragment() {
    }

    public static OrderFragment newInstance(String orderId) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID,orderId);
        fragment.setArguments(args);
        return fragment;
    }

    static final String TAG = OrderFragment.class.getSimpleName();

    /**
     * Shared with OrderQueryListener, which clears and refills it. The adapter holds this same
     * instance, so the list must be changed in place, never replaced by a new list.
     */
    List<OrderRecord> orders = new ArrayList<>();
    /**
     * The query and listener currently attached. They are kept so that a later loadOrders call or
     * onDestroy can detach them; otherwise two listeners would both refill the list.
     */
    Query orderQuery;
    ValueEventListener orderListener;

    /**
     * Writes the number to OrderInfo/<orderId>/status without waiting for the write to finish.
     * Only exceptions thrown while building the reference or starting the write reach the catch.
     */
    void setOrderStatus(String orderId,int status) {
        try {
            FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
            // An empty path gives a reference to the database root.
            DatabaseReference mFirebaseDatabaseReference = mFirebaseDatabase.getReference("");

            mFirebaseDatabaseReference.child("OrderInfo")
                    .child(orderId).child("status").setValue(status);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Clears the list and shows progress before querying. A non-empty orderId matches by key;
     * otherwise orders are matched on their "uid" child. addValueEventListener keeps the listener
     * attached, so it fires again on every later change, until the next call or onDestroy removes it.
     */
    void loadOrders(String uid, String orderId) {

        orders.clear();
        // Posted to the UI thread. It shows the emptied list and turns on the progress indicator,
        // which OrderQueryListener turns off when data or a cancel arrives.
        getActivity().runOnUiThread(() -> {refreshOrders();});

        try {
            FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference mFirebaseDatabaseReference = mFirebaseDatabase.getReference("");

            String token = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("tokenvalue", "");
            if (token.isEmpty()) {
                token = FirebaseInstanceId.getInstance().getToken();
                if (token == null || token.isEmpty()) {

                }
            }

            ValueEventListener listener = new OrderQueryListener(this);

            Query query;
            // Example: orderId "A1" matches the child whose key is A1, so at most one order comes
            // back. A null or empty orderId falls through to the uid match.
            if (orderId != null && !orderId.isEmpty()) {
                query = mFirebaseDatabaseReference.child("OrderInfo")
                        .orderByKey().equalTo(orderId);
            } else {
                query = mFirebaseDatabaseReference.child("OrderInfo")
                        .orderByChild("uid").equalTo(uid);
            }

            // The old listener is removed before the new one is stored. Without this, both queries
            // would keep writing their results into the shared list.
            if (orderQuery != null) {
                orderQuery.removeEventListener(orderListener);
            }
            orderQuery = query;
            orderListener = listener;
            query.addValueEventListener(listener);
        } catch (Exception ex) {
            // getActivity() is null once the fragment has detached, so progress is hidden only
            // while it is attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {hideProgress();});
            }
            Log.e(TAG, ex.toString());

        }
    }

    /**
     * Casts the host to NavDrawerActivity, so this fragment may only be hosted there;
     * refreshOrders does the same.
     */
    private void hideProgress() {
        ((NavDrawerActivity)getActivity()).hideProgress();
    }

    private void refreshOrders() {
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        ((NavDrawerActivity)getActivity()).showProgress();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        // With no user, the login runs as request 10001. onActivityCreated skips loading while
        // currentUser is null, so the orders load from onActivityResult once the login returns OK.
        if (currentUser == null) {

            Intent loginIntent = new Intent();
            loginIntent.setClass(getActivity(),LoginActivity.class);
            startActivityForResult(loginIntent, 10001);
        }

        storage = FirebaseStorage.getInstance();


        // The directories are created before the temporary file Uris below point into PHOTO_DIR.
        AppConfig.createAppDirectories(getContext());

        // Fixed file paths stored in static fields of CameraIntents: captureUri receives the
        // camera or picked image, and fallbackUri is the crop result that request 2 reads. Each
        // new instance sets them again.
        String tempfn = AppConfig.PHOTO_DIR+"temp.png";
        CameraIntents.captureUri = Uri.fromFile(new File(tempfn));

        String temp_cropfn = AppConfig.PHOTO_DIR+"temp_crop.png";
        CameraIntents.fallbackUri = Uri.fromFile(new File(temp_cropfn));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String orderId = null;
        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_ORDER_ID);
        }
        if (currentUser != null) {
            loadOrders(currentUser.getUid(), orderId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_page4_list, container, false);

        RecyclerView orderView = view.findViewById(R.id.recycleview);

        LinearLayoutManager orderViewManager = new LinearLayoutManager(getActivity());
        orderViewManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderView.setLayoutManager(orderViewManager);

        // The adapter receives this fragment and the same orders list that OrderQueryListener
        // fills.
        orderAdapter = new OrderAdapter(getActivity(), this, orders);
        orderView.setAdapter(orderAdapter);

        Button finishButton= view.findViewById(R.id.btn_finish);
        if (finishButton != null) {
            finishButton.requestFocus();
            finishButton.setOnClickListener(new OrderFinishListener(this));
        }

        Button cancelButton= view.findViewById(R.id.btn_cancel);
        if (cancelButton != null) {
            cancelButton.requestFocus();
            cancelButton.setOnClickListener(new OrderCancelListener(this));
        }

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The new view has no window yet, so the activity's window token is used.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        return view;
    }

    /**
     * Reloads orders for the signed-in user, by key when orderId is non-empty. Does nothing while
     * signed out.
     */
    public void searchOrder(String orderId) {

        if (currentUser != null) {
            loadOrders(currentUser.getUid(), orderId);
        }
    }

    /**
     * Encodes the text as a QR code of about 500 by 500 with a UTF-8 hint, turns the matrix into
     * an ARGB bitmap and shows it in the QR panel. An encoding error is only printed, and nothing
     * is shown.
     */
    public void generateQrCode(String text) {


        int width = 500;
        int height = 500;
        EnumMap<EncodeHintType, Object> hints = null;

        BarcodeFormat format = BarcodeFormat.QR_CODE;

        QRCodeWriter writer = new QRCodeWriter();
        try {

            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

            BitMatrix bitMatrix = writer.encode(text, format, width, height, hints);
            // The size is read back from the matrix so that the pixel array and the bitmap match
            // what the writer actually produced.
            width = bitMatrix.getWidth();
            height = bitMatrix.getHeight();
            // Pixels are stored row by row: module (x, y) goes to index y*width + x, so with width
            // 500 the module (3, 2) lands at 1003.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            ImageView qr = getActivity().findViewById(R.id.imageView_qrcode);
            // Needs an attached activity whose layout contains imageView_qrcode.
            getActivity().runOnUiThread(() -> {showQrCodeWithHide(qr,bitmap);});


        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bitmap, reveals the QR panel and gives the finish button a QrCodeHideListener, so
     * the next press hides the panel instead of closing the activity.
     */
    private void showQrCodeWithHide(ImageView qr,Bitmap bitmap) {
        qr.setImageBitmap(bitmap);
        LinearLayout qrLayout = getActivity().findViewById(R.id.ll_qrcode);
        qrLayout.setVisibility(LinearLayout.VISIBLE);
        Button button= getActivity().findViewById(R.id.btn_finish);
        button.setOnClickListener(new QrCodeHideListener(this,qrLayout));
    }

    /**
     * Static, so it outlives this instance and UploadSuccessRunnable can read it. It holds the key
     * of the order that the current image belongs to, so only one upload is tracked at a time.
     */
    public static String uploadKey;

    /**
     * Records the order key, then starts the camera. The upload itself starts only when finish is
     * pressed after the photo is shown.
     */
    public void startUpload(String key) {
        DebugLog.log("Start Upload");
        uploadKey = key;

        launchImagePicker();
    }

    /**
     * On Android M and later, if any of camera, write or read storage is not granted, all three
     * are requested with code 9001 and the method returns; onRequestPermissionsResult then opens
     * the camera. Otherwise it builds a capture intent that writes to captureUri, using the
     * variant without clip data below Lollipop.
     */
    private void launchImagePicker() {
        Intent chooseImageIntent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
                    ||
                    (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {

                // Should we show an explanation for permissions?

                String[] permissions;

                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissions = new String[3];
                } else {
                    permissions = new String[3];
                }

                permissions[0] = Manifest.permission.CAMERA;
                permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;

                requestPermissions(permissions, 9001);
                return;
            } else {
                // Determine Uri of camera image to save.

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    chooseImageIntent = CameraIntents.createCaptureIntentWithoutClip(CameraIntents.captureUri);
                } else {
                    chooseImageIntent = CameraIntents.createCaptureIntent(CameraIntents.captureUri);
                }

            }
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                chooseImageIntent = CameraIntents.createCaptureIntentWithoutClip(CameraIntents.captureUri);
            } else {
                chooseImageIntent = CameraIntents.createCaptureIntent(CameraIntents.captureUri);
            }
        }



        // The result returns to onActivityResult as request 1.
        startActivityForResult(chooseImageIntent, 1);
    }


    /**
     * Uploads the image to invoice_images/<userId>/<orderId>.png; for user "u1" and order "o9"
     * that is invoice_images/u1/o9.png. The four listeners log progress and pause, hide progress
     * on failure, and set status 1 on success.
     */
    void uploadInvoice(String userId, String orderId,Uri captureUri){

        // Builds a file Uri from the path alone, so the Uri passed in must name a local file.
        Uri file = Uri.fromFile(new File(captureUri.getPath()));
        StorageReference invoiceRef = storage.getReference().child("invoice_images/"+userId+"/"+orderId+".png");

        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType("image/jpeg")
                .build();
        UploadTask uploadTask = invoiceRef.putFile(file, metadata);

        // Listen for state changes, errors, and completion of the upload.
        uploadTask
                .addOnProgressListener(
                        new UploadProgressListener(this))
                .addOnPausedListener(
                        new UploadPausedListener(this))
                .addOnFailureListener(
                        new UploadFailureListener(this))
                .addOnSuccessListener(
                        new UploadSuccessListener(this));

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"onActivityResult "+requestCode+" "+resultCode);
        // 10001 is the login that onCreate starts; once signed in, the orders load.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            currentUser = auth.getCurrentUser();
            searchOrder(getArguments() != null ? getArguments().getString(ARG_ORDER_ID) : null);
        }
        // Request 200: the picked image is turned into a file path, copied over the captureUri
        // file, and then cropped with CropActivity as request 2. When the read permission is
        // needed, the crop waits for it.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri resultUri = CropImage.getPickImageResultUri(getContext(),data);

            String path = "";
            // A content Uri is resolved through the MediaStore DATA column; any other Uri uses its
            // own path.
            if (resultUri!=null && "content".equals(resultUri.getScheme())) {
                // Query the file path through the ContentResolver
                String[] projection = { MediaStore.Images.ImageColumns.DATA };
                Cursor cur = getActivity().getContentResolver().query(resultUri, projection, null, null, null);
                // If the cursor has no row, path stays empty.
                if (cur.moveToFirst()) {
                    String filePath = cur.getString(0);
                    path = filePath;
                }

                cur.close();

            }
            else {
                path = resultUri.getPath();
            }



            try {
                File file = new File(path);
                File file2 = new File(CameraIntents.captureUri.getPath());
                ImageUtils.copyFile(file,file2);

                // When the read permission is required, READ_EXTERNAL_STORAGE is requested with
                // code 201, and the crop starts from the permission callback. Otherwise the crop
                // starts right away.
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(),resultUri)) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            201);

                } else {
                    startActivityForResult(new Intent(getActivity(), CropActivity.class), 2);
                }

            }
            catch(Exception ex){
                // A failed copy or crop launch is logged and reported with the datafail toast.
                Log.e(TAG, ex.toString());
                Toast.makeText(getActivity(), R.string.datafail, Toast.LENGTH_LONG).show();
            }
        }
        // Request 1: the camera has written to captureUri. The image is decoded and shown in the
        // QR image view, and finish then uploads captureUri. A cancelled capture returns early.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Try-with-resources closes the stream. decodeStream returns null for data it
                // cannot decode, and setImageBitmap shows that as empty.
                try (InputStream in = getActivity().getContentResolver().openInputStream(CameraIntents.captureUri)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);

                    ImageView qr = getActivity().findViewById(R.id.imageView_qrcode);
                    getActivity().runOnUiThread(() -> {showCroppedQrCode(qr,bitmap);});


                } catch (IOException e) {
                    Log.e(TAG, e.toString());

                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
        }

        // Request 2: the crop result is read from fallbackUri and shown; finish then uploads that
        // file.
        if (requestCode == 2) {

            if (resultCode==Activity.RESULT_OK){
                try (InputStream in = getActivity().getContentResolver().openInputStream(CameraIntents.fallbackUri)) {
                    final Bitmap qrbitmap = BitmapFactory.decodeStream(in);

                    ImageView qr = getActivity().findViewById(R.id.imageView_qrcode);
                    getActivity().runOnUiThread(() -> {showQrCode(qr,qrbitmap);});

                } catch (IOException e) {
                    Log.e(TAG, e.toString());

                }
            }

        }
    }


    /**
     * Shows the cropped image and sets finish to hide the panel and upload fallbackUri for
     * uploadKey, but only while a user is signed in.
     */
    private void showQrCode(ImageView qr,Bitmap bitmap) {
        qr.setImageBitmap(bitmap);
        LinearLayout qrLayout = getActivity().findViewById(R.id.ll_qrcode);

        qrLayout.setVisibility(LinearLayout.VISIBLE);
        Button button= getActivity().findViewById(R.id.btn_finish);
        button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qrLayout.setVisibility(LinearLayout.INVISIBLE);
                    if (currentUser != null) {
                        uploadInvoice(currentUser.getUid(), uploadKey, CameraIntents.fallbackUri);
                    }
                }
            });
    }


    /**
     * Shows the camera image and sets finish to hide the panel and upload captureUri, the file
     * from request 1, for uploadKey.
     */
    private void showCroppedQrCode(ImageView qr,Bitmap bitmap) {
        qr.setImageBitmap(bitmap);

        LinearLayout qrLayout = getActivity().findViewById(R.id.ll_qrcode);

        qrLayout.setVisibility(LinearLayout.VISIBLE);
        Button button= getActivity().findViewById(R.id.btn_finish);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrLayout.setVisibility(LinearLayout.INVISIBLE);
                if (currentUser != null) {
                    uploadInvoice(currentUser.getUid(), uploadKey, CameraIntents.captureUri);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Request 9001: only the first entry, the camera permission, is checked. If it is granted,
        // the camera starts as request 1, whatever the storage results are.
        if (requestCode == 9001) {
            // RuntimePermission was called

            if (permissions.length < 1) {
                // An interrupted request delivers empty arrays, so nothing is launched.
                return;
            }
            String permission = permissions[0];
            if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    Intent chooseImageIntent = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chooseImageIntent = CameraIntents.createCaptureIntent(CameraIntents.captureUri);
                    } else {
                        chooseImageIntent = CameraIntents.createCaptureIntentWithoutClip(CameraIntents.captureUri);
                    }

                    startActivityForResult(chooseImageIntent, 1);
                }
            }
        }
        else if (requestCode==201) {
            // Request 201: the crop starts only if captureUri is set and the read permission was
            // granted; otherwise a toast reports the cancel.
            if (CameraIntents.captureUri != null
                    && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startActivityForResult(new Intent(getActivity(), CropActivity.class), 2);

            } else {
                Toast.makeText(getActivity(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the live query so that no more data callbacks reach a destroyed fragment.
        if (orderQuery != null) {
            orderQuery.removeEventListener(orderListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read again, since a sign-out may have happened while the fragment was
        // paused.
        currentUser = auth.getCurrentUser();
        if (currentUser == null && orders != null) {
            orders.clear();

            // orderAdapter is set by now because onCreateView runs before onResume; orders is
            // created with the field, so it is not null.
            orderAdapter.notifyDataSetChanged();
        }
    }

}
