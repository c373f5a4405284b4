/*
 * Holds the views of one news row so that each bind can fill them without searching the row's view
 * tree again. The holder also keeps a reference to the adapter that created it.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;

/**
 * Looks up the title, text and "more" button of an item_news row once per holder.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor only stores this reference.
     */
    final NewsAdapter adapter;
    public TextView tv_title;
    public TextView tv_description;
    public Button bt_more;

    public NewsViewHolder(NewsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each lookup yields null when the inflated row has no view with that id, so the ids must
        // match the item layout.
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_description = itemView.findViewById(R.id.tv_description);
        bt_more = itemView.findViewById(R.id.bt_more);
    }
}
