/*
 * Loads attractions from a Firebase Realtime Database snapshot into the hosting activity's list,
 * then refreshes its adapter and hides the progress indicator. On cancel it only logs the error
 * and hides progress.
 */
package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.TempleInfo;

import java.util.Locale;

class AttractionsValueListener implements ValueEventListener {

    final AttractionsActivity activity;
    final Locale locale;

    AttractionsValueListener(AttractionsActivity activity, Locale locale) {
        this.activity = activity;
        this.locale = locale;
    }
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // The list is cleared first so that each snapshot replaces the old contents instead of
        // adding to them.
        activity.attractions.clear();

        for (DataSnapshot contact:dataSnapshot.getChildren()) {

            Log.w(AttractionsActivity.TAG, contact.toString());
            TempleInfo info = contact.getValue(TempleInfo.class);
            if (info != null) {

                Log.v(AttractionsActivity.TAG, info.toString());

                String language = locale.getLanguage();
                // For English locales, the English address and title replace the default fields,
                // but only when address_en is non-empty; a blank address_en keeps both defaults,
                // even if title_en is set.
                if (language.startsWith("en")) {
                    if (!info.getAddress_en().isEmpty()) {
                        info.setAddress(info.getAddress_en());
                        info.setTitle(info.getTitle_en());
                    }
                }

                // Inserting at index 0 reverses the snapshot order, so children A, B, C are stored
                // as C, B, A.
                activity.attractions.add(0,info);
            }
        }

        activity.adapter.notifyDataSetChanged();
        activity.hideProgress();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Log.w(AttractionsActivity.TAG, "loadPost:onCancelled", databaseError.toException());
        activity.hideProgress();
    }
}
