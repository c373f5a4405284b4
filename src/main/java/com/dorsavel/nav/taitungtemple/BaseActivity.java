/*
 * Base activity that applies the LocaleHelper locale to its context and registers itself with
 * MainApplication as the current activity while resumed. It also offers a one-button message
 * dialog and a spinner progress overlay. showMessage, showProgress and hideProgress post their
 * work with runOnUiThread, so other threads may call them.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.dorsavel.nav.taitungtemple.utilities.LocaleHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private String language;

    /**
     * Set in onCreate from the application context, so the Application class must be
     * MainApplication or the cast throws.
     */
    protected MainApplication app;

    protected boolean dialogEnabled = true;
    /**
     * Built once in onCreate and reused for each message; while it is null, showMessage shows
     * nothing.
     */
    private android.support.v7.app.AlertDialog dialog = null;
    private KProgressHUD progressHud = null;

    private Runnable cancelTask = null;
    private Runnable dialogTask = null;

    private static void onConfirm(DialogInterface dialog, int id) {
    }

    int counter = 0;
    private Toast toast = null;

    /**
     * Any exception from setMessage or show is caught and dropped, so a failed show leaves no
     * message and no error.
     */
    private void showDialogMessage(String message) {
        if (dialogEnabled) {
            try {
                dialog.setMessage(message);
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the registration only while it still names this activity, so another activity that
     * registered since is left in place.
     */
    private void clearCurrentActivity() {
        if (this.equals(app.getActivity())) {
            app.setActivity(null);
        }
    }

    private void dismissProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    /**
     * The HUD attaches to the app's current activity, not necessarily this one; with none
     * registered nothing is shown and progressHud keeps its old value.
     */
    private void createProgress() {
        if (app.getActivity() != null) {
            progressHud = KProgressHUD.create(app.getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .show();
        }
    }

    protected void showMessage(int resId) {
        showMessage(getResources().getText(resId).toString());
    }

    /**
     * Dropped, not queued, when the activity is finishing, dialogs are disabled, the dialog is not
     * built yet, or a message is already showing.
     */
    protected void showMessage(String message) {
        if (!this.isFinishing()) {
            if (dialogEnabled) {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialogTask = () -> showDialogMessage(message);
                        runOnUiThread(dialogTask);
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    public void showProgress() {
        runOnUiThread(() -> createProgress());
    }

    public void hideProgress() {
        runOnUiThread(() -> dismissProgress());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplicationContext();

        // The handler adds nothing; an AlertDialog button dismisses the dialog on its own.
        dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setPositiveButton(R.string.understand, (dialog, id) -> onConfirm(dialog, id))
                .create();

        language = LocaleHelper.getLanguage(this);
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.setActivity(this);

        if (language != null) {
            if (!language.equals(LocaleHelper.getLanguage(this))) {
            }
        }
    }

}
