/*
 * Screen that lists this device's raffle records in a single-column grid, with a button handled by
 * RaffleRecordBackListener. loadRecords picks a key from the stored "tokenvalue" preference, falls
 * back to the messaging instance token and then to "none", and attaches a RaffleRecordLoadListener
 * to RaffleRecords/<key>. onDestroy detaches the listener from that same reference.
 */
package com.dorsavel.nav.taitungtemple;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dorsavel.nav.taitungtemple.data.RaffleRecord;
import com.dorsavel.nav.taitungtemple.data.adapter.RaffleRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class RaffleRecordActivity extends NavDrawerActivity {
    static final String TAG = RaffleRecordActivity.class.getSimpleName();

    RaffleRecordAdapter adapter;
    List<RaffleRecord> records = new ArrayList<>();
    DatabaseReference recordsRef;
    ValueEventListener raffleRecordLoadListener;

    // Listens for this device's raffle records, keyed by its token.
    void loadRecords() {
        try{
            String tokenvalue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("tokenvalue", "");
            // A null or empty instance token becomes "none", so every device without a token reads
            // the same RaffleRecords/none node.
            if(tokenvalue.isEmpty()){
                tokenvalue = FirebaseInstanceId.getInstance().getToken();
                if(tokenvalue == null || tokenvalue.isEmpty()) tokenvalue = "none";
            }
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference myRef = firebaseDatabase.getReference("");
            raffleRecordLoadListener = new RaffleRecordLoadListener(this);
            // The listener stays attached and fires again on every change to this device's
            // records, until onDestroy removes it.
            recordsRef = myRef.child("RaffleRecords").child(tokenvalue);
            recordsRef.addValueEventListener(raffleRecordLoadListener);
        }
        catch(Exception e){
            hideProgress();
            Log.e(TAG, e.getMessage());
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raffle_record);

        RecyclerView recycleView = findViewById(R.id.recycleview);
        recycleView.setHasFixedSize(false);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        recycleView.setLayoutManager(glm);

        loadRecords();

        adapter = new RaffleRecordAdapter(getApplicationContext(), records);
        recycleView.setAdapter(adapter);

        findViewById(R.id.bt_raffle).setOnClickListener(new RaffleRecordBackListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recordsRef is null when loadRecords failed before assigning it, and then there is no
        // listener to remove.
        if (recordsRef != null) {
            recordsRef.removeEventListener(raffleRecordLoadListener);
        }
    }
}
