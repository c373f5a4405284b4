/*
 * Links FloorActivity's action bar tabs to its pager. Selecting a tab moves the pager to the page
 * with the same index, and unselect and reselect do nothing.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Shows the pager page of the selected action bar tab.
 */
class FloorTabListener implements ActionBar.TabListener {
    final FloorActivity activity;

    FloorTabListener(FloorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position is used as the page index, so tabs must be added in page order.
        activity.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
