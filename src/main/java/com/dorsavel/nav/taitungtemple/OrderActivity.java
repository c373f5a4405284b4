/*
 * Screen for the order flow that hosts one of three fragments in root_frame, chosen from the
 * launching intent's extras. If no user is signed in, onCreate starts LoginActivity for a result.
 * onActivityResult, on request code 10001, enables or disables the next and record buttons
 * depending on whether sign-in succeeded. Back presses pop the fragment back stack, and the
 * activity finishes when one entry or fewer remains.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class OrderActivity extends NavDrawerActivity implements MarkerInterface {
    FirebaseAuth auth;
    FirebaseUser user;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of the login request started in onCreate is handled. A failed result
        // that carries no data leaves the buttons as they are.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                user = FirebaseAuth.getInstance().getCurrentUser();
                findViewById(R.id.btn_next).setEnabled(true);
                findViewById(R.id.btn_record).setEnabled(true);
            } else if (data != null) {
                String msg = data.getStringExtra("LOGINREQUEST_ERROR_1");
                showMessage(msg);
                findViewById(R.id.btn_next).setEnabled(false);
                findViewById(R.id.btn_record).setEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first fragment is itself put on the back stack, so a count of 1 means only that
        // fragment remains. Popping it would leave an empty frame, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        if(user == null){
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, LoginActivity.class);
            startActivityForResult(loginIntent, 10001);
        }

        setContentView(R.layout.activity_order);
        Bundle extras = getIntent().getExtras();
        // These empty defaults make a launch without extras take the HostActivity branch below.
        String serialno = "";
        String qrcode = "";

        if (extras != null) {
            serialno = extras.getString("OrderId");
            qrcode = extras.getString("OrderInfo");
        }

        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        String tagString;

        // No OrderId gives HostActivity, an OrderId without OrderInfo gives OrderFragment, and
        // both together give OrderFormFragment. For example, OrderId set and OrderInfo absent
        // makes qrcode null and adds the "fourth frag" entry.
        if (serialno == null || serialno.isEmpty()) {
            fragmentTransaction = fm.beginTransaction().add(R.id.root_frame, new HostActivity());
            tagString = "first frag";
        } else {
            if(qrcode == null) {
                OrderFragment orderFragment = OrderFragment.newInstance(serialno);
                fragmentTransaction = fm.beginTransaction().add(R.id.root_frame, orderFragment);
                tagString = "fourth frag";

            } else {
                OrderFormFragment orderFormFragment = OrderFormFragment.newInstance(serialno, qrcode);
                fragmentTransaction = fm.beginTransaction().add(R.id.root_frame, orderFormFragment);
                tagString = "second frag";

            }
        }
        // A recreated activity keeps the fragments that the manager restored.
        if (savedInstanceState == null) {
            fragmentTransaction.addToBackStack(tagString).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
