package com.dorsavel.nav.taitungtemple;

/**
 * All three callbacks are empty, so registering this changes nothing.
 */
class PagerChangeListener implements android.support.v4.view.ao {
	final NavFragment fragment;
	PagerChangeListener(NavFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void a(int page) {

	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void b(int state) {

	}
}
