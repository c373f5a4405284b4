/*
 * Receives each result of the OrderInfo query for OrderFragment. It rebuilds the fragment's orders
 * list, with each child's key as the order ID, and refreshes the adapter. It hides the host
 * NavDrawerActivity's progress on data and on cancel.
 */
package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.OrderRecord;

class OrderQueryListener implements ValueEventListener {

    final OrderFragment fragment;

    OrderQueryListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (fragment.getActivity() != null) {
            // Posted to the UI thread, so progress is hidden only after this callback returns.
            fragment.getActivity().runOnUiThread(() -> {hideLoadingAfterData();});
        }
        // Cleared every time because the listener stays attached and fires again on each change.
        fragment.orders.clear();


        // When nothing matches, the snapshot does not exist: the list stays empty and the nodata
        // message is shown.
        if (dataSnapshot.exists()) {
            for (DataSnapshot contact : dataSnapshot.getChildren()) {
                Log.w(OrderFragment.TAG, contact.toString());
                OrderRecord order = contact.getValue(OrderRecord.class);
                // The key is copied in because the stored value does not carry its own key.
                order.setOrderID(contact.getKey());

                fragment.orders.add(order);


            }
        }
        else if (fragment.getActivity() != null) {
            ((NavDrawerActivity)fragment.getActivity()).showMessage(R.string.nodata);
        }
        fragment.orderAdapter.notifyDataSetChanged();

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {hideLoading();});
        }
        Log.w(OrderFragment.TAG, "loadPost:onCancelled", databaseError.toException());
    }

    private void hideLoading() {
        ((NavDrawerActivity)fragment.getActivity()).hideProgress();
    }

    private void hideLoadingAfterData() {
        ((NavDrawerActivity)fragment.getActivity()).hideProgress();
    }
}
