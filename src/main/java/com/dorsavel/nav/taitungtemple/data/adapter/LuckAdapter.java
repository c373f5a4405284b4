/*
 * Shows luck titles and contents, taken from two parallel string arrays, as rows of a
 * RecyclerView. Each row inflates item_luck into a LuckViewHolder. The row count comes from the
 * title array alone.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;

public class LuckAdapter extends RecyclerView.Adapter<LuckViewHolder> {
    private final String[] luckTitles;
    private final String[] luckContents;

    public LuckAdapter(Context context, String[] luckTitles, String[] luckContents) {
        this.luckTitles = luckTitles;
        this.luckContents = luckContents;
    }

    @Override
    public int getItemCount() {
        // luckContents is read at the same position, so it needs at least this many entries, or
        // binding throws.
        return luckTitles.length;
    }

    @Override
    public void onBindViewHolder(LuckViewHolder holder, int position) {
        holder.mTextViewTitle.setText(luckTitles[position]);
        holder.mTextViewContent.setText(luckContents[position]);
        // Fresh listeners are attached on every bind, replacing those of the row's previous item.
        holder.itemView.setOnClickListener(new LuckClickListener(this));
        holder.itemView.setOnLongClickListener(new LuckLongClickListener(this));
    }

    @Override
    public LuckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_luck, parent, false);
        return new LuckViewHolder(this, view);
    }
}
