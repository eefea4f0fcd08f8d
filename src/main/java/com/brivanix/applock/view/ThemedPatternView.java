/*
 * Draws the lock pattern with the theme's images in place of the stock cells. Each cell uses the
 * selected or the normal image when one is set, and otherwise falls back to LockPatternView's own
 * drawing. The path colour and width setters pass through to the base view's highlight colour and
 * path paint.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A LockPatternView whose nodes are the theme's images and whose path has the theme's colour and
 * width.
 */
public class ThemedPatternView extends LockPatternView {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public ThemedPatternView(Context context) {
        super(context);
    }

    public ThemedPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        invalidate();
    }

    /** The path colour while the pattern is right or still being drawn. */
    public void setPathColor(int color) {
        setHightlightColor(color);
    }

    /** The path width in dp. */
    public void setPathSize(int size) {
        pathPaint.setStrokeWidth(dp(size));
        invalidate();
    }

    @Override
    protected void drawCell(Canvas canvas, float x, float y, float radius, boolean selected) {
        // A selected cell with no selected image falls back to the normal image, and with neither
        // image set the base drawing runs.
        Drawable drawable = selected && selectedDrawable != null ? selectedDrawable : normalDrawable;
        if (drawable == null) {
            super.drawCell(canvas, x, y, radius, selected);
            return;
        }
        // half is the half-side of the image's square, twice the radius: radius 10 at (50, 50)
        // gives bounds 30..70, an image four radii wide centred on the cell.
        int half = (int) (radius * 2);
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.draw(canvas);
    }
}
