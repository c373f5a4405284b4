/*
 * Builds a swipeable gallery whose pages come from nested array resources. gallery_array lists one
 * typed array per page, and each of those holds a title string plus an inner array with a picture
 * id and a description id, which together become a GalleryFragment. The pager is linked to the
 * tabDots TabLayout and reports page changes to GalleryPageChangeListener. When an action bar
 * exists, it gets tabs titled from gallery_title, all handled by one GalleryTabListener.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.ActionBar;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

public class GalleryActivity extends NavDrawerActivity implements MarkerInterface {

    GalleryPagerAdapter pagerAdapter;
    ViewPager pager;

    private void setupPager(ViewPager pager) {
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        Resources res = getResources();
        TypedArray topArray = res.obtainTypedArray(R.array.gallery_array);
        int tl = topArray.length();

        for(int i = 0; i < tl; i++)
        {
            // getResourceId returns the default 0 for an entry that is not a resource, so such
            // entries are skipped instead of producing a page.
            int id = topArray.getResourceId(i, 0);

            if(id > 0)
            {
                TypedArray lowArray = res.obtainTypedArray(id);
                // Index 0 of each page array must be a string resource and index 1 another typed
                // array. Indexes 0 and 1 of that inner array are passed on as the picture and
                // description ids, even if they resolve to 0.
                String title = res.getString(lowArray.getResourceId(0, 0));
                TypedArray highArray = res.obtainTypedArray(lowArray.getResourceId(1, 0));
                int picId = highArray.getResourceId(0, 0);
                int descId = highArray.getResourceId(1, 0);
                // Both arrays are recycled once their ids have been read into ints, so nothing
                // after this touches them.
                lowArray.recycle();
                highArray.recycle();
                GalleryFragment addFrag = GalleryFragment.newInstance(title, picId, descId);
                pagerAdapter.addFragment(addFrag, title);
            }
        }

        topArray.recycle();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new GalleryPageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_nav);

        final ActionBar actionBar = getActionBar();

        pager = findViewById(R.id.pager);
        setupPager(pager);

        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(pager, true);

        if(actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            GalleryTabListener tabListener = new GalleryTabListener(this);
            int i = 0;
            // The tab titles come from gallery_title, a separate array from the page titles, so
            // the number of tabs is not tied to the number of pages.
            String[] titles = getResources().getStringArray(R.array.gallery_title);

            while(i < titles.length) {
                actionBar.addTab(
                        actionBar.newTab()
                                .setText(titles[i])
                                .setTabListener(tabListener));
                i++;
            }
        }

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
    }
}
