/*
 * Binds ResourceGalleryItem records to gallery rows. Each row has an optional title, a description
 * joined from the item's description entries, the first image resource, and a whole-row tap that
 * opens the item's URL through GalleryUrlClickListener. Each part is set to GONE when its data is
 * empty. Every branch sets visibility both ways, because a recycled row keeps whatever state the
 * previous item left.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.data.ResourceGalleryItem;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {
    final List<ResourceGalleryItem> galleryInfos;
    final Context context;

    public GalleryAdapter(Context context, List<ResourceGalleryItem> galleryInfos) {
        this.context = context;
        this.galleryInfos = galleryInfos;
    }

    @Override
    public int getItemCount() {
        return galleryInfos.size();
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // getTitle() is expected to be non-null. An empty title removes the title view from the
        // layout.
        if (galleryInfos.get(position).getTitle().isEmpty()) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(galleryInfos.get(position).getTitle());
        }

        // Each entry is followed by a newline, so entries "a" and "b" give "a\nb\n". Here the
        // trailing newline is kept.
        String description = "";
        for (int i = 0; i < galleryInfos.get(position).getDescriptions().size(); i++) {
            description = description + galleryInfos.get(position).getDescriptions().get(i).getDescription() + "\n";
        }

        // Any entry adds at least a newline, so the text is empty only when the item has no
        // description entries.
        if (description.isEmpty()) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(description);
        }

        // Only the first image is shown, and a resource id of 0 means no image. getImagesRes()
        // must hold at least one element, or get(0) throws.
        if(galleryInfos.get(position).getImagesRes().get(0)==0) {
            holder.iv_gallery.setVisibility(View.GONE);
        }else {
            holder.iv_gallery.setVisibility(View.VISIBLE);
            holder.iv_gallery.setImageResource(galleryInfos.get(position).getImagesRes().get(0));
        }

        if (!galleryInfos.get(position).getUrl().isEmpty()) {
            holder.itemView.setOnClickListener(new GalleryUrlClickListener(this, position));
        } else {
            holder.itemView.setOnClickListener(null);
            // A row that later binds an item with a URL becomes clickable again, because
            // setOnClickListener with a listener turns clickability back on.
            holder.itemView.setClickable(false);
        }

        holder.itemView.setOnLongClickListener(new GalleryLongClickListener(this));
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(this, view);
    }
}
