/*
 * Pull-to-refresh container that holds setRefreshing calls made before its first measure and
 * applies the last requested value once measuring has happened.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * {@link SwipeRefreshLayout} that defers the refreshing state
 * until the layout has been measured for the first time
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    private boolean measured = false;
    private boolean pendingRefreshing = false;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            // Applies only the latest request made before measuring, or false if none was made;
            // later calls go straight to the base class.
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (measured) {
            super.setRefreshing(refreshing);
        } else {
            // Stored, not applied, because the layout has not been measured yet.
            pendingRefreshing = refreshing;
        }
    }
}
