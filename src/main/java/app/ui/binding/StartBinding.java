/*
 * Binds the fragment_start layout to a holder for its register and restore buttons, splash and
 * loading containers, version and privacy texts and a ZeplinIndent2View. Both inflate overloads
 * create the FrameLayout-rooted tree and pass it to bind. bind looks up seven ids in order and
 * stops at the first that does not resolve, throwing a NullPointerException that names it.
 * Otherwise every field of the holder is set to a found view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinIndent2View;

public final class StartBinding {
    private final FrameLayout rootView;

    public final ZeplinIndent2View bottomIndent;

    public final Button buttonRegister;

    public final Button buttonRestore;

    /**
     * Holds the view with id layoutSplashRoot; appVersionText and privacyPolicyText likewise come
     * from textAppVersion and textPrivacyPolicy.
     */
    public final LinearLayout splashRootLayout;

    public final LinearLayout loadingLayout;

    public final TextView appVersionText;

    public final TextView privacyPolicyText;

    /**
     * Parameters follow the layout id names, and the constructor maps them onto the renamed
     * fields. Keep this mapping in step with the argument order in bind.
     */
    private StartBinding(FrameLayout rootView, ZeplinIndent2View bottomIndent,
            Button buttonRegister, Button buttonRestore, LinearLayout layoutSplashRoot,
            LinearLayout loadingLayout, TextView textAppVersion, TextView textPrivacyPolicy) {
        this.rootView = rootView;
        this.bottomIndent = bottomIndent;
        this.buttonRegister = buttonRegister;
        this.buttonRestore = buttonRestore;
        this.splashRootLayout = layoutSplashRoot;
        this.loadingLayout = loadingLayout;
        this.appVersionText = textAppVersion;
        this.privacyPolicyText = textPrivacyPolicy;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Gives the root no parent, so addView is skipped and the caller decides where the root goes.
     */
    public static StartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StartBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false here so that the root, not the parent, is what bind and getRoot
        // see.
        View root = inflater.inflate(R.layout.fragment_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StartBinding bind(View rootView) {
        int id;
        missingId: {
            // bottomIndent is checked first, so whenever it is missing it is reported ahead of any
            // later missing view.
            id = R.id.bottomIndent;
            ZeplinIndent2View bottomIndent = (ZeplinIndent2View) ViewBindings.findChildViewById(rootView, id);
            if (bottomIndent == null) {
                break missingId;
            }

            id = R.id.buttonRegister;
            Button buttonRegister = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonRegister == null) {
                break missingId;
            }

            id = R.id.buttonRestore;
            Button buttonRestore = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonRestore == null) {
                break missingId;
            }

            id = R.id.layoutSplashRoot;
            LinearLayout layoutSplashRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutSplashRoot == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.textAppVersion;
            TextView textAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textAppVersion == null) {
                break missingId;
            }

            id = R.id.textPrivacyPolicy;
            TextView textPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textPrivacyPolicy == null) {
                break missingId;
            }

            // Arguments must match the constructor order exactly. Swapping the two Buttons, the
            // two LinearLayouts or the two TextViews still compiles but binds the wrong views.
            return new StartBinding((FrameLayout) rootView, bottomIndent, buttonRegister,
                    buttonRestore, layoutSplashRoot, loadingLayout, textAppVersion,
                    textPrivacyPolicy);
        }
        // id is left on the failed lookup, for example id/loadingLayout when only that view is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
