/*
 * Draws an image view with rounded corners by clipping the canvas to a rounded rectangle before
 * the image is painted. The radius is fixed at eight density-independent pixels.
 */
package com.elmerio.diva.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornersImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels for 8dp: on a density-3 screen the radius is 24px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw because the view's size can change, and reset keeps
        // earlier shapes from piling up in the reused path.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw, or the image corners would be painted. The
        // background is drawn before onDraw, so it is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
