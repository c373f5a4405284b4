/*
 * Exercises the stick-result screen and the saved-stick history against the database through
 * TestSupport. The result helper builds RaffleResultActivity from an intent carrying RaffleNo and
 * optionally History, then calls TestSupport.idle before any view is read. The grid helper binds
 * every adapter position into a fresh holder and reports the span count plus the label/value
 * cells. Saves land under RaffleRecords/ plus a token, which comes either from the "tokenvalue"
 * default preference or from FirebaseInstanceId. Each test first writes null to that path so its
 * counts start from nothing.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.data.RaffleRecord;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stick's verse with its save, and the list of saved sticks. */
@RunWith(RobolectricTestRunner.class)
public class RaffleResultTest {

    private static RaffleResultActivity result(Intent intent) {
        RaffleResultActivity a = Robolectric.buildActivity(RaffleResultActivity.class, intent).setup().get();
        TestSupport.idle();
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The grid's span count and its cells, bound by its adapter, as "label=value". */
    private static String grid(RaffleResultActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycleview);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The result starts with the grid's span count and a colon, e.g. "8:", followed by one "
        // label=value" entry per cell.
        StringBuilder cells = new StringBuilder(((GridLayoutManager) rv.getLayoutManager()).getSpanCount() + ":");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of view type 0, so no cell's text is carried over by
            // recycling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            cells.append(' ').append(text(holder.itemView.findViewById(R.id.tv_title)))
                    .append('=').append(text(holder.itemView.findViewById(R.id.tv_content)));
        }
        return cells.toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void resultShowsTheVerseAndSavesOnce() throws Exception {
        // The preference is written with commit() before the activity is built, so the save below
        // goes to RaffleRecords/tk24.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tokenvalue", "tk24").commit();
        TestSupport.write("RaffleRecords/tk24", null);
        RaffleResultActivity a = result(new Intent().putExtra("RaffleNo", 7));
        assertEquals("第7籤 庚午", text(a.findViewById(R.id.textViewHead)));
        assertEquals("秋菊凌霜遇貴人", text(a.findViewById(R.id.textViewContent)));
        assertEquals("守正待時", text(a.findViewById(R.id.textViewInfo1)));
        // In the default locale the span count is 1 and the eight cells have empty labels; under
        // zh-rTW the same layout shows 8 columns with labels.
        assertEquals("1: =Home: slow =Money: smooth =Work: fair =Love: wary =Trip: good =Health: slow"
                + " =Lost: smooth =Law: fair", grid(a));

        long before = System.currentTimeMillis();
        a.findViewById(R.id.bt_save).performClick();
        // The second click must not add a second child; the checks below expect exactly one stored
        // record.
        a.findViewById(R.id.bt_save).performClick();
        Iterator<DataSnapshot> saved = TestSupport.read("RaffleRecords/tk24").getChildren().iterator();
        RaffleRecord record = saved.next().getValue(RaffleRecord.class);
        assertFalse(saved.hasNext());
        assertEquals(7, record.getRaffleNum());
        // The stored time must fall in the window (before − 60000, before]. For example, with
        // before = 100000 it must be above 40000 and at most 100000, so the time is taken before
        // the click rather than at it.
        assertTrue(record.getRecordTime() <= before && record.getRecordTime() > before - 60000);

        a.findViewById(R.id.bt_start).performClick();
        assertEquals(RaffleMainActivity.class.getName(), next().getComponent().getClassName());
        // The start button opens RaffleMainActivity and finishes the result screen.
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void entryIsFoundByNumberAndShownAsLabelValueGrid() {
        // An intent without RaffleNo shows entry 1.
        RaffleResultActivity first = result(new Intent());
        assertEquals("第1籤 甲子", text(first.findViewById(R.id.textViewHead)));
        assertEquals("8: 家運=平 財運=慎 功名=吉 婚姻=遲 出行=成 疾病=平 失物=慎 訴訟=吉", grid(first));
        assertEquals("第60籤 癸亥", text(result(new Intent().putExtra("RaffleNo", 60)).findViewById(R.id.textViewHead)));
        // RaffleNo 61 is beyond the last entry, 60, so the header is left empty and no adapter is
        // ever set.
        RaffleResultActivity none = result(new Intent().putExtra("RaffleNo", 61));
        assertEquals("", text(none.findViewById(R.id.textViewHead)));
        assertNull(((RecyclerView) none.findViewById(R.id.recycleview)).getAdapter());
    }

    @Test
    public void historyListsTheSavedSticks() throws Exception {
        // The history screen reads records under the instance-id token, not under the preference
        // value.
        String path = "RaffleRecords/" + FirebaseInstanceId.getInstance().getToken();
        TestSupport.write(path, null);
        RaffleRecordActivity empty = Robolectric.buildActivity(RaffleRecordActivity.class).setup().get();
        TestSupport.idle();
        // An empty path makes the history show a dialog whose message is the nodata string.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(empty.getString(R.string.nodata), message.getText().toString());

        Map<String, RaffleRecord> records = new LinkedHashMap<>();
        // The keys come from the map size, giving key0 and key1, and the LinkedHashMap keeps
        // insertion order. The recorded times are 1500000000005 and 1500000000042.
        for (int n : new int[]{5, 42}) {
            RaffleRecord r = new RaffleRecord();
            r.setRaffleNum(n);
            r.setRecordTime(1500000000000L + n);
            records.put("key" + records.size(), r);
        }
        TestSupport.write(path, records);
        RaffleRecordActivity a = Robolectric.buildActivity(RaffleRecordActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = a.findViewById(R.id.recycleview);
        assertEquals(2, list.getChildCount());
        assertEquals(a.getString(R.string.raffle_result_num, 42), text(list.getChildAt(1).findViewById(R.id.tv_num)));
        // The row shows its time in the "yyyy:MM:dd a hh:mm" format in the default locale, so the
        // test formats the same instant the same way.
        assertEquals(new SimpleDateFormat("yyyy:MM:dd a hh:mm").format(new Date(1500000000042L)),
                text(list.getChildAt(1).findViewById(R.id.tv_recorddate)));

        list.getChildAt(1).findViewById(R.id.btn_result).performClick();
        Intent shown = next();
        assertEquals(42, shown.getIntExtra("RaffleNo", 0));
        assertTrue(shown.getBooleanExtra("History", false));
        // Opening a stick from the history passes History=true, and the result screen then
        // disables saving.
        assertFalse(result(shown).findViewById(R.id.bt_save).isEnabled());

        a.findViewById(R.id.bt_raffle).performClick();
        assertEquals(RaffleMainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyIsRefilledNotAppendedAfterALaterSave() {
        String path = "RaffleRecords/" + FirebaseInstanceId.getInstance().getToken();
        TestSupport.write(path, null);
        for (int n : new int[]{5, 42}) {
            RaffleRecord r = new RaffleRecord();
            r.setRaffleNum(n);
            // Each record is written separately under key5 and key42, so the history loads two
            // rows.
            TestSupport.write(path + "/key" + n, r);
        }
        ActivityController<RaffleRecordActivity> c = Robolectric.buildActivity(RaffleRecordActivity.class).setup();
        RaffleRecordActivity history = c.get();
        TestSupport.idle();
        result(new Intent().putExtra("RaffleNo", 9)).findViewById(R.id.bt_save).performClick();
        TestSupport.idle();
        // A third save while the history is open leaves 3 items, not 5, so the list is rebuilt
        // from the full set rather than having the update appended to the existing 2.
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        // A closed history takes no more updates.
        c.pause().stop().destroy();
        result(new Intent().putExtra("RaffleNo", 10)).findViewById(R.id.bt_save).performClick();
        TestSupport.idle();
        // The database now holds four records, but the destroyed history still holds the 3 it had.
        assertEquals(3, history.records.size());
    }
}
