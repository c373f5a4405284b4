/*
 * Opens WebPromotionActivity for one attraction when its "more" button is tapped, passing the
 * title and URL under the keys "Title" and "Url" in a Bundle.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsavel.nav.taitungtemple.WebPromotionActivity;

class AttractionMoreClickListener implements View.OnClickListener {
    final AttractionAdapter adapter;
    final int position;

    AttractionMoreClickListener(AttractionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,WebPromotionActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing WebPromotionActivity in the task and hands
        // it this intent, rather than stacking another copy. No NEW_TASK flag is set, so
        // adapter.context needs to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("Title", adapter.attractionInfos.get(position).getTitle());
        bundle.putString("Url", adapter.attractionInfos.get(position).getUrl());
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
