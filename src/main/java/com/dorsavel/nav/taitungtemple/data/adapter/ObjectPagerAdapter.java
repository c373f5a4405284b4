/*
 * Supplies a fixed set of ten FloorFragment pages to a pager. Each page receives its 1-based
 * number as the "object" argument and is titled OBJECT 1 through OBJECT 10. A state pager adapter
 * may destroy pages and ask for them again, so getItem builds a new fragment on each call.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsavel.nav.taitungtemple.data.FloorFragment;

public class ObjectPagerAdapter extends FragmentStatePagerAdapter {
    public ObjectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Fragment getItem(int i) {
        // Create fragment object
        Fragment fragment = new FloorFragment();

        // Attach some data object
        Bundle data = new Bundle();
        // Page index 0 becomes object 1, and index 9 becomes object 10.
        data.putInt("object", i + 1);
        fragment.setArguments(data);

        // Return fragment
        return fragment;
    }

    @Override
    // Returns the page title for the top indicator
    public CharSequence getPageTitle(int position) {
        // Offset by one to match the number stored in the fragment's arguments.
        return "OBJECT " + (position + 1);
    }

}
