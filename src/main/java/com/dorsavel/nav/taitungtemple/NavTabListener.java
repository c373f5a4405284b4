/*
 * Links NavFragment's action bar tabs to its view pager. Selecting a tab moves the pager to the
 * page with the same index, and unselect and reselect do nothing.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Shows the pager page of the selected action bar tab.
 */
class NavTabListener implements ActionBar.TabListener {
    final NavFragment fragment;

    NavTabListener(NavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position is used as the page index, so tabs must be added in page order.
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
