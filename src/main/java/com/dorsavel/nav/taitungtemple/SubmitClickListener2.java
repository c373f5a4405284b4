/*
 * Handles the submit button of InputActivity. It copies the four spinner selections and the email
 * text into a UserInput and saves it through the activity, then opens CenterHubActivity and
 * finishes InputActivity.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorsavel.nav.taitungtemple.data.UserInput;

class SubmitClickListener2 implements View.OnClickListener {
    final InputActivity activity;
    final Spinner languageSpinner;
    final Spinner countrySpinner;
    final Spinner genderSpinner;
    final Spinner ageSpinner;
    final EditText emailField;

    SubmitClickListener2(InputActivity activity, Spinner languageSpinner, Spinner countrySpinner, Spinner genderSpinner, Spinner ageSpinner, EditText emailField) {
        this.activity = activity;
        this.languageSpinner = languageSpinner;
        this.countrySpinner = countrySpinner;
        this.genderSpinner = genderSpinner;
        this.ageSpinner = ageSpinner;
        this.emailField = emailField;
    }

    @Override
    public void onClick(View v) {
        // Any exception while reading the fields or saving is swallowed, so the navigation below
        // runs on every click whether or not the save succeeded.
        try {
            UserInput userInput = new UserInput();
            // Each spinner's selected position is stored as the value, so the codes depend on the
            // order of the spinner entries; choosing the third language entry stores 2.
            userInput.setLanguage(languageSpinner.getSelectedItemPosition());
            userInput.setCountry(countrySpinner.getSelectedItemPosition());
            userInput.setGender(genderSpinner.getSelectedItemPosition());
            userInput.setAge(ageSpinner.getSelectedItemPosition());
            userInput.setEmail(emailField.getText().toString());
            userInput.setAndroid_id(this.activity.androidId);
            this.activity.saveUserInput(userInput);
        } catch (Exception e) {
        }
        Intent activityChangeIntent = new Intent();
        activityChangeIntent.setClass(activity, CenterHubActivity.class);
        activity.startActivity(activityChangeIntent);
        activity.finish();
    }
}
