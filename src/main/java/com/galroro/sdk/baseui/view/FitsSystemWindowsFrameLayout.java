package com.galroro.sdk.baseui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame layout that remembers the last system window insets (i.e. the status bar and
 * navigation bar) and applies them again whenever a child view is added.
 */
public class FitsSystemWindowsFrameLayout extends FrameLayout {
    /**
     * Last insets received, kept so they can be applied again to children added later.
     */
    public Rect insets = new Rect();
    /**
     * Scratch copy handed to the framework, so whatever it does to the rect never changes the
     * stored insets.
     */
    public Rect appliedInsets = new Rect();

    public FitsSystemWindowsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Copy first; the stored insets must stay as they were received.
        appliedInsets.set(insets);
        super.fitSystemWindows(appliedInsets);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        this.insets.set(insets);
        super.fitSystemWindows(insets);
        // Returns false so the insets are not reported as consumed here.
        return false;
    }
}
