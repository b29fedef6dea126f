/*
 * Coordinator behavior that slides a frame child out when a nested vertical scroll moves down and
 * back in when it moves up. The animating flag, set by the slide-out listener, stops a second hide
 * from starting while one runs. The child becomes GONE only when the slide-out ends, so it stays
 * VISIBLE during the animation.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.calrilin.R;

/**
 * Behavior that slides the view out when content is scrolled down
 * and slides it back in when content is scrolled up.
 */
public class ScrollAwareBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    private boolean animating;

    /**
     * This constructor form lets the behavior be named in layout XML; it keeps nothing from its
     * arguments.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
    }

    private void showView(final View view) {
        // Made visible before the animation starts so the slide-in is drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_bottom));
    }

    private void hideView(final View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Hidden only after the slide finishes, so the view stays on screen while it moves
                // and takes no space afterwards.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animating = true;
            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FrameLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Positive dy means content moved down; hiding starts only if the child is visible and no
        // slide-out is running.
        if ((dyConsumed > 0 || dyUnconsumed > 0) && !animating && child.getVisibility() == View.VISIBLE) {
            hideView(child);
        } else if (dyConsumed < 0 || dyUnconsumed < 0) {
            // During a slide-out the child is still VISIBLE, so scrolling up then does not start a
            // show; once it is GONE, the next upward scroll brings it back.
            if (child.getVisibility() != View.VISIBLE) {
                showView(child);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FrameLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepted only when the child is enabled, and then for a vertical-only scroll or whatever
        // the base behavior accepts.
        return child.isEnabled() && (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes));
    }

}
