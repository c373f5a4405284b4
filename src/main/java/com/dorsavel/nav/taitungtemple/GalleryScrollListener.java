/*
 * Scroll listener attached by GalleryFragment to its list; it keeps the fragment but only passes
 * scroll-state changes on to the default handling.
 */
package com.dorsavel.nav.taitungtemple;

import android.support.v7.widget.RecyclerView;

class GalleryScrollListener extends RecyclerView.OnScrollListener {
    final GalleryFragment fragment;

    GalleryScrollListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
