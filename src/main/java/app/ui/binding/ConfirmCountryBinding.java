/*
 * Binds a country confirmation layout rooted in a LinearLayout: a back image, continue and
 * no-country buttons, a flag image, a country row layout and its text. inflate builds the layout
 * from its resource and passes it to bind. bind resolves the six children in order and either
 * returns a binding holding them as public fields or throws, naming the first missing one. The
 * root stays private and is reached through getRootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class ConfirmCountryBinding {

    private final LinearLayout rootView;

    public final ImageView backButton;

    public final Button continueButton;

    public final Button noCountryButton;

    public final ImageView flagImage;

    public final LinearLayout countryLayout;

    public final TextView countryText;

    private ConfirmCountryBinding(
            final LinearLayout rootView,
            final ImageView backButton,
            final Button continueButton,
            final Button noCountryButton,
            final ImageView flagImage,
            final LinearLayout countryLayout,
            final TextView countryText
    ) {
        this.rootView = rootView;

        this.backButton = backButton;
        this.continueButton = continueButton;
        this.noCountryButton = noCountryButton;
        this.flagImage = flagImage;
        this.countryLayout = countryLayout;
        this.countryText = countryText;
    }

    public static ConfirmCountryBinding bind(final View rootView) {
        // Set before each lookup, so the exception after the labeled block reports whichever id
        // failed first.
        int missingId;

        // The lookup order decides which id is reported when several views are missing. With both
        // imageFlag and textCountry absent, the break happens at imageFlag, textCountry is never
        // searched, and only imageFlag's name appears.
        missing: {
        missingId = R.id.backButton;
        final ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);

        if (backButton == null) break missing;

        missingId = R.id.buttonContinue;
        final Button continueButton = ViewBindings.findChildViewById(rootView, R.id.buttonContinue);

        if (continueButton == null) break missing;

        missingId = R.id.buttonNoCountry;
        final Button noCountryButton = ViewBindings.findChildViewById(rootView, R.id.buttonNoCountry);

        if (noCountryButton == null) break missing;

        missingId = R.id.imageFlag;
        final ImageView flagImage = ViewBindings.findChildViewById(rootView, R.id.imageFlag);

        if (flagImage == null) break missing;

        missingId = R.id.layoutCountry;
        final LinearLayout layoutCountry = ViewBindings.findChildViewById(rootView, R.id.layoutCountry);

        if (layoutCountry == null) break missing;

        missingId = R.id.textCountry;
        final TextView textCountry = ViewBindings.findChildViewById(rootView, R.id.textCountry);

        if (textCountry == null) break missing;

        // The cast assumes the inflated root is a LinearLayout. Any other root type throws
        // ClassCastException here rather than the missing-view exception.
        return new ConfirmCountryBinding(
                (LinearLayout) rootView,
                backButton,
                continueButton,
                noCountryButton,
                flagImage,
                layoutCountry,
                textCountry
        );
        }

        final String missingIdName = rootView.getResources().getResourceName(missingId);

        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    public static ConfirmCountryBinding inflate(
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // parent supplies layout params only. The view is attached manually below, so bind
        // receives the inflated root rather than the parent, and a true attachToParent needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.folio_doc_fragment_confirm_country, parent, false);

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

}
