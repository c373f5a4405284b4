package com.dorsavel.nav.taitungtemple;

import android.content.Context;

class QrScanViewFactory extends me.a.a.b.a_2 {
    final QrScanActivity activity;

    QrScanViewFactory(QrScanActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    /**
     * Every call builds a new ScanOverlayView for the given context; nothing is cached.
     */
    @Override
    protected me.a.a.a.k a(Context ctx) {
        return new ScanOverlayView(ctx);
    }
}
