/*
 * Click handler for a whole attraction row; AttractionAdapter creates one on each bind and passes
 * itself in.
 */
package com.dorsavel.nav.taitungtemple.data.adapter;

import android.view.View;

class AttractionItemClickListener implements View.OnClickListener {
    final AttractionAdapter adapter;

    AttractionItemClickListener(AttractionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
