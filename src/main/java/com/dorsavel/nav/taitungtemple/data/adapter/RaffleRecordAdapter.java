/*
 * Binds RaffleRecord entries to rows. Each row shows the raffle number through the
 * raffle_result_num string and the record time as formatted text. Each row's result button starts
 * RaffleResultActivity with the raffle number and a "History" extra set to true.
 * RaffleRecordViewHolder supplies the three views, found once when the row is inflated.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.RaffleResultActivity;
import com.dorsavel.nav.taitungtemple.data.RaffleRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RaffleRecordAdapter extends RecyclerView.Adapter<RaffleRecordViewHolder> {
    /**
     * The constructor replaces this initial empty list with the caller's list, stored without
     * copying.
     */
    List<RaffleRecord> raffleRecords = new ArrayList<>();
    private final Context context;

    public RaffleRecordAdapter(Context context, List<RaffleRecord> raffleRecords) {
        this.raffleRecords = raffleRecords;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return raffleRecords.size();
    }

    @Override
    public void onBindViewHolder(RaffleRecordViewHolder holder, int position) {
        // raffle_result_num formats the raffle number into the label text.
        String rNo = context.getResources().getString(R.string.raffle_result_num, raffleRecords.get(position).getRaffleNum());
        holder.mTextViewNum.setText(rNo);

        long recordTime = raffleRecords.get(position).getRecordTime();
        Date date = new Date(recordTime);
        System.out.println("current Date: " + date);

        // The pattern gives year:month:day, an AM/PM marker and 12-hour time, in the default
        // locale and time zone.
        String strDate = new SimpleDateFormat("yyyy:MM:dd a hh:mm").format(date);

        holder.mTextViewRecordTime.setText(strDate);

        // The anonymous listener keeps the position from this bind and looks up the record only
        // when tapped, so the list must not shift in between.
        holder.btn_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, RaffleResultActivity.class);
                intent.putExtra("RaffleNo",raffleRecords.get(position).getRaffleNum());
                intent.putExtra("History",true);
                // NEW_TASK lets the activity start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Returning true consumes the long press, so nothing further handles it.
        holder.itemView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                }
        );
    }


    @Override
    public RaffleRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_raffle_record, parent, false);

        return new RaffleRecordViewHolder(this,view);
    }
}
