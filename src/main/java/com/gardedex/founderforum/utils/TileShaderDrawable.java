/*
 * Fills a rounded rectangle with a bitmap repeated in both directions, using one anti-aliased
 * Paint whose BitmapShader tiles the image; size updates, alpha and the color filter all act on
 * that shared state.
 */
package com.gardedex.founderforum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a bitmap as a repeated tile inside a rounded rectangle.
 */
public class TileShaderDrawable extends Drawable {
    private final Paint paint;

    private final RectF bounds = new RectF();

    private final BitmapShader tileShader;
    private final float cornerRadius;

    public TileShaderDrawable(final Bitmap tileBitmap, final float cornerRadius) {
        this.cornerRadius = cornerRadius;

        // With repeat mode on both axes, the tile cycles from the canvas origin rather than
        // restarting at the drawable's bounds.
        tileShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(tileShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        final int width = bounds.width();
        final int height = bounds.height();

        // Only the width and height are kept, so the rectangle always starts at 0,0 whatever the
        // left and top of the bounds are.
        this.bounds.set(0, 0, width, height);
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }


    @Override
    public int getOpacity() {
        // Reported as translucent, since the rounded corners leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }


    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }
}
