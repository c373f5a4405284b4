/*
 * Holds the number text, record time text and result button of one item_raffle_record row. They
 * are found once at creation, so RaffleRecordAdapter can fill them on each bind without searching
 * the view tree. The fields are package-private, so the adapter sets them directly.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;

public class RaffleRecordViewHolder extends RecyclerView.ViewHolder {
    final RaffleRecordAdapter adapter;

    TextView mTextViewNum;
    TextView mTextViewRecordTime;
    /**
     * Given a new click listener on every bind, so a recycled row opens the result for its current
     * record.
     */
    Button btn_result;

    public RaffleRecordViewHolder(RaffleRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        mTextViewNum = itemView.findViewById(R.id.tv_num);
        mTextViewRecordTime = itemView.findViewById(R.id.tv_recorddate);
        btn_result = itemView.findViewById(R.id.btn_result);
    }
}
