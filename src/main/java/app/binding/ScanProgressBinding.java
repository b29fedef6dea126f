/*
 * Finds a scan view's top icon, scan icon and DotsProgress indicator by ID in an existing view
 * tree and exposes the last two as public fields.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;

import com.galroro.sdk.mirelia.ui.nfcscan.DotsProgress;

import app.documents3.IdRes;

/**
 * View binding for a scan progress view with two icons and a dots indicator.
 */
public final class ScanProgressBinding {

    public final ImageView iconView;
    public final DotsProgress progressDots;

    public ScanProgressBinding(
        View rootView,
        ImageView topIcon,
        ImageView iconView,
        DotsProgress progressDots
    ) {
        this.iconView = iconView;
        this.progressDots = progressDots;
    }

    /**
     * All three children must be present. The lookups stop at the first null, and id then names
     * that child in the NullPointerException message, for example IdRes.scanIcon when only the top
     * icon is found. The root is passed on without a cast, so any View type is accepted.
     */
    public static ScanProgressBinding bind(View rootView) {
        int id = IdRes.topIcon;
        ImageView topIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);

        if (topIcon != null) {
            id = IdRes.scanIcon;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = IdRes.progressDots;
                DotsProgress progressDots =
                    (DotsProgress) ViewBindings.findChildViewById(rootView, id);
                if (progressDots != null) {
                    return new ScanProgressBinding(
                        rootView,
                        topIcon,
                        iconView,
                        progressDots
                    );
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
            .concat(missingResourceName));
    }
}
