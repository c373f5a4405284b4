/*
 * On a click, closes the host's keyboard and puts a new OrderFormFragment in root_frame with a
 * fade transition. The transaction is added to the back stack as "second frag", so Back undoes the
 * swap. Each click builds a fresh form fragment.
 */
package com.dorsavel.nav.taitungtemple;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class SecondFragmentClickListener implements View.OnClickListener {
    final HostActivity host;
    SecondFragmentClickListener(HostActivity host){
        this.host = host;
    }
    @Override
    public void onClick(View view) {

        host.hideKeyboard();
        FragmentTransaction fragmentTransaction = host.getFragmentManager().beginTransaction();
        OrderFormFragment fragment = new OrderFormFragment();

        // Add this transaction to the back stack
        fragmentTransaction.replace(R.id.root_frame, fragment);
        fragmentTransaction.addToBackStack("second frag");
        fragmentTransaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }


}
