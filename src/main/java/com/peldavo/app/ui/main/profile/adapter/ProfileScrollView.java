/*
 * A NestedScrollView whose scrolling can be switched off and whose touch stream can be observed.
 * Every event that reaches either touch method goes first to the custom listener, with a null
 * view. The scroll logic then handles it only as far as the scrollable flag allows.
 */
package com.peldavo.app.ui.main.profile.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ProfileScrollView extends NestedScrollView {
    /**
     * Optional observer. While it is null, events pass through without any notification.
     */
    private View.OnTouchListener touchListener;
    /**
     * Starts true, so the view scrolls like a plain NestedScrollView until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public ProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            onTouchListener.onTouch(null, ev);
        }
        // Returning false means the gesture is never stolen from child views, so they keep
        // receiving events while scrolling is off.
        if (!this.scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            onTouchListener.onTouch(null, ev);
        }
        // A down event is swallowed while scrolling is disabled.
        if (ev.getAction() == 0) {
            return this.scrollable && super.onTouchEvent(ev);
        }
        // Events other than down reach the base handler whatever the flag. Blocking happens only
        // through the down event and the intercept check.
        return super.onTouchEvent(ev);
    }

    public void setCustomOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
