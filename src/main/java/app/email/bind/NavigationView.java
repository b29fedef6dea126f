/*
 * Adds the email screens' navigation and completion calls to RouterView. Each carries
 * OneExecutionStateStrategy, so a call made while no view is attached runs once on the next attach
 * and is not replayed afterwards.
 */
package app.email.bind;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import app.mvp.router.RouterView;

public interface NavigationView extends RouterView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void navigateToEnterEmailVerificationCodeFragment(String email, boolean isRegistration);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void navigateToVerifyEmailFragment(String email);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void finishWithResultOk();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onEmailSent(String email);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void navigateToVerifyCodeFragment(String email);
}
