/*
 * Scanner view that replaces the library's default viewfinder with a ScanOverlayView, and keeps a
 * reference to the scanning activity.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;

class QrScanViewFactory extends me.dm7.barcodescanner.zxing.ZXingScannerView {
    final QrScanActivity activity;

    QrScanViewFactory(QrScanActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected me.dm7.barcodescanner.core.IViewFinder createViewFinderView(Context ctx) {
        return new ScanOverlayView(ctx);
    }
}
