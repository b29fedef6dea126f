/*
 * Binds one payment method row, rooted in a LinearLayout, to its icon ImageView and its text
 * TextView. There is no inflate method, so callers bind a view they have already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class PaymentMethodItemBinding {

    public final ImageView iconView;

    public final TextView textView;

    private PaymentMethodItemBinding(
            final LinearLayout rootView,
            final ImageView iconView,
            final TextView textView
    ) {
        this.iconView = iconView;
        this.textView = textView;
    }

    public static PaymentMethodItemBinding bind(final View rootView) {
        int missingId;

        // The icon is checked before the text. When both are missing, the exception names
        // payment_method_icon, and the text is never searched.
        missing: {
        missingId = R.id.payment_method_icon;
        final ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.payment_method_icon);

        if (iconView == null) break missing;

        missingId = R.id.payment_method_text;
        final TextView textView = ViewBindings.findChildViewById(rootView, R.id.payment_method_text);

        if (textView == null) break missing;

        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new PaymentMethodItemBinding(
                (LinearLayout) rootView,
                iconView,
                textView
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

}
