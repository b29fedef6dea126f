/*
 * Keeps an expanded flag and an expanded-component id hint for a view that implements Expandable,
 * and saves them to and restores them from a Bundle. Restoring an expanded state tells a parent
 * CoordinatorLayout that this view changed.
 */
package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {

    /**
     * Is view expanded or not? Default is collapsed state
     */
    private boolean expanded = false;

    /**
     * Id hint of the expanded component.
     */
    private int expandedComponentIdHint = 0;

    private final View view;

    /**
     * The Expandable passed in must itself be a View, or this cast throws ClassCastException.
     */
    public ExpandableHelper(Expandable expandable) {
        view = (View) expandable;
    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }

    /**
     * Missing keys fall back to collapsed and 0, the same as the field defaults; the key strings
     * must match those written by onSaveInstanceState.
     */
    public void onRestoreInstanceState(Bundle state) {
        expanded = state.getBoolean("expanded", false);
        expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);
        if (expanded)
            notifyParentDependents();
    }

    public Bundle onSaveInstanceState() {
        Bundle result = new Bundle();
        result.putBoolean("expanded", expanded);
        result.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return result;
    }

    private void notifyParentDependents() {
        ViewParent parent = view.getParent();
        // Only a direct CoordinatorLayout parent is notified; any other parent type is ignored.
        if (parent instanceof CoordinatorLayout) {
            final CoordinatorLayout parentCL = (CoordinatorLayout) parent;
            parentCL.dispatchDependentViewsChanged(view);
        }
    }
}
