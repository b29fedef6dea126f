/*
 * Lists the calls a profile presenter makes on its screen. It adds messages, loading, list
 * pickers, profile display and closing to the address-editing calls inherited from
 * AddressEditView.
 */
package com.peldavo.app.ui.main.profile;

import com.peldavo.app.data.model.DocumentToChoose;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.core.common.model.Profile;

import java.util.List;

import address.AddressEditView;

import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ProfileRouter extends AddressEditView {
    /**
     * Every method here uses OneExecutionStateStrategy: each call reaches the attached view once
     * and is not replayed when the view is recreated, so for example a closeScreen is not repeated
     * after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showSuccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPhoneItems(List<String> items, String defaultValue, boolean isUpdate);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showProfile(Profile profile);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showEmailItems(List<EmailItem> items, String defaultValue, boolean isUpdate);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void setLoading(boolean visible);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNoInternet();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showRetry();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showDocuments(List<DocumentToChoose> docTypes, Long docTypeSelected, boolean isBack);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void closeScreen();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showEmpty();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showInfo(String s);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    /**
     * ProfileSuggestionPresenter calls this with email set to true after an email suggestion has
     * been added; text is the address that was added.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void notifySuggestionAdded(String text, boolean email);
}
