/*
 * Binds GalleryItem records as news rows: a title, the description entries joined by newlines, and
 * a "more" button that opens the item's URL through NewsUrlClickListener. Row and long-press
 * listeners are attached on each bind. The position captured by the URL listener indexes into
 * newsInfos when the button is tapped.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.data.GalleryItem;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {
    /**
     * Read by NewsUrlClickListener when it builds the view intent.
     */
    final List<GalleryItem> newsInfos;
    final Context context;

    public NewsAdapter(Context context, List<GalleryItem> newsInfos) {
        this.context = context;
        this.newsInfos = newsInfos;
    }

    @Override
    public int getItemCount() {
        return newsInfos.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.tv_title.setText(newsInfos.get(position).getTitle());
        // Entries "a" and "b" build "a\nb\n", which the else branch trims to "a\nb".
        String description = "";
        for (int i = 0; i < newsInfos.get(position).getDescriptions().size(); i++) {
            description = description + newsInfos.get(position).getDescriptions().get(i).getDescription() + "\n";
        }

        // With no entries the string is empty, and substring would be called with length - 1 = -1,
        // so the empty case is set directly.
        if(description.isEmpty()) {
            holder.tv_description.setText(description);
        }else {
            // drop the trailing line break
            String outputText = description.substring(0, description.length() - 1);
            holder.tv_description.setText(outputText);
        }

        // getUrl() must not return null. An empty URL means the row has no "more" listener.
        if (!newsInfos.get(position).getUrl().isEmpty()) {
            holder.bt_more.setOnClickListener(new NewsUrlClickListener(this, position));
        } else {
            // Clearing matters for recycled rows, which would otherwise keep the previous item's
            // URL listener.
            holder.bt_more.setOnClickListener(null);
        }

        // New listener objects are created on every bind.
        holder.itemView.setOnClickListener(new NewsClickListener(this));
        holder.itemView.setOnLongClickListener(new NewsLongClickListener(this));
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(this, view);
    }
}
