/*
 * Shows the static donation layout inside the navigation drawer activity and adds nothing else.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;

public class DonateActivity extends NavDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
    }
}
