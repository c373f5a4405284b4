/*
 * Holds the views of one gallery row so that each bind can fill them without searching the row's
 * view tree again. The holder also keeps a reference to the adapter that created it.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavel.nav.taitungtemple.R;

/**
 * Looks up the title, text and picture of an item_gallery row once per holder.
 */
public class GalleryViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor only stores this reference.
     */
    final GalleryAdapter adapter;
    public TextView tv_title;
    public TextView tv_description;
    public ImageView iv_gallery;

    public GalleryViewHolder(GalleryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each lookup yields null when the inflated row has no view with that id, so the ids must
        // match the item layout.
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_description = itemView.findViewById(R.id.tv_description);
        iv_gallery = itemView.findViewById(R.id.iv_gallery);
    }
}
