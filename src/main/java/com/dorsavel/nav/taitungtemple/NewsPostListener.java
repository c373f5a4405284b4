package com.dorsavel.nav.taitungtemple;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.GalleryItem;

class NewsPostListener implements ValueEventListener {
    final NewsActivity activity;
    NewsPostListener(NewsActivity activity){
        this.activity = activity;
    }

    /**
     * The list is cleared and refilled on every change, so removed posts vanish and nothing is
     * duplicated. Children that map to null are skipped.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Get Post object and use the values to update the UI
        activity.newsItems.clear();


        for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
            Log.w(NewsActivity.TAG, childDataSnapshot.toString());
            GalleryItem item = childDataSnapshot.getValue(GalleryItem.class);
            if (item != null) {
                Log.v(NewsActivity.TAG, item.toString());
                activity.newsItems.add(item);
            }
        }

        // finishLoading runs both after data arrives and after a cancel.
        activity.adapter.notifyDataSetChanged();
        activity.finishLoading();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {//for example the read operation was cancelled because the client no longer had permission to read that data.
        // Getting Post failed, log a message
        Log.w(NewsActivity.TAG, "loadPost:onCancelled", databaseError.toException());
        activity.finishLoading();
    }
}
