/*
 * Gives typed access to the address edit screen: a title, street, apartment, city, state, postal
 * code and country edit fields, cancel, done and delete controls and two dividers, all under a
 * LinearLayout root. inflate builds the fixed layout and passes the tree to bind. bind walks
 * eighteen required ids in a set order, each nested inside the previous null check, and builds the
 * binding only when all are found. The wrapper layout around each edit field must exist for bind
 * to succeed, yet only the edit fields themselves are stored as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputEditText;
import com.peldavo.app.ui.views.zeplin.ZeplinTextInputLayout2;

public final class EditAddressBinding {

    /**
     * The inflated root; it is the same object as the view passed to bind, cast to LinearLayout,
     * and getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addressTitle;

    @NonNull
    public final ZeplinTextInputEditText apartmentInput;

    /**
     * Typed as a TextView, not a Button. The generic lookup in bind is assigned to this type, so a
     * view of an unrelated class under this id fails there with ClassCastException.
     */
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final ZeplinTextInputEditText cityInput;

    /**
     * Despite the name, this is an editable text field like the other inputs, found under the
     * countryView id; its wrapper is found under the countryLayout id.
     */
    @NonNull
    public final ZeplinTextInputEditText countryView;

    @NonNull
    public final Button deleteButton;

    /**
     * Both dividers are plain View instances. bind requires each of them, so a layout that drops
     * either one fails to bind.
     */
    @NonNull
    public final View deleteFirstDivider;

    @NonNull
    public final View deleteSecondDivider;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final ZeplinTextInputEditText postalCodeInput;

    @NonNull
    public final ZeplinTextInputEditText stateInput;

    @NonNull
    public final ZeplinTextInputEditText streetInput;

    /**
     * Only bind calls this, and only after every argument has been checked non-null, so the fields
     * never hold null.
     */
    private EditAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView addressTitle,
                               @NonNull ZeplinTextInputEditText apartmentInput,
                               @NonNull ZeplinTextInputLayout2 apartmentLayout,
                               @NonNull TextView cancelButton, @NonNull ZeplinTextInputEditText cityInput,
                               @NonNull ZeplinTextInputLayout2 cityLayout,
                               @NonNull ZeplinTextInputLayout2 countryLayout,
                               @NonNull ZeplinTextInputEditText countryView,
                               @NonNull Button deleteButton, @NonNull View deleteFirstDivider,
                               @NonNull View deleteSecondDivider, @NonNull Button doneButton,
                               @NonNull ZeplinTextInputEditText postalCodeInput,
                               @NonNull ZeplinTextInputLayout2 postalCodeLayout,
                               @NonNull ZeplinTextInputEditText stateInput,
                               @NonNull ZeplinTextInputLayout2 stateLayout,
                               @NonNull ZeplinTextInputEditText streetInput,
                               @NonNull ZeplinTextInputLayout2 streetLayout) {
        this.rootView = rootView;
        this.addressTitle = addressTitle;
        this.apartmentInput = apartmentInput;
        this.cancelButton = cancelButton;
        this.cityInput = cityInput;
        this.countryView = countryView;
        this.deleteButton = deleteButton;
        this.deleteFirstDivider = deleteFirstDivider;
        this.deleteSecondDivider = deleteSecondDivider;
        this.doneButton = doneButton;
        this.postalCodeInput = postalCodeInput;
        this.stateInput = stateInput;
        this.streetInput = streetInput;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static EditAddressBinding bind(@NonNull View rootView) {

            // id tracks the lookup in progress, and any failed check drops out of the nesting with
            // id still naming that view. For example, if the title, apartment input and apartment
            // layout exist but cancelButton does not, id ends at the cancelButton id and the
            // message names it.
            int id = R.id.addressTitle;
            TextView addressTitle = ViewBindings.findChildViewById(rootView, R.id.addressTitle);
            if (addressTitle != null) {
                id = R.id.apartmentInput;
                // ViewBindings searches below the root and returns null rather than throwing when
                // nothing matches, hence the explicit null check after every lookup.
                ZeplinTextInputEditText apartmentInput = ViewBindings.findChildViewById(rootView, R.id.apartmentInput);
                if (apartmentInput != null) {
                    id = R.id.apartmentLayout;
                    ZeplinTextInputLayout2 apartmentLayout = ViewBindings.findChildViewById(rootView, R.id.apartmentLayout);
                    if (apartmentLayout != null) {
                        id = R.id.cancelButton;
                        TextView cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
                        if (cancelButton != null) {
                            id = R.id.cityInput;
                            ZeplinTextInputEditText cityInput = ViewBindings.findChildViewById(rootView, R.id.cityInput);
                            if (cityInput != null) {
                                id = R.id.cityLayout;
                                // Checks stop at the first absent view, so each call reports only
                                // one missing id even when several are missing.
                                ZeplinTextInputLayout2 cityLayout = ViewBindings.findChildViewById(rootView, R.id.cityLayout);
                                if (cityLayout != null) {
                                    id = R.id.countryLayout;
                                    ZeplinTextInputLayout2 countryLayout = ViewBindings.findChildViewById(rootView, R.id.countryLayout);
                                    if (countryLayout != null) {
                                        id = R.id.countryView;
                                        ZeplinTextInputEditText countryView = ViewBindings.findChildViewById(rootView, R.id.countryView);
                                        if (countryView != null) {
                                            id = R.id.deleteButton;
                                            Button deleteButton = ViewBindings.findChildViewById(rootView, R.id.deleteButton);
                                            if (deleteButton != null) {
                                                id = R.id.deleteFirstDivider;
                                                View deleteFirstDivider = ViewBindings.findChildViewById(rootView, R.id.deleteFirstDivider);
                                                if (deleteFirstDivider != null) {
                                                    id = R.id.deleteSecondDivider;
                                                    View deleteSecondDivider = ViewBindings.findChildViewById(rootView, R.id.deleteSecondDivider);
                                                    if (deleteSecondDivider != null) {
                                                        id = R.id.doneButton;
                                                        Button doneButton = ViewBindings.findChildViewById(rootView, R.id.doneButton);
                                                        if (doneButton != null) {
                                                            id = R.id.postalCodeInput;
                                                            ZeplinTextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, R.id.postalCodeInput);
                                                            if (postalCodeInput != null) {
                                                                id = R.id.postalCodeLayout;
                                                                ZeplinTextInputLayout2 postalCodeLayout = ViewBindings.findChildViewById(rootView, R.id.postalCodeLayout);
                                                                if (postalCodeLayout != null) {
                                                                    id = R.id.stateInput;
                                                                    ZeplinTextInputEditText stateInput = ViewBindings.findChildViewById(rootView, R.id.stateInput);
                                                                    if (stateInput != null) {
                                                                        id = R.id.stateLayout;
                                                                        ZeplinTextInputLayout2 stateLayout = ViewBindings.findChildViewById(rootView, R.id.stateLayout);
                                                                        if (stateLayout != null) {
                                                                            id = R.id.streetInput;
                                                                            // The input and the layout for the same field are
                                                                            // looked up separately, input first, so a missing
                                                                            // street input is reported before its wrapper.
                                                                            ZeplinTextInputEditText streetInput = ViewBindings.findChildViewById(rootView, R.id.streetInput);
                                                                            if (streetInput != null) {
                                                                                id = R.id.streetLayout;
                                                                                // This is the last lookup; reaching the return below
                                                                                // means all eighteen views were found.
                                                                                ZeplinTextInputLayout2 streetLayout = ViewBindings.findChildViewById(rootView, R.id.streetLayout);
                                                                                if (streetLayout != null) {
                                                                                    // The cast assumes the root is a LinearLayout. A
                                                                                    // root of another type throws ClassCastException
                                                                                    // here instead of the missing-view exception.
                                                                                    return new EditAddressBinding((LinearLayout) rootView, addressTitle, apartmentInput, apartmentLayout, cancelButton, cityInput, cityLayout, countryLayout, countryView, deleteButton, deleteFirstDivider, deleteSecondDivider, doneButton, postalCodeInput, postalCodeLayout, stateInput, stateLayout, streetInput, streetLayout);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // Reached only when some lookup returned null. getResourceName converts the int id into
        // its package-qualified name so the message is readable; the exception type is
        // NullPointerException whichever view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EditAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so the inflater uses parent only for
        // layout params, and is then added by hand if requested. parent must be non-null when
        // attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding the freshly inflated root means a layout change that removes a required id fails
        // here, at inflation time, rather than later on first use.
        return bind(root);
    }

}
