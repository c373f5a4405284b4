/*
 * Shows a vertical list of attractions fed by a Firebase Realtime Database listener on the
 * Attractions node. onCreate builds the RecyclerView and its AttractionAdapter over the
 * attractions field, then calls loadAttractions, which builds an AttractionsValueListener from
 * this activity and the current locale. Both the node reference and the listener are kept in
 * fields so that onDestroy can detach exactly the pair that was registered.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dorsavel.nav.taitungtemple.data.TempleInfo;
import com.dorsavel.nav.taitungtemple.data.adapter.AttractionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AttractionsActivity extends NavDrawerActivity {
    final static String TAG = AttractionsActivity.class.getSimpleName();

    AttractionAdapter adapter;
    List<TempleInfo> attractions = new ArrayList<>();
    DatabaseReference attractionsRef;
    AttractionsValueListener attrListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attractions);
        RecyclerView recycleView = findViewById(R.id.recycleview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(llm);
        // The adapter exists before loadAttractions runs, so it is already in place when the
        // listener is registered.
        adapter = new AttractionAdapter(this, attractions);
        recycleView.setAdapter(adapter);

        loadAttractions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // attractionsRef stays null when loadAttractions threw before assigning it, and then there
        // is nothing to detach.
        if (attractionsRef != null) {
            attractionsRef.removeEventListener(attrListener);
        }
    }

    /**
     * Registers a listener on the Attractions node with the current locale; it stays registered
     * and fires again on every change until onDestroy removes it. Any exception hides the progress
     * indicator and is logged.
     */
    void loadAttractions() {

        // The locale is read once and given to the listener when it is built, so that listener
        // keeps the locale current at that moment.
        Locale loc = getResources().getConfiguration().locale;

        try {
            DatabaseReference dataRef = FirebaseDatabase.getInstance().getReference("");
            attrListener = new AttractionsValueListener(this, loc);
            // The reference is stored before the listener is added, so onDestroy can find it even
            // if only the registration step fails.
            attractionsRef = dataRef.child("Attractions");
            attractionsRef.addValueEventListener(attrListener);
        } catch(Exception e) {
            hideProgress();
            Log.e(TAG, e.getMessage());
        }
    }
}
