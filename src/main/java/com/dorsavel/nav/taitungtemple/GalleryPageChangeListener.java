/*
 * Receives ViewPager page events on behalf of a GalleryActivity; all three callbacks have empty
 * bodies, so selecting or scrolling a page triggers no work here.
 */
package com.dorsavel.nav.taitungtemple;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
