/*
 * Assigns a country repository and two Picasso instances directly to the fragment's
 * package-visible fields, one field per method.
 */
package com.peldavo.app.ui.registration;

import com.squareup.picasso.Picasso;

import app.country.CountryRepository;


public final class RegistrationWelcomeFragment_MembersInjector {
    public static void injectRouter(RegistrationWelcomeFragment instance, CountryRepository countryManager) {
        instance.countryManager = countryManager;
    }

    public static void injectPicasso(RegistrationWelcomeFragment instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    /**
     * The second Picasso goes into publicPicasso, kept apart from the one stored in picasso.
     */
    public static void injectThumbnailPicasso(RegistrationWelcomeFragment instance, Picasso publicPicasso) {
        instance.publicPicasso = publicPicasso;
    }
}
