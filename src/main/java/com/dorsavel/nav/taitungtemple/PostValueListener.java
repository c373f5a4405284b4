/*
 * Logs a Firebase Realtime Database value and each of its direct children, and maps the value onto
 * a CloudData object. A failed read is logged as a warning, with the error turned into an
 * exception.
 */
package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.CloudData;

class PostValueListener implements ValueEventListener {
    final LoginActivity activity;

    PostValueListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Log the snapshot and each of its children
        Log.w(LoginActivity.TAG, dataSnapshot.toString());

        // getValue maps the snapshot's fields onto CloudData by name; the result is kept only in
        // this local variable.
        CloudData post = dataSnapshot.getValue(CloudData.class);

        for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
            Log.w(LoginActivity.TAG, childSnapshot.toString());
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Getting Post failed, log a message
        Log.w(LoginActivity.TAG, "loadPost:onCancelled", databaseError.toException());
    }
}
