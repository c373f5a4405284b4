/*
 * Shows the result for a raffle number passed in the intent. It searches the sixty_jiazi raw JSON
 * for the entry with that number and fills the head, content and first interpretation text views.
 * The second interpretation is split into pieces and shown through LuckAdapter in a RecyclerView
 * grid. The save button is disabled for history items. Otherwise it gets a listener holding a
 * RaffleRecord for this number. saveRaffleRecord writes a record to Firebase under the device
 * token.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dorsavel.nav.taitungtemple.data.JiaziEntry;
import com.dorsavel.nav.taitungtemple.data.RaffleRecord;
import com.dorsavel.nav.taitungtemple.data.SixtyJiaziRoot;
import com.dorsavel.nav.taitungtemple.data.adapter.LuckAdapter;
import com.dorsavel.nav.taitungtemple.utilities.RawResourceReader;

import java.util.Iterator;

public class RaffleResultActivity extends NavDrawerActivity {

    private static final String TAG = "RaffleResultActivity";
    int raffleNo;
    Boolean history;

    /**
     * Takes the token from the "tokenvalue" preference first, then from FirebaseInstanceId, and
     * uses "none" when both are empty. Any exception thrown while doing this is logged together
     * with the record instead of being passed on.
     */
    void saveRaffleRecord(RaffleRecord raffleRecord) {

        try {

            String myToken = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("tokenvalue", "");
            if (myToken.isEmpty()) {
                myToken = FirebaseInstanceId.getInstance().getToken();
                if (myToken == null || myToken.isEmpty()) {
                    myToken = "none";
                }
            }

            // Writes to RaffleRecords/<token>/<new key>. push() makes a new unique key, so each
            // save adds a record and never replaces an earlier one.
            FirebaseDatabase.getInstance().getReference("").child("RaffleRecords").child(myToken).push().setValue(raffleRecord);

        } catch (Exception e) {
            Log.e(TAG, raffleRecord.toString());
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raffle_result);

        RecyclerView rvNumbers = findViewById(R.id.recycleview);

        Intent myIntent = getIntent(); // gets the previously created intent
        // Defaults to 1 when the intent has no "RaffleNo" extra.
        raffleNo = myIntent.getIntExtra("RaffleNo", 1);
        history = myIntent.getBooleanExtra("History", false);// may be a history item,
        // so result activity should not record this into the db

        String head = null;
        String content = null;
        String interpretation1 = null;
        String interpretation2en = null;
        String interpretation2 = null;
        boolean found = false;

        // Read json from raw resources
        String rawjson = RawResourceReader.readRawResource(getResources(), R.raw.sixty_jiazi);

        // If the raw resource can't be read, no text or list is filled in. The back and save
        // buttons are still wired below.
        if (rawjson != null) {

            Gson gson = new Gson();

            SixtyJiaziRoot temple = gson.fromJson(rawjson, SixtyJiaziRoot.class);

            // A linear search that stops at the first matching entry.
            for (Iterator<JiaziEntry> iter = temple.getSixty_Jiazi().getItem().iterator(); iter.hasNext(); ) {

                JiaziEntry entry = iter.next();

                // Numbers are stored as strings and compared with the decimal form of raffleNo.
                // For example, 7 becomes "7", which matches "7" but not "07".
                if (entry.getNumber().equalsIgnoreCase(String.valueOf(raffleNo))) {

                    head = entry.getHead();
                    content = entry.getContent();
                    interpretation1 = entry.getIntepretation1();
                    interpretation2 = entry.getIntepretation2();
                    interpretation2en = entry.getIntepretation2e();
                    found = true;
                    break;
                }
            }

            // If no entry matched, the views keep what the layout gave them.
            if (found) {
                TextView tvHead = findViewById(R.id.textViewHead);
                tvHead.setText(head);
                TextView tvContent = findViewById(R.id.textViewContent);
                tvContent.setText(content);
                TextView tv = findViewById(R.id.textViewInfo1);
                tv.setText(interpretation1);

                String[] items, labels;

                String interpString;
                // The English text is used only when the locale language starts with "en" and
                // interpretation2e is not empty. In every other case the interpretation2 text is
                // used.
                if (getResources().getConfiguration().locale.getLanguage().startsWith("en") && interpretation2en != null && !interpretation2en.isEmpty()) {
                    interpString = interpretation2en;
                    // Splits on the full-width period. Trailing empty pieces are dropped, so
                    // "A。B。" gives ["A", "B"].
                    items = interpString.split("。");

                    if (items.length > 0) {
                        // Each English sentence becomes one value with an empty label, shown in a
                        // single-column grid.
                        labels = new String[items.length];// empty labels

                        String[] values = new String[items.length];
                        int itemIdx = 0;
                        for (String item : items) {
                            labels[itemIdx] = "";
                            if (itemIdx < items.length) {
                                values[itemIdx] = items[itemIdx];
                            }
                            itemIdx++;
                        }
                        // Set a grid layout manager.
                        rvNumbers.setLayoutManager(new GridLayoutManager(this, 1));

                        LuckAdapter adapter;
                        adapter = new LuckAdapter(this, labels, values);
                        rvNumbers.setAdapter(adapter);
                    }
                } else {
                    interpString = interpretation2;
                    items = interpString.split("。");

                    if (items.length > 0) {
                        labels = new String[items.length];
                        String[] values = new String[items.length];
                        int itemIdx = 0;
                        for (String item : items) {
                            // Keeps only pieces with exactly one ASCII colon. "X:Y" gives the
                            // label "X" and the value "Y". itemIdx moves forward only for pieces
                            // that are kept, so the kept pairs are packed at the front of the
                            // arrays.
                            String[] elements = item.split(":");
                            if (elements.length == 2) {
                                labels[itemIdx] = elements[0];
                                values[itemIdx] = elements[1];
                                itemIdx++;
                            }
                        }
                        // Set a grid layout manager.
                        rvNumbers.setLayoutManager(new GridLayoutManager(this, 8));

                        LuckAdapter adapter;
                        adapter = new LuckAdapter(this, labels, values);
                        rvNumbers.setAdapter(adapter);
                    }
                }
            }

        }

        View goBack = findViewById(R.id.bt_start);
        // Set a click listener on that View
        goBack.setOnClickListener(new RaffleResultBackListener(this));

        if (history) {
            Button btnSave = findViewById(R.id.bt_save);
            btnSave.setEnabled(false);
        } else {

            // The record holds only the raffle number. It is handed to the listener, which acts on
            // it when save is clicked.
            RaffleRecord raffleRecord = new RaffleRecord();
            raffleRecord.setRaffleNum(raffleNo);
            View send = findViewById(R.id.bt_save);
            // Set a click listener on that View
            send.setOnClickListener(new RaffleResultClickListener(this, raffleRecord));
        }
    }

}
