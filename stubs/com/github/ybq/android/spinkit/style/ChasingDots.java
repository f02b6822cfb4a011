// Small replacement for SpinKit's ChasingDots: two dots that chase each other round a circle while running.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ChasingDots extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public ChasingDots() {
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        double angle = (SystemClock.uptimeMillis() % 2000) / 2000.0 * 2 * Math.PI;
        for (int dot = 0; dot < 2; dot++) {
            // The two dots sit half a turn apart and keep one size, whereas SpinKit's dots also
            // grow and shrink.
            double a = angle + dot * Math.PI;
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.cos(a) * radius * 0.6f,
                    bounds.exactCenterY() + (float) Math.sin(a) * radius * 0.6f, radius * 0.3f, paint);
        }
        // Animates by redrawing itself while running, where SpinKit's version drives its dots with
        // animators.
        if (running) invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
