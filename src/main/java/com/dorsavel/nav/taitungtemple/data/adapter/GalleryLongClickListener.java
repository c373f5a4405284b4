/*
 * Long-press handler for gallery rows. It returns true, so the long click counts as consumed and
 * nothing further handles it.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.view.View;

class GalleryLongClickListener implements View.OnLongClickListener
{
    final GalleryAdapter adapter;

    GalleryLongClickListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
