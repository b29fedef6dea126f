/*
 * Binds a text input field whose root is the ZeplinTextInputLayout2 itself, holding one
 * ZeplinTextInputEditText child. Only the edit text is looked up, and rootView and textInputLayout
 * both refer to the root object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputEditText;
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2;

public final class TextFieldBinding {

    private final ZeplinTextInputLayout2 rootView;

    public final ZeplinTextInputEditText editText;

    public final ZeplinTextInputLayout2 textInputLayout;

    private TextFieldBinding(
            final ZeplinTextInputLayout2 rootView,
            final ZeplinTextInputEditText editText,
            final ZeplinTextInputLayout2 textInputLayout
    ) {
        this.rootView = rootView;

        this.editText = editText;
        this.textInputLayout = textInputLayout;
    }

    public static TextFieldBinding bind(final View rootView) {
        // Searches below the root. A null result means the layout has no editText, and binding
        // fails with that resource name.
        final ZeplinTextInputEditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);

        if (editText == null) {
            final String missingId = rootView.getResources().getResourceName(R.id.editText);

            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Both casts apply to the same root, so a root of any other type throws
        // ClassCastException.
        return new TextFieldBinding(
                (ZeplinTextInputLayout2) rootView,
                editText,
                (ZeplinTextInputLayout2) rootView
        );
    }

    public static TextFieldBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated unattached and added afterwards, so bind receives the input layout rather than
        // parent. A true attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.layout_custom_field_text, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public ZeplinTextInputLayout2 getRootLayout() {
        return rootView;
    }

}
