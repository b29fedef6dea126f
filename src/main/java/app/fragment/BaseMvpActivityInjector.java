/*
 * Assigns an AnalyticsAppLaunch to a BaseMvpActivity's analyticsAppLaunchInteractor field in one
 * static call.
 */
package app.fragment;

import com.galroro.sdk.baseui.BaseMvpActivity;

import analytics.AnalyticsAppLaunch;

public final class BaseMvpActivityInjector {

    public static void injectPresenter(BaseMvpActivity instance, AnalyticsAppLaunch presenter) {
        instance.analyticsAppLaunchInteractor = presenter;
    }
}
