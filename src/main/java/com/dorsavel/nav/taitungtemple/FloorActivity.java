/*
 * Shows a ViewPager filled by ObjectPagerAdapter. When the framework action bar exists, it also
 * gets three tabs labelled Tab 1 to Tab 3, all sharing one FloorTabListener built with this
 * activity.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.dorsavel.nav.taitungtemple.data.adapter.ObjectPagerAdapter;

public class FloorActivity extends FragmentActivity {

    ObjectPagerAdapter floorAdapter;
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);

        // getActionBar returns the framework action bar, which is null when the theme provides
        // none, and the tab setup below is then skipped.
        final ActionBar actionBar = getActionBar();

        floorAdapter = new ObjectPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(floorAdapter);

        if(actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            ActionBar.TabListener tabListener = new FloorTabListener(this);

            // The tab count is fixed at 3 and does not depend on how many pages the adapter has.
            for(int i = 0; i < 3; i++)
                actionBar.addTab(
                        actionBar.newTab()
                                .setText("Tab " + (i + 1))
                                .setTabListener(tabListener));
        }
    }
}
