/*
 * Relative layout whose whole drawing, children included, is shifted vertically by 36% of an
 * overscroll offset set from outside; each new offset triggers a redraw.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose content is drawn shifted down by a fraction
 * of the overscroll offset
 */
public class OverscrollRelativeLayout extends RelativeLayout {
    private static final float OVERSCROLL_RATIO = 0.36f;

    private float overscrollOffset;

    public OverscrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDraw();
    }

    private void enableDraw() {
        // Without this, a layout with nothing of its own to draw can skip draw() and the shift
        // below would not run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (overscrollOffset == 0) {
            super.draw(canvas);
        } else {
            int save = canvas.save();
            // Example: an offset of 100 gives round(36.0) = 36 pixels down; a negative offset
            // shifts up.
            int translation = Math.round(overscrollOffset * OVERSCROLL_RATIO);
            canvas.translate(0, translation);
            super.draw(canvas);

            // Restoring to the saved count removes the translation so the parent's later drawing
            // is not shifted.
            canvas.restoreToCount(save);
        }
    }

    public float getOverscrollOffset() {
        return overscrollOffset;
    }

    public void setOverscrollOffset(float overscrollProgress) {
        this.overscrollOffset = overscrollProgress;
        invalidate();
    }
}
