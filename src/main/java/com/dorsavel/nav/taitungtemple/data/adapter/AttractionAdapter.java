/*
 * Binds a list of TempleInfo records to attraction rows in a RecyclerView. onCreateViewHolder
 * inflates item_attraction into an AttractionViewHolder, and onBindViewHolder fills it with the
 * title and address for a position. Each row's "more" button starts AttractionMoreClickListener,
 * which reads the context and list fields of this adapter directly. The positions those listeners
 * capture at bind time index into this same list.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.data.TempleInfo;

import java.util.List;

public class AttractionAdapter extends RecyclerView.Adapter<AttractionViewHolder> {
    /**
     * Read by AttractionMoreClickListener to start WebPromotionActivity.
     */
    final Context context;
    /**
     * Stored as passed; the item count and every bind read this list directly.
     */
    final List<TempleInfo> attractionInfos;

    public AttractionAdapter(Context context, List<TempleInfo> attractionInfos) {
        this.context = context;
        this.attractionInfos = attractionInfos;
    }

    @Override
    public int getItemCount() {
        return attractionInfos.size();
    }

    @Override
    public void onBindViewHolder(AttractionViewHolder holder, int position) {
        holder.tv_title.setText(attractionInfos.get(position).getTitle());
        // The description view shows the address.
        holder.tv_description.setText(attractionInfos.get(position).getAddress());
        // getUrl() must not return null here. An empty URL means the row has no "more" listener.
        if (!attractionInfos.get(position).getUrl().isEmpty()) {
            holder.bt_more.setOnClickListener(new AttractionMoreClickListener(this, position));
        } else {
            // Rows are recycled, so without this a row with no URL would keep the listener of the
            // row it was reused from.
            holder.bt_more.setOnClickListener(null);
        }
        // New listener objects are created on every bind.
        holder.itemView.setOnClickListener(new AttractionItemClickListener(this));
        holder.itemView.setOnLongClickListener(new AttractionItemLongClickListener(this));
    }

    @Override
    public AttractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attraction, parent, false);
        return new AttractionViewHolder(this, view);
    }
}
