/*
 * Sets the login layout and places UserLoginFragment in its container, only on first creation.
 * After recreation the fragment manager restores the existing fragment, so no duplicate is added.
 * commitNow makes the fragment present before onCreate returns.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;

import com.dorsavel.nav.taitungtemple.ui.userlogin.UserLoginFragment;

public class UserLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, UserLoginFragment.newInstance()).commitNow();
		}
	}

}
