/*
 * Draws a translucent overlay in the stroke color across the whole view, clears an oval in it
 * unless the reticle is hidden, and outlines that oval. onSizeChanged computes a centered oval
 * rectangle and a copy inset by 20 px on each side. onDraw uses the inset copy, and onLayout
 * places every child exactly over the outer rectangle. The stroke Paint object is handed to an
 * attached ReticleView, so color changes reach both views.
 */
package com.jallelor.sdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jallelor.sdk.ResourceIds;

public class OvalView extends ViewGroup {
    private static final float SIZE_FRACTION_OF_WIDTH = .9f;
    private static final float SIZE_FRACTION_OF_HEIGHT = .75f;
    private static final float ASPECT_RATIO = .75f;
    private static final float STROKE_WIDTH = 8f;

    private Paint strokePaint, fillPaint, clearPaint;
    private RectF ovalRect, insetOvalRect;
    private ReticleView reticleView;
    /**
     * Field initializers run after super(context, attrs) returns, so getContext() is already
     * usable here, and initPaints() in the constructor then reads this value.
     */
    private int strokeColor = getContext().getResources().getColor(ResourceIds.defaultStrokeColor);
    private boolean reticleHidden;

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        fillPaint = new Paint();
        clearPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        // A ViewGroup skips onDraw by default, so this flag has to be cleared for the overlay and
        // oval to be painted.
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(strokeColor);
        fillPaint.setAlpha(50);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode makes an oval drawn with this paint erase pixels instead of adding color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Fits a 3:4 (width:height) oval to 75% of the height, then shrinks it if it is wider than 90%
     * of the width. Example: 1000x2000 gives h=1500 and w=1125, which exceeds 900, so the result
     * is w=900, h=1200. 1080x1000 gives 562.5x750, which fits and is kept.
     */
    private static float[] computeOvalSize(float width, float height) {
        float h = height * SIZE_FRACTION_OF_HEIGHT;
        float w = h * ASPECT_RATIO;
        if (w > width * SIZE_FRACTION_OF_WIDTH) {
            w = width * SIZE_FRACTION_OF_WIDTH;
            h = w / ASPECT_RATIO;
        }
        return new float[]{w, h};
    }

    private RectF getRectForOval() {
        float[] wh = computeOvalSize(getWidth(), getHeight());
        float l = (getWidth() - wh[0]) / 2F;
        float t = (getHeight() - wh[1]) / 2F;
        return new RectF(l, t, l + wh[0], t + wh[1]);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(.0f, .0f, getWidth(), getHeight(), fillPaint);

        if (!reticleHidden)
            canvas.drawOval(insetOvalRect, clearPaint);
        canvas.drawOval(insetOvalRect, strokePaint);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout((int)ovalRect.left, (int)ovalRect.top, (int)ovalRect.right, (int)ovalRect.bottom);
        }
    }

    /**
     * Both rectangles are rebuilt on every size change, and onLayout and onDraw read them, so they
     * depend on this having run first.
     */
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ovalRect = getRectForOval();
        insetOvalRect = new RectF(ovalRect);
        insetOvalRect.inset(20f, 20f);
    }

    public void setReticleHidden(boolean hidden) {
        reticleHidden = hidden;
        int visibility = hidden ? View.GONE : View.VISIBLE;
        if (reticleView != null)
            reticleView.setVisibility(visibility);
    }

    public void setReticleView(ReticleView reticleView) {
        this.reticleView = reticleView;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // setColor also replaces the paint's alpha with the color's own, so the fill's alpha of 50
        // out of 255 must be reapplied afterwards.
        strokePaint.setColor(strokeColor);
        fillPaint.setColor(strokeColor);
        fillPaint.setAlpha(50);
        if (reticleView != null)
            reticleView.setPaint(strokePaint);
        invalidate();
    }
}
