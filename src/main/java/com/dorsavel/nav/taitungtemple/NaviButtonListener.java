/*
 * Click handler for the intro screen's navigation button; each tap asks the fragment to swap in
 * NavFragment.
 */
package com.dorsavel.nav.taitungtemple;

import android.view.View;

class NaviButtonListener implements View.OnClickListener {
    final IntroFragment fragment;

    NaviButtonListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNaviFragment();
    }
}
