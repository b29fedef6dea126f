/*
 * Assigns a CountryRepository and a Picasso instance directly into DocumentInfoActivity's fields,
 * with Picasso going to publicPicasso. Each call overwrites whatever that field held before.
 */
package app.injection;

import com.squareup.picasso.Picasso;
import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivity;


import app.country.CountryRepository;

public final class DocumentInfoActivityMembersInjector {
  public static void injectCountryManager(DocumentInfoActivity instance, CountryRepository countryManager) {
    instance.countryManager = countryManager;
  }

  public static void injectPicasso(DocumentInfoActivity instance, Picasso picasso) {
    instance.publicPicasso = picasso;
  }
}
