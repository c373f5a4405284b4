/*
 * Opens CalendarActivity to pick a birthday, sending the current field value under "mark_date".
 * The picked date returns to OrderFormFragment.onActivityResult under request code 9001.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DatePickClickListener implements View.OnClickListener {
    final OrderFormFragment fragment;
    DatePickClickListener(OrderFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String date = fragment.birthdayField.getText().toString();
        // A lunar entry (position 1) is converted to solar before sending, matching
        // onActivityResult, which treats the returned date as solar. An empty field is sent
        // unchanged.
        if(fragment.birthTypeSpinner.getSelectedItemPosition() == 1 && !date.isEmpty()){
            date = fragment.convertToSolar(date);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mark_date", date);
        intent.setClass(fragment.getActivity(), CalendarActivity.class).putExtras(bundle);
        fragment.startActivityForResult(intent, 9001);
    }
}
