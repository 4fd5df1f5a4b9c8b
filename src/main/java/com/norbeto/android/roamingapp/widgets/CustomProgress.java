/*
 * Draws a 270-degree arc whose start angle follows the clock. While running is set, each draw
 * requests the next frame.
 */
package com.norbeto.android.roamingapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while a screen waits: start() sets it turning, stop() halts it.
 */
public class CustomProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp in pixels; onDraw insets the arc by this width so the stroke is not
        // clipped at the edges.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E88E5);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // One turn per second: 0 to 999 ms times 0.36 gives 0 to 359.64 degrees, so 250 ms gives
        // 90.
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(bounds, angle, 270, false, paint);
        // After stop() one more draw happens, and the arc then stays still at that angle.
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
