/*
 * Rewrites the birthday text when the birth-type spinner changes, so the date shown matches the
 * chosen calendar.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;
import android.widget.AdapterView;

class BirthTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        final OrderFormFragment fragment;
        BirthTypeSelectedListener(OrderFormFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String date = fragment.birthdayField.getText().toString();
            // Position 0 is read as solar and any other position as lunar. The converters return
            // an empty string for text they cannot parse, which clears the field.
            if(pos == 0){
                date = fragment.convertToSolar(date);
            }else{
                date = fragment.convertToLunar(date);
            }
            fragment.birthdayField.setText(date);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
