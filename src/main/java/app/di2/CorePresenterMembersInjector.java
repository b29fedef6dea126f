/*
 * Sets analytics, app-lock and preference dependencies on a CorePresenter by writing its fields
 * directly, one static method per field. The presenter lives in another package, so every field
 * written here must be public. Each method writes a distinct field with no check, so the order
 * among them does not matter and a second call replaces the earlier value.
 */
package app.di2;

import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor;
import com.peldavo.core.di.CorePresenter;

import moxy.MvpView;

import app.core.support.PreferencesStore;

public final class CorePresenterMembersInjector<V extends MvpView> {

    public static <V extends MvpView> void injectAnalyticsInteractor(
            CorePresenter<V> instance, AnalyticsReporter analyticsInteractor) {
        // The field written is analyticsCommonInteractor, not one named after this method.
        instance.analyticsCommonInteractor = analyticsInteractor;
    }

    public static <V extends MvpView> void injectScreenInteractor(
            CorePresenter<V> instance, AnalyticsScreenInteractor screenInteractor) {
        instance.analyticsScreenInteractor = screenInteractor;
    }

    public static <V extends MvpView> void injectUserStoryInteractor(
            CorePresenter<V> instance, AnalyticsUserStoryInteractor userStoryInteractor) {
        instance.analyticsUserStoryInteractor = userStoryInteractor;
    }

    public static <V extends MvpView> void injectDataStore(
            CorePresenter<V> instance, AppLockStore appLockManager) {
        instance.appLockManager = appLockManager;
    }

    /**
     * The PreferencesStore ends up in the field named preferences.
     */
    public static <V extends MvpView> void injectUserRepository(
            CorePresenter<V> instance, PreferencesStore user) {
        instance.preferences = user;
    }
}
