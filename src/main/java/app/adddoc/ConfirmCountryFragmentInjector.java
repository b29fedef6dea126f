/*
 * Static setters that hand each dependency to a ConfirmCountryFragment by writing straight into
 * one of its fields, one method per dependency. The fields must be reachable from this package.
 * Nothing checks for null or call order, so the fragment only sees what was last assigned.
 */
package app.adddoc;

import com.galroro.sdk.http.ServerInfo;
import com.squareup.picasso.Picasso;
import com.peldavo.app.ui.main.adddoc.ConfirmCountryFragment;


import app.country.CountryRepository;

import applock.AppLockStateManager;

import analytics.AnalyticsScreenInteractor2;

public final class ConfirmCountryFragmentInjector {
    public static void injectAnalyticsScreenInteractor(ConfirmCountryFragment confirmCountryFragment, AnalyticsScreenInteractor2 analyticsScreenInteractor) {
        confirmCountryFragment.analytics = analyticsScreenInteractor;
    }

    public static void injectAppLockStateManager(ConfirmCountryFragment confirmCountryFragment, AppLockStateManager appLockStateManager) {
        // Stores the lock-state manager in the fragment's field named storage, not in a field
        // named after the type.
        confirmCountryFragment.storage = appLockStateManager;
    }

    public static void injectCountryRepository(ConfirmCountryFragment confirmCountryFragment, CountryRepository countryRepository) {
        confirmCountryFragment.countryManager = countryRepository;
    }

    public static void injectPicasso(ConfirmCountryFragment confirmCountryFragment, Picasso picasso) {
        confirmCountryFragment.publicPicasso = picasso;
    }

    public static void injectServerInfo(ConfirmCountryFragment confirmCountryFragment, ServerInfo serverInfo) {
        confirmCountryFragment.serverInfo = serverInfo;
    }
}
