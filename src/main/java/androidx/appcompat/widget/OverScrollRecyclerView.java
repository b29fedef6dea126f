package androidx.appcompat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that reports a drag past its top or bottom edge (over-scroll) to a listener: the
 * dragged distance while the finger moves (fromTouch true), then the distance easing back to 0
 * after release (fromTouch false). Used by the documents list (layout manager drag offset) and
 * the document details screen.
 */
public class OverScrollRecyclerView extends RecyclerView {

    /** Receives the over-scroll distance in pixels: positive past the top, negative past the bottom. */
    public interface OverscrollListener {
        void onOverscroll(float amount, boolean fromTouch);
    }

    /** Share of the finger movement applied to the over-scroll distance. */
    private static final float DRAG_FACTOR = 0.5f;
    private static final long RELEASE_DURATION_MS = 250;

    @Nullable
    private OverscrollListener overscrollListener;
    private boolean overscrollAllowed = true;
    private float lastY;
    private boolean dragging;
    private float overscroll;
    @Nullable
    private ValueAnimator releaseAnimator;

    public OverScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public OverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverscrollListener(@Nullable OverscrollListener listener) {
        overscrollListener = listener;
    }

    /** While not allowed, drags are not reported and any current over-scroll is released. */
    public void setOverscrollAllowed(boolean allowed) {
        overscrollAllowed = allowed;
        if (!allowed && overscroll != 0f) {
            release();
        }
    }

    /** True when the list cannot scroll further up. */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    /** Drops any over-scroll at once (no release animation) and reports 0 to the listener. */
    public void resetOverscroll() {
        cancelRelease();
        dragging = false;
        overscroll = 0f;
        if (overscrollListener != null) {
            overscrollListener.onOverscroll(0f, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!overscrollAllowed || overscrollListener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelRelease();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - lastY;
                lastY = e.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Over-scroll grows only when the list cannot scroll further that way, and shrinks
                // back towards 0 when the finger reverses.
                if (dragging || (dy > 0 && atTop) || (dy < 0 && atBottom)) {
                    float next = overscroll + dy * DRAG_FACTOR;
                    if (overscroll != 0f && Math.signum(next) != Math.signum(overscroll)) {
                        next = 0f;
                    }
                    dragging = next != 0f;
                    if (next != overscroll) {
                        overscroll = next;
                        overscrollListener.onOverscroll(overscroll, true);
                    }
                    if (dragging) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (overscroll != 0f) {
                    release();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down event may go to a child, so the start position is taken here as well.
            lastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    private void release() {
        cancelRelease();
        final OverscrollListener listener = overscrollListener;
        ValueAnimator animator = ValueAnimator.ofFloat(overscroll, 0f);
        animator.setDuration(RELEASE_DURATION_MS);
        animator.addUpdateListener(a -> {
            overscroll = (float) a.getAnimatedValue();
            if (listener != null) {
                listener.onOverscroll(overscroll, false);
            }
        });
        releaseAnimator = animator;
        animator.start();
    }

    private void cancelRelease() {
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
    }
}
