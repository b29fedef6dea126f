/*
 * Binds the fragment_webview layout, a LinearLayout root, to a holder for its single WebView.
 * inflate creates the tree, adds it to the parent only when asked, then calls bind. bind throws a
 * NullPointerException naming webView if that descendant is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class WebViewBinding {
    private final LinearLayout rootView;

    public final WebView webView;

    private WebViewBinding(LinearLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.webView;
            // The view under id webView must be an android.webkit.WebView, or the cast throws
            // ClassCastException.
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout for this cast to succeed.
            return new WebViewBinding((LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
