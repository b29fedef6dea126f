/*
 * Puts a Picasso instance into a RestorePinWelcomeFragment by assigning its picasso field in one
 * static call.
 */
package com.peldavo.app.ui.applock;

import com.squareup.picasso.Picasso;


public final class RestorePinWelcomeFragmentInjector {
    public static void injectPicasso(RestorePinWelcomeFragment restorePinWelcomeFragment, Picasso picasso) {
        restorePinWelcomeFragment.picasso = picasso;
    }


}
