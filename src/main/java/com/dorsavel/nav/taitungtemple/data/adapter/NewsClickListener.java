/*
 * Tap handler for a news row; NewsAdapter creates one on each bind and passes itself in.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.view.View;

class NewsClickListener implements View.OnClickListener {
    final NewsAdapter adapter;

    NewsClickListener(NewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
