/*
 * Gives Moxy the view state for this presenter: each getViewState call builds a new
 * SettingsViewState.
 */
package com.peldavo.app.ui.settings;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ChooseAppLockFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SettingsViewState();
    }
}
