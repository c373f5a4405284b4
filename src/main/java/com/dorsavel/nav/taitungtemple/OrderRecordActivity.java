/*
 * Screen that shows one order, looked up by its OrderId, in an OrderFragment placed in root_frame.
 * The fragment reference is kept so that a later intent delivered to this running activity
 * searches for the new OrderId in the same fragment instead of stacking another one. Back handling
 * matches the order screen: it pops while more than one entry remains and otherwise finishes.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class OrderRecordActivity extends NavDrawerActivity implements MarkerInterface {
    OrderFragment fragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);
        Bundle extras = getIntent().getExtras();
        String serialno = "";

        if (extras != null) {
            // getString returns null when the key is absent, and that null is passed to
            // OrderFragment.newInstance unchanged.
            serialno = extras.getString("OrderId");
        }
        final FragmentManager fm = getSupportFragmentManager();
        OrderFragment orderFragment = OrderFragment.newInstance(serialno);
        // The instance is kept in fragment so onNewIntent can search again without adding a new
        // one; a recreated activity takes the fragment that the manager restored.
        if (savedInstanceState != null) {
            fragment = (OrderFragment) fm.findFragmentById(R.id.root_frame);
        } else {
            fm.beginTransaction().add(R.id.root_frame, fragment = orderFragment).addToBackStack("fourth frag").commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            String serialno = extras.getString("OrderId");
            if (serialno != null) {
                // The instanceof check also acts as a null check, because findFragmentById can
                // return null after a restore and leave fragment unset.
                if (fragment instanceof OrderFragment) {
                    fragment.searchOrder(serialno);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
