/*
 * Opens a gallery item's URL when its row is tapped. It asks for Chrome first and falls back to
 * any app that can view the link.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GalleryUrlClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final int position;

    GalleryUrlClickListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at bind time, so it must still point to the same item in the
        // adapter's list.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.galleryInfos.get(position).getUrl()));
        // NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // With the package cleared, the system may pick any app that handles the URL.
            intent.setPackage(null);
            adapter.context.startActivity(intent);
        }
    }
}
