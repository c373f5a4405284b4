/*
 * Collects language, country, gender, age and email on a portrait-only form and stores them under
 * Users in Firebase Realtime Database. onCreate sets default spinner positions, reads ANDROID_ID
 * into androidId and hands the widgets to SubmitClickListener2 for the start button. saveUserInput
 * is the write path, and each record is keyed by the push token.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorsavel.nav.taitungtemple.data.UserInput;

public class InputActivity extends AppCompatActivity
{
    private static String TAG = InputActivity.class.getSimpleName();
    String androidId;

    void saveUserInput(UserInput userInput)
    {
        // This is only a starting value, because the try block reassigns it before it is used.
        String token = "null";
        try
        {
            DatabaseReference dataRef = FirebaseDatabase.getInstance().getReference("");
            final SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(InputActivity.this);
            // A token cached under tokenvalue is used first. Otherwise getToken is asked, and a
            // null or empty answer falls back to the literal none, so every user without a token
            // writes under the same Users/none node.
            token = sharedPref.getString("tokenvalue", "");
            if(token.isEmpty())
            {
                token = FirebaseInstanceId.getInstance().getToken();

                if(token == null || token.isEmpty())
                    token = "none";
            }


            // push creates a child with a generated key, so each call adds a new entry instead of
            // overwriting the previous one.
            dataRef.child("Users").child(token).push().setValue(userInput);
        }
        catch (Exception e)
        {
            // A failure is only logged, first the input and then the message, and the caller gets
            // no signal.
            Log.e(TAG, userInput.toString());
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, which is why this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_input);
        // Keeps the soft keyboard hidden when the form opens, even though the language spinner
        // takes focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Spinner languageSp = findViewById(R.id.sp_language);
        Spinner countrySp = findViewById(R.id.sp_country);
        Spinner genderSp = findViewById(R.id.sp_gender);
        Spinner ageSp = findViewById(R.id.sp_age);
        EditText emailField = findViewById(R.id.et_email);

        // These defaults are positions in entry lists defined outside this class: 3 for language
        // and country, 0 for gender and 1 for age.
        languageSp.setSelection(3);
        countrySp.setSelection(3);
        genderSp.setSelection(0);
        ageSp.setSelection(1);

        languageSp.requestFocus();
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        View bt = findViewById(R.id.bt_start);
        bt.setOnClickListener(new SubmitClickListener2(this, languageSp,
                countrySp, genderSp, ageSp, emailField));
    }
}
