/*
 * Screen that lists news entries from a realtime database in a vertical RecyclerView. onCreate
 * binds a NewsAdapter to the newsItems list and then calls loadNews. loadNews attaches a
 * NewsPostListener to the "News" node, and that listener calls finishLoading to hide the progress
 * indicator. The listener and the reference are kept in fields so that onDestroy can detach the
 * listener from the same node.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dorsavel.nav.taitungtemple.data.GalleryItem;
import com.dorsavel.nav.taitungtemple.data.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends NavDrawerActivity {
    static final String TAG = NewsActivity.class.getSimpleName();

    NewsAdapter adapter;
    List<GalleryItem> newsItems = new ArrayList<>();
    DatabaseReference newsRef;
    ValueEventListener newsListener;

    // Listens for the news entries stored under the "News" node.
    void loadNews() {
        // If any exception occurs while attaching, the progress indicator is hidden so the screen
        // does not stay in its loading state, and the message is logged.
        try{
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference myRef = firebaseDatabase.getReference("");
            newsListener = new NewsPostListener(this);
            // addValueEventListener stays attached and fires again on every change under "News",
            // not just once, until onDestroy removes it.
            newsRef = myRef.child("News");
            newsRef.addValueEventListener(newsListener);
        }
        catch(Exception e){
            hideProgress();
            Log.e(TAG, e.getMessage());
        }
    }

    // Called by NewsPostListener once data or a cancel has arrived.
    void finishLoading() {
        hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        RecyclerView recycleView = findViewById(R.id.recycleview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(mLayoutManager);

        adapter = new NewsAdapter(this, newsItems);
        recycleView.setAdapter(adapter);

        loadNews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // newsRef stays null if loadNews failed before assigning it, and then there is no listener
        // to detach.
        if (newsRef != null) {
            newsRef.removeEventListener(newsListener);
        }
    }
}
