/*
 * Lists the calls that ProfileSuggestionPresenter makes on its suggestion card.
 */
package com.peldavo.app.ui.main.profile;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Applies to every method: a new call replaces the queued call of the same kind and goes to the
 * end, so a recreated view gets the latest value of each.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ProfileSuggestionView extends MvpView {
    void hide();

    void enable();

    void showEmailSendingProgress();

    void hideProgress();

    void showError(Throwable e);

    void setButtonAdd(@StringRes int addEmail);

    void setButtonRemove(@StringRes int emailPhoneSuggestNo);

    void setDescription(String description);

    void setImage(@DrawableRes int img);

    void setSuggestion(String contact);

    void disable();
}
