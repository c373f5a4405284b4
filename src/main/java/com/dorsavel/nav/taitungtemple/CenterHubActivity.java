/*
 * Hosts fragments in root_frame and starts with an IntroFragment that is put on the back stack.
 * The back key pops fragments until only one entry is left, and pressing it then finishes the
 * activity.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class CenterHubActivity extends NavDrawerActivity implements InteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_center_hub);

        // After a configuration change the fragment manager restores the existing fragment, so the
        // intro is added only when the frame is empty.
        if(getSupportFragmentManager().findFragmentById(R.id.root_frame) == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            IntroFragment introFragment = new IntroFragment();
            fragmentManager.beginTransaction().add(R.id.root_frame, introFragment).addToBackStack
                    ("Intro Fragment").commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The intro is itself a back stack entry, so a count of 1 means only it remains, and
        // popping it would leave the frame empty.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else
            getSupportFragmentManager().popBackStack();
    }
}
