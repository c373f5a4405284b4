/*
 * Refills the county spinner each time a city is picked. It looks up that city's counties in the
 * fragment's parsed city data and installs a new adapter. The list and adapter are stored back on
 * the fragment, so later code there sees the current counties.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final OrderFormFragment fragment;
    final Spinner citySpinner;
    final Spinner countySpinner;

    CitySelectedListener(OrderFormFragment fragment, final Spinner citySpinner, final Spinner countySpinner){
        this.fragment = fragment;
        this.citySpinner = citySpinner;
        this.countySpinner = countySpinner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String city = citySpinner.getItemAtPosition(pos).toString();
        // getJsonKeys returns an empty array when the city is missing from the data or the data
        // was never parsed, which leaves the county spinner with no items.
        fragment.counties = fragment.getJsonKeys(city);
        fragment.countyAdapter = new ArrayAdapter(fragment.getActivity().getApplicationContext(), R.layout.spinner_item, fragment.counties);
        countySpinner.setAdapter(fragment.countyAdapter);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
