/*
 * Screen that scans a QR code with the camera and returns its text to the caller. onCreate builds
 * the scanner view and adds it to content_frame. The camera starts once CAMERA,
 * WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are granted, either at once or after the
 * permission request is answered in onRequestPermissionsResult. It is also started in onResume and
 * stopped in onPause. A decoded result is shown in a toast and put in the "url" extra with
 * RESULT_OK, and then the activity finishes.
 */
package com.dorsavel.nav.taitungtemple;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    /**
     * Set to this in onCreate before checkPermissionsAndStart runs, which uses it for the
     * permission calls.
     */
    Activity activity;
    private ZXingScannerView scannerView;

    private void checkPermissionsAndStart() {
        // Runtime permissions exist only from API 23, so on older versions the camera starts
        // directly.
        boolean requires = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // If any one of the three permissions is missing, all three are requested together.
        if (requires && (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            int ACCESS_CAMERA_PERMISSION_REQUEST = 9001;
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ACCESS_CAMERA_PERMISSION_REQUEST);

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ACCESS_CAMERA_PERMISSION_REQUEST);
            }
        } else {
            scannerView.setAutoFocus(true);
            scannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        Toast.makeText(this, "Contents = " + rawResult.getText() +
                ", Format = " + rawResult.getBarcodeFormat().toString(), Toast.LENGTH_SHORT).show();

        scannerView.setAutoFocus(false);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("url", rawResult.getText());
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.activity_qr_scan);
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        scannerView = new QrScanViewFactory(this, this);
        contentFrame.addView(scannerView);
        checkPermissionsAndStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 9001) {
            // Only the first entry is checked, so the camera starts when CAMERA is granted even if
            // the storage permissions were refused.
            if (permissions.length >= 1 &&
                    permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scannerView.setAutoFocus(true);
                } else {
                    scannerView.setAutoFocus(true);
                }
                scannerView.startCamera();
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, so a decode after returning to this screen
        // still reaches handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
