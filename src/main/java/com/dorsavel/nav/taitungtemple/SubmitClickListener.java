/*
 * Validates the order form when its check button is pressed. If every field passes, it builds an
 * OrderRecord and shows OrderConfirmFragment in place of the form. The checks run in a fixed
 * order: name, phone present, phone digits, bless name, birthday, address. The first failure stops
 * the submit with an alert whose OK listener moves focus back to that field, reaching the views
 * through this listener's fields. A successful submit also saves name, phone, address, city and
 * county to shared preferences, which OrderFormFragment uses to prefill the next new order.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorsavel.nav.taitungtemple.data.OrderRecord;
import com.dorsavel.nav.taitungtemple.utilities.InputValidator;

class SubmitClickListener implements View.OnClickListener {
        /**
         * Supplies the birthday field, the birth-type spinner and any order being edited; the
         * other views come from its onCreateView.
         */
        final OrderFormFragment fragment;
        final EditText nameField;
        final EditText mobileField;
        final EditText blessNameField;
        final EditText addressField;
        final Spinner genderSpinner;
        final Spinner lightSpinner;
        /**
         * The city and county spinners may be null; they are then recorded as empty strings.
         */
        final Spinner citySpinner;
        final Spinner countySpinner;

        SubmitClickListener(OrderFormFragment fragment,
                            final EditText nameField,
                            final EditText mobileField,
                            final EditText blessNameField,
                            final EditText addressField,
                            final Spinner genderSpinner,
                            final Spinner lightSpinner,
                            final Spinner citySpinner,
                            final Spinner countySpinner) {
            this.fragment = fragment;
            this.nameField = nameField;
            this.mobileField = mobileField;
            this.blessNameField = blessNameField;
            this.addressField = addressField;
            this.genderSpinner = genderSpinner;
            this.lightSpinner = lightSpinner;
            this.citySpinner = citySpinner;
            this.countySpinner = countySpinner;
        }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before any alert is shown or the page changes.
        fragment.hideKeyboard();
        AlertDialog.Builder builder;
        // Only emptiness is checked, so text made only of spaces passes.
        if(nameField.getText().toString().isEmpty()) {
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_field_required)
                    .setPositiveButton(R.string.ok, new NameErrorListener(this));
            builder.show();
            return;
        }

        if(mobileField.getText().toString().isEmpty()){
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_field_required)
                    .setPositiveButton("關閉", new MobileRequiredListener(this));
            builder.show();
            return;
        }

        // Presence is checked before format, so an empty number gets the required-field message
        // rather than the phone-format one.
        if(!InputValidator.isValidDigits(mobileField.getText().toString())){
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_phone_required)
                    .setPositiveButton("關閉", new MobileInvalidListener(this));
            builder.show();
            return;
        }

        if(blessNameField.getText().toString().isEmpty()){
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_field_required)
                    .setPositiveButton("關閉", new BlessNameErrorListener(this));
            builder.show();
            return;
        }

        // Emptiness is the only birthday check; a date the converters cannot read still passes.
        if (fragment.birthdayField.getText().toString().isEmpty() ) {
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_date_field_required)
                    .setPositiveButton("關閉", new BirthdayErrorListener(this));
            builder.show();
            return;
        }


        if (addressField.getText().toString().isEmpty() ) {
            builder = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.datafail)
                    .setMessage(R.string.error_address_field_required)
                    .setPositiveButton(R.string.ok, new AddressErrorListener(this));
            builder.show();
            return;
        }

        // The transaction is begun first but committed only at the end. An exception while
        // building the record leaves the form showing, with only a log entry.
        FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
        try {
            OrderRecord rec = new OrderRecord();

            // When editing, the decoded order is updated in place, keeping its id, uid and any
            // other fields not set below.
            if (fragment.orderData != null) {
                rec = fragment.orderData;
            }

            rec.setName(nameField.getText().toString());
            rec.setMobile(mobileField.getText().toString());
            rec.setBlessName(blessNameField.getText().toString());
            rec.setGender(genderSpinner.getSelectedItemPosition());
            rec.setBirthday(fragment.birthdayField.getText().toString());
            rec.setAddress(addressField.getText().toString());
            rec.setLuckCat(lightSpinner.getSelectedItemPosition());

            // The price is taken from light_amount_array at the light category's position; e.g.
            // position 2 takes the third amount. That array must line up with the light spinner's
            // items.
            int amounts[] = fragment.getResources().getIntArray(R.array.light_amount_array);
            rec.setAmount(amounts[rec.getLuckCat()]);

            // Status is reset to 0 on every submit, so saveOrder writes an edited order that has
            // an id back to its own node.
            rec.setPayMethod(0);
            rec.setBirthType(fragment.birthTypeSpinner.getSelectedItemPosition());
            rec.setStatus(0);


            // Each preference is written with its own apply(). These are the keys
            // OrderFormFragment reads to prefill a new order.
            PreferenceManager.
                    getDefaultSharedPreferences(fragment.getActivity()).edit().putString("userName", nameField.getText().toString()).apply();
            PreferenceManager.
                    getDefaultSharedPreferences(fragment.getActivity()).edit().putString("userTel", mobileField.getText().toString()).apply();
            PreferenceManager.
                    getDefaultSharedPreferences(fragment.getActivity()).edit().putString("userAddress", addressField.getText().toString()).apply();
            String city = (citySpinner == null) ? "" : citySpinner.getSelectedItem().toString();
            PreferenceManager.
                    getDefaultSharedPreferences(fragment.getActivity()).edit().putString("userCity", city).apply();
            // If the county spinner has no items, getSelectedItem returns null and toString
            // throws. The submit then stops in the catch block.
            String county = (countySpinner==null)?"":countySpinner.getSelectedItem().toString();
            PreferenceManager.
                    getDefaultSharedPreferences(fragment.getActivity()).edit().putString("userCounty", county).apply();

            rec.setCity(city);
            rec.setCounty(county);

            // The record is passed as JSON, so the confirmation page decodes its own copy of it.
            Fragment frag = OrderConfirmFragment.newInstance(rec);
            t.replace(R.id.root_frame, frag);
            t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding the transaction to the back stack lets Back return to the form page.
            t.addToBackStack("Third frag");
            t.commit();
        } catch (Exception e) {
            Log.v(OrderFormFragment.TAG, e.getMessage());
        }
    }
}
