/*
 * Gives each ProfileSuggestionPresenter a new ProfileSuggestionViewState, which queues and replays
 * its view commands.
 */
package com.peldavo.app.ui.main.profile;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ProfileSuggestionPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView>  getViewState() {
        return new ProfileSuggestionViewState();
    }
}
