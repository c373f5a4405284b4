/*
 * Shows a two-page ViewPager of floor guidance fragments, with tab dots under it. A click on
 * bt_intro swaps this fragment for IntroFragment. onCreateView inflates fragment_nav, and
 * onActivityCreated then wires the views inside it. When the activity has an action bar, that
 * method also adds two tabs to it.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class NavFragment extends Fragment implements InteractionListener {
	ViewPager viewPager;
	NavPagerAdapter pagerAdapter;

	/**
	 * The order of the addFragment calls sets page indexes 0 and 1 and their titles. The child
	 * fragment manager is used because the pages are nested inside this fragment.
	 */
	private	void setupViewPager(ViewPager pager){
		pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
		pagerAdapter.addFragment(new FirstFloorGuidanceFragment(), "First");
		pagerAdapter.addFragment(new SecondFloorGuidanceFragment(), "Second");
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new PagerChangeListener(NavFragment.this));

	}

    /**
     * With no focused view there is no input window to close, so the method does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the keyboard before replacing everything in root_frame. Adding the transaction to the
     * back stack means the Back key brings this fragment back.
     */
    void showIntroFragment(){

		hideKeyboard();

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		IntroFragment fragment = new IntroFragment();

			// Add this transaction to the back stack
			fragmentTransaction.setCustomAnimations(R.anim.left_out, R.anim.right_in);
			fragmentTransaction.replace(R.id.root_frame, fragment);
			fragmentTransaction.addToBackStack("Intro frag");
			fragmentTransaction.commit();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// getView() is not null here because onActivityCreated runs after onCreateView has
		// returned the inflated layout.
		View introView = getView().findViewById(R.id.bt_intro);
		introView.setOnClickListener(new IntroClickListener(this));


		ActionBar ab = getActivity().getActionBar();

		viewPager = getView().findViewById(R.id.pager);
		setupViewPager(viewPager);

		((TabLayout)getView().findViewById(R.id.tabDots)).setupWithViewPager(viewPager, true);

		// getActionBar returns null when the activity has no framework action bar, and then no
		// tabs are added.
		if (ab != null) {
			ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			NavTabListener tabListener = new NavTabListener(this);

			// Adds "Tab 1" and "Tab 2", which share one listener and match the two pager pages.
			for (int i = 0; i < 2; i++){
				ActionBar.Tab tab = ab.newTab();
				ab.addTab(tab.setText("Tab " + (i + 1)).setTabListener(tabListener));

			}
		}

		pagerAdapter = new NavPagerAdapter(getChildFragmentManager());

		super.onActivityCreated(savedInstanceState);
	}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav, container, false);
    }
}
