/*
 * Static setter that stores the given AppAnalytics in a VerifyPhoneFragment's phoneComponent
 * field.
 */
package app.phoneverify;

import com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragment;


import app.analytics.AppAnalytics;

public final class VerifyPhoneFragmentMembersInjector {
    public static void injectPresenter(VerifyPhoneFragment instance, AppAnalytics presenter) {
        instance.phoneComponent = presenter;
    }
}
