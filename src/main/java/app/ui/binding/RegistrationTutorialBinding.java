/*
 * Binds the activity_registration_tutorial layout to a holder for its TabLayout and
 * NonSwipeableViewPager. inflate produces the LinearLayout-rooted tree and hands it to bind. bind
 * resolves tabLayout, textHeader and view_pager in order and throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.google.android.material.tabs.TabLayout;
import com.peldavo.app.ui.views.NonSwipeableViewPager;

public final class RegistrationTutorialBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    /**
     * Comes from the view with id view_pager, which must be a NonSwipeableViewPager for the cast
     * in bind to succeed.
     */
    public final NonSwipeableViewPager viewPager;

    private RegistrationTutorialBinding(LinearLayout rootView, TabLayout tabLayout,
            TextView textHeader, NonSwipeableViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RegistrationTutorialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RegistrationTutorialBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_registration_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RegistrationTutorialBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // textHeader must exist for bind to succeed, although the holder keeps only the tab
            // layout and the pager.
            id = R.id.textHeader;
            TextView textHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textHeader == null) {
                break missingId;
            }

            id = R.id.view_pager;
            NonSwipeableViewPager viewPager = (NonSwipeableViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new RegistrationTutorialBinding((LinearLayout) rootView, tabLayout, textHeader,
                    viewPager);
        }
        // For example, with tabLayout absent the message names id/tabLayout, whatever the state of
        // the later two.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
