/*
 * Draws four L-shaped corner brackets around its bounds and animates them inward or outward.
 * onSizeChanged sets a base rectangle 4 px inside the view and sizes each bracket arm to a tenth
 * of its height. Two prebuilt ValueAnimators feed an inset amount to applyAnimatedInset, which
 * rebuilds the drawn rectangle from that base. Nothing is drawn until both a rectangle and a
 * Paint, supplied by OvalView, exist.
 */
package com.jallelor.sdk.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ReticleView extends View {
    private Paint paint;
    private float cornerLength = 120f;
    /**
     * Zooming in moves the brackets 20 px inward over 200 ms after a 50 ms delay. Zooming out
     * returns them to 0 over 100 ms with no delay.
     */
    private ValueAnimator zoomInAnimator = createAnimator(0, 20, 200, 50);
    private ValueAnimator zoomOutAnimator = createAnimator(20, 0, 100, 0);
    private ZoomState zoomState = ZoomState.ZOOMED_OUT;
    private RectF boundsRect;
    private RectF insetRect;

    public ReticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ValueAnimator createAnimator(int start, int end, int duration, int startDelay) {
        ValueAnimator a = ValueAnimator.ofFloat(start, end).setDuration(duration);
        a.addUpdateListener(va -> applyAnimatedInset((ValueAnimator) va));
        a.setStartDelay(startDelay);
        return a;
    }

    private void applyAnimatedInset(ValueAnimator a) {
        float d = (float)a.getAnimatedValue();
        // A fresh RectF is built on each frame, so boundsRect stays the fixed base and is never
        // shrunk cumulatively.
        RectF newRect = new RectF(boundsRect);
        newRect.inset(d, d);
        insetRect = newRect;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        if (insetRect == null || paint == null) return;

        canvas.drawLine(insetRect.left, insetRect.top, insetRect.left, insetRect.top + cornerLength, paint);
        canvas.drawLine(insetRect.left, insetRect.top, insetRect.left + cornerLength, insetRect.top, paint);
        canvas.drawLine(insetRect.left, insetRect.bottom, insetRect.left, insetRect.bottom - cornerLength, paint);
        canvas.drawLine(insetRect.left, insetRect.bottom, insetRect.left + cornerLength, insetRect.bottom, paint);
        canvas.drawLine(insetRect.right, insetRect.top, insetRect.right, insetRect.top + cornerLength, paint);
        canvas.drawLine(insetRect.right, insetRect.top, insetRect.right - cornerLength, insetRect.top, paint);
        canvas.drawLine(insetRect.right, insetRect.bottom, insetRect.right, insetRect.bottom - cornerLength, paint);
        canvas.drawLine(insetRect.right, insetRect.bottom, insetRect.right - cornerLength, insetRect.bottom, paint);
    }

    @Override protected void onSizeChanged(int w, int h, int reswd, int oldh) {
        super.onSizeChanged(w, h, reswd, oldh);
        insetRect = new RectF(0, 0, w, h);
        insetRect.inset(4, 4);
        boundsRect = insetRect;
        updateCornerLength();
    }

    private void updateCornerLength() {
        if (boundsRect == null || boundsRect.height() == 0) {
            cornerLength = 120.0f;
        } else {
            // Example: a 600 px tall view gives a 592 px base after the 4 px inset, so each arm is
            // 59.2 px long.
            cornerLength = boundsRect.height() * 0.1f;
        }
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    public void zoomIn() {
        if (zoomState == ZoomState.ZOOMED_IN) return;

        zoomState = ZoomState.ZOOMED_IN;

        // Ending the opposite animator jumps it to its final inset before the new animator starts
        // from its own start value.
        if (zoomOutAnimator.isRunning())
            zoomOutAnimator.end();
        zoomInAnimator.start();
    }

    public void zoomOut() {
        if (zoomState == ZoomState.ZOOMED_OUT) return;

        zoomState = ZoomState.ZOOMED_OUT;

        // isStarted also covers the 50 ms start delay, a period in which isRunning would still be
        // false.
        if (zoomInAnimator.isStarted())
            zoomInAnimator.end();
        zoomOutAnimator.start();
    }

    private enum ZoomState {ZOOMED_OUT, ZOOMED_IN}
}
