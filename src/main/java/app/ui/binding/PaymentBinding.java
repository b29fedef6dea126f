/*
 * Gives typed access to the payment screen. It has a billing address section and a payment method
 * section, each with an add text and a choose row, plus a continue button and two included
 * sub-layouts wrapped in their own binding classes. inflate builds the fixed layout and passes it
 * to bind. bind checks each id in a set order, binds the included layouts through their own bind
 * methods, and returns a new binding only when every view is found; otherwise it throws naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class PaymentBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout billingAddress;

    @NonNull
    public final TextView billingAddressAdd;

    @NonNull
    public final RelativeLayout billingAddressChoose;

    @NonNull
    public final Button continueButton;

    /**
     * Binding for the included address summary layout, built by AddressSummaryBinding.bind on the
     * view found under include_address_summary. The views inside the include are reached through
     * this object.
     */
    @NonNull
    public final AddressSummaryBinding addressSummary;

    /**
     * Same arrangement for the payment method summary include, bound with
     * PaymentMethodItemBinding.
     */
    @NonNull
    public final PaymentMethodItemBinding paymentMethodSummary;

    @NonNull
    public final FrameLayout paymentMethod;

    @NonNull
    public final TextView paymentMethodAdd;

    @NonNull
    public final RelativeLayout paymentMethodChoose;

    private PaymentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout billingAddress,
                           @NonNull TextView billingAddressAdd,
                           @NonNull RelativeLayout billingAddressChoose, @NonNull Button continueButton,
                           @NonNull AddressSummaryBinding addressSummary,
                           @NonNull PaymentMethodItemBinding paymentMethodSummary,
                           @NonNull FrameLayout paymentMethod, @NonNull TextView paymentMethodAdd,
                           @NonNull RelativeLayout paymentMethodChoose) {
        this.rootView = rootView;
        this.billingAddress = billingAddress;
        this.billingAddressAdd = billingAddressAdd;
        this.billingAddressChoose = billingAddressChoose;
        this.continueButton = continueButton;
        this.addressSummary = addressSummary;
        this.paymentMethodSummary = paymentMethodSummary;
        this.paymentMethod = paymentMethod;
        this.paymentMethodAdd = paymentMethodAdd;
        this.paymentMethodChoose = paymentMethodChoose;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static PaymentBinding bind(@NonNull View rootView) {

            // id names the lookup in progress, so the throw below reports the first absent view.
            // For example, it reports the continueButton id if the three billing address views
            // exist but the button does not.
            int id = R.id.billingAddress;
            FrameLayout billingAddress = ViewBindings.findChildViewById(rootView, R.id.billingAddress);
            if (billingAddress != null) {
                id = R.id.billingAddressAdd;
                TextView billingAddressAdd = ViewBindings.findChildViewById(rootView, R.id.billingAddressAdd);
                if (billingAddressAdd != null) {
                    id = R.id.billingAddressChoose;
                    RelativeLayout billingAddressChoose = ViewBindings.findChildViewById(rootView, R.id.billingAddressChoose);
                    if (billingAddressChoose != null) {
                        id = R.id.continueButton;
                        Button continueButton = ViewBindings.findChildViewById(rootView, R.id.continueButton);
                        if (continueButton != null) {
                            id = R.id.include_address_summary;
                            // The include is looked up as a plain View first. It is handed to the
                            // nested bind only once it is known to exist, and that bind then
                            // resolves the views inside it.
                            View includeAddressSummary = ViewBindings.findChildViewById(rootView, R.id.include_address_summary);
                            if (includeAddressSummary != null) {
                                // If this nested bind throws, its exception leaves this method at
                                // once, so the message below never names views inside the include.
                                AddressSummaryBinding addressSummary = AddressSummaryBinding.bind(includeAddressSummary);

                                id = R.id.include_payment_method_summary;
                                View includePaymentMethodSummary = ViewBindings.findChildViewById(rootView, R.id.include_payment_method_summary);
                                if (includePaymentMethodSummary != null) {
                                    PaymentMethodItemBinding paymentMethodSummary = PaymentMethodItemBinding.bind(includePaymentMethodSummary);

                                    id = R.id.paymentMethod;
                                    FrameLayout paymentMethod = ViewBindings.findChildViewById(rootView, R.id.paymentMethod);
                                    if (paymentMethod != null) {
                                        id = R.id.paymentMethodAdd;
                                        TextView paymentMethodAdd = ViewBindings.findChildViewById(rootView, R.id.paymentMethodAdd);
                                        if (paymentMethodAdd != null) {
                                            id = R.id.paymentMethodChoose;
                                            RelativeLayout paymentMethodChoose = ViewBindings.findChildViewById(rootView, R.id.paymentMethodChoose);
                                            if (paymentMethodChoose != null) {
                                                // The root must be a LinearLayout; any other type
                                                // throws ClassCastException at this cast rather than
                                                // the missing-view error.
                                                return new PaymentBinding((LinearLayout) rootView, billingAddress, billingAddressAdd, billingAddressChoose, continueButton, addressSummary, paymentMethodSummary, paymentMethod, paymentMethodAdd, paymentMethodChoose);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // Reached only after a null lookup. getResourceName turns the stored int into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand, so a non-null parent is required when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
