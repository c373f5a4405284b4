/*
 * Passes each click on its view to NavFragment.showIntroFragment, using the fragment given to the
 * constructor.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class IntroClickListener implements View.OnClickListener {
    final NavFragment fragment;
    IntroClickListener(NavFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {

        fragment.showIntroFragment();

    }
}
