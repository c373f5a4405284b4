/*
 * Firebase value listener for RaffleRecordActivity that turns each child of the loaded node into a
 * RaffleRecord, fills the activity's records list and refreshes its adapter. An empty or missing
 * node shows a no-data message instead. Progress is hidden after every delivery and after a
 * cancel.
 */
package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.RaffleRecord;

class RaffleRecordLoadListener implements ValueEventListener {
    final RaffleRecordActivity activity;

    RaffleRecordLoadListener(RaffleRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Getting Post failed, log a message
        Log.w(RaffleRecordActivity.TAG, "loadPost:onCancelled", databaseError.toException());
        // Without this the spinner started for the load would stay up after a failed read.
        activity.hideProgress();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            // Cleared first so that each delivery replaces the list instead of adding to it.
            activity.records.clear();
            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                Log.w(RaffleRecordActivity.TAG, postSnapshot.toString());
                // Each child is mapped onto RaffleRecord by field name and logged before it is
                // added.
                RaffleRecord item = postSnapshot.getValue(RaffleRecord.class);
                Log.v(RaffleRecordActivity.TAG, item.toString());
                activity.records.add(item);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // The list keeps whatever it held before, since it is cleared only when data exists.
            activity.showMessage(R.string.nodata);
        }
        activity.hideProgress();
    }
}
