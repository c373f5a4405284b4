/*
 * Holds the title and content text views of one inflated item_luck row. They are looked up once,
 * so LuckAdapter can set them on every bind without searching the view tree again.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;

public class LuckViewHolder extends RecyclerView.ViewHolder {
    final LuckAdapter adapter;
    public TextView mTextViewTitle;
    public TextView mTextViewContent;

    public LuckViewHolder(LuckAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mTextViewTitle = itemView.findViewById(R.id.tv_title);
        mTextViewContent = itemView.findViewById(R.id.tv_content);
    }
}
