/*
 * Static helpers that set each dependency of a DocumentsFragment by writing straight to one of its
 * fields. Each method sets one field and touches nothing else, so they can be called in any order
 * after the fragment exists. Nothing here checks for null, so a null argument is stored as given.
 */
package com.peldavo.app.ui.main.contacts;

import android.renderscript.RenderScript;

import com.squareup.picasso.Picasso;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;

import app.country.CountryRepository;
import javax.inject.Provider;
import notifications.DocumentNotificationManager;
import app.documents.notifications.DocumentStatusManager;
import app.status.AppStatusManager2;
import doc.storage.DocumentImageUris;
import app.core.support.PreferencesStore;

/**
 * Final class with only static methods; it holds no state of its own.
 */
public final class DocumentsFragmentMembersInjector {
  public static void injectAnalyticsScreenInteractor(final DocumentsFragment instance,
      final AnalyticsScreenInteractor analyticsInteractor) {
    // Direct field assignment, so the target field must be visible from this package, and calling
    // a method again simply overwrites the earlier value.
    instance.analyticsInteractor = analyticsInteractor;
  }

  public static void injectSettingsRepository(final DocumentsFragment instance,
      final AppStatusManager2 repository) {
    instance.repository = repository;
  }

  public static void injectRouter(final DocumentsFragment instance,
      final CountryRepository resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectViewModelProvider(final DocumentsFragment instance,
      final Provider<DocumentImageUris> itemProvider) {
    // Stores the javax.inject.Provider itself rather than one DocumentImageUris, so the fragment
    // can call get() later each time it needs one.
    instance.itemProvider = itemProvider;
  }

  public static void injectCoordinator(final DocumentsFragment instance,
      final DocumentNotificationManager listAnalytics) {
    instance.listAnalytics = listAnalytics;
  }

  public static void injectFeatureToggles(final DocumentsFragment instance,
      final DocumentStatusManager bitmapLoader) {
    instance.bitmapLoader = bitmapLoader;
  }

  public static void injectRenderScript(final DocumentsFragment instance,
      final RenderScript renderScript) {
    instance.renderScript = renderScript;
  }

  public static void injectConfigProvider(final DocumentsFragment instance,
      final PreferencesStore tracker) {
    instance.tracker = tracker;
  }

  public static void injectPicasso(final DocumentsFragment instance, final Picasso picasso) {
    // The Picasso instance is stored as passed; the fragment receives exactly this reference.
    instance.picasso = picasso;
  }
}
