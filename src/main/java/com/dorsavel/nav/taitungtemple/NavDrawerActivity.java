/*
 * Portrait-only BaseActivity that builds the navigation drawer on each resume. setupDrawer finds
 * the drawer and navigation views in the subclass layout, titles the logout item by Firebase
 * sign-in state, and hands selections to NavItemSelectedListener. Views missing from a layout are
 * skipped.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.google.firebase.auth.FirebaseAuth;

public class NavDrawerActivity extends BaseActivity {
    /**
     * Read by NavItemSelectedListener to close the drawer; null when the layout has no
     * drawer_layout.
     */
    DrawerLayout drawerLayout;

    private void openDrawer(View v) {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Runs on every onResume, so the logout title follows sign-in changes made in other screens.
     */
    public void setupDrawer() {
        NavigationView navigationView;
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            // The menu must contain nav_logout; findItem returns null otherwise and setTitle would
            // throw.
            final MenuItem logoutMenuItem = menu.findItem(R.id.nav_logout);
            logoutMenuItem.setTitle(FirebaseAuth.getInstance().getCurrentUser() != null ? R.string.title_activity_logout : R.string.title_activity_login);
            navigationView.setNavigationItemSelectedListener(new NavItemSelectedListener(this, logoutMenuItem));
        }

        ImageButton btnSettings = findViewById(R.id.btn_settings);
        if (btnSettings != null) {
            // The settings button opens the drawer from the start edge.
            btnSettings.setOnClickListener(v -> openDrawer(v));
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupDrawer();
    }
}
