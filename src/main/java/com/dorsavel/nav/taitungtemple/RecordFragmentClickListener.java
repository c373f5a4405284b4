/*
 * On a click, closes the host's keyboard and replaces the contents of root_frame with a new
 * OrderFragment, using a fade transition. The transaction goes on the back stack as "Record frag",
 * so Back returns to the earlier fragment. Each click makes a fresh fragment instance.
 */
package com.dorsavel.nav.taitungtemple;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class RecordFragmentClickListener implements View.OnClickListener {
    final HostActivity host;
    RecordFragmentClickListener(HostActivity host){
        this.host = host;
    }
    @Override
    public void onClick(View view) {

        host.hideKeyboard();
        FragmentTransaction fragmentTransaction = host.getFragmentManager().beginTransaction();
        OrderFragment fragment = new OrderFragment();

        // Add this transaction to the back stack
        fragmentTransaction.replace(R.id.root_frame, fragment);
        fragmentTransaction.addToBackStack("Record frag");
        fragmentTransaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }


}
