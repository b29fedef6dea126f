/*
 * Hands a Picasso image loader to a bank card editor fragment by assigning its picasso field from
 * outside the fragment.
 */
package app.bankcard;


import com.galroro.sdk.mirelia.ui.bankcard.BankCardEditorFragment;
import com.squareup.picasso.Picasso;

public final class BankCardEditorFragmentInjector {

    public static void injectPicasso(BankCardEditorFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }
}
