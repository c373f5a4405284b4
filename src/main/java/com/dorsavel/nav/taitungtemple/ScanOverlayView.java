/*
 * Scanner viewfinder with a square frame that also prepares a white anti-aliased text paint at 40
 * sp.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

class ScanOverlayView extends me.dm7.barcodescanner.core.ViewFinderView {
    public final Paint paint = new Paint();

    public ScanOverlayView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        float textSizeSp = 40.0f;
        // Converts sp to pixels using the display's scaled density, so at a scaled density of 3.0
        // the text is 120 px.
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        paint.setTextSize(textSizePx);
        // Set here, during construction, so the square frame is in place before the first layout.
        setSquareViewFinder(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
