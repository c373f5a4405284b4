/*
 * Takes page-change callbacks from NavFragment's pager. Each of the three callbacks is empty, so
 * selecting or scrolling a page triggers nothing more.
 */
package com.dorsavel.nav.taitungtemple;

class PagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final NavFragment fragment;
	PagerChangeListener(NavFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int page) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
