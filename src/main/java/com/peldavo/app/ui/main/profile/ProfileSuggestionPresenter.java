/*
 * Drives one suggestion card that offers an email address or phone number to the user. The layout
 * calls initialize and setSuggestionAdapter, and the card's text, description and button labels
 * are then set through the view state. The add button either sends the email through EmailVerifier
 * or, for a phone, passes the text to ProfileActions.copyToClipboard. The remove button records a
 * decline with UserChannelHelper and hides the card. Each click disables the buttons; the email
 * request re-enables them when it ends, and on success it reports to the router.
 */
package com.peldavo.app.ui.main.profile;

import android.content.Context;

import com.calrilin.R;
import com.peldavo.app.data.model.Channel;
import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.app.ui.BaseAppRoutablePresenter;
import com.peldavo.app.ui.main.profile.adapter.ProfileActions;

import app.managers.email.EmailVerifier;

import javax.inject.Inject;

import moxy.InjectViewState;

import app.requirements.presenter.EmailPresenter;

@InjectViewState
public class ProfileSuggestionPresenter
        extends BaseAppRoutablePresenter<ProfileSuggestionView, ProfileRouter> {
    @Inject
    Context context;
    @Inject
    EmailVerifier sender;
    @Inject
    UserChannelHelper channelHelper;
    @Inject
    EmailPresenter interactor;
    private String suggestionText;
    /**
     * channel and suggestionText are set only by initialize; the switches below and
     * onFirstViewAttach read them, so a null channel throws NullPointerException there.
     */
    private Channel channel;
    private ProfileActions suggestionAdapter;

    @Override
    public Class<ProfileRouter> getRouterClass() {
        return ProfileRouter.class;
    }

    @Override
    protected void injectDependencies() {
        getAppComponent().injectProfileSuggestionPresenter(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().enable();
        getViewState().setImage(channel.getDrawable());
    }

    private void updateView() {
        getViewState().setSuggestion(suggestionText);
        // A channel other than EMAIL or PHONE falls through with only the suggestion text set.
        switch (channel) {
            case EMAIL:
                getViewState().setDescription(context.getString(R.string.email_suggest, suggestionText));
                getViewState().setButtonAdd(R.string.add_email);
                getViewState().setButtonRemove(R.string.email_phone_suggest_no);
                break;
            case PHONE:
                getViewState().setDescription(context.getString(R.string.phone_suggest, suggestionText));
                getViewState().setButtonAdd(R.string.phone_action_add);
                getViewState().setButtonRemove(R.string.email_phone_suggest_no);
                break;
        }
    }

    void initialize(Channel channel, String suggestion) {
        this.channel = channel;
        this.suggestionText = suggestion;
        updateView();
    }

    void onAddClicked() {
        getViewState().disable();
        switch (channel) {
            case EMAIL:
                sendEmail(suggestionText);
                break;
            case PHONE:
                suggestionAdapter.copyToClipboard(suggestionText);
                break;
        }
    }

    private void sendEmail(String text) {
        getViewState().showEmailSendingProgress();
        // addEmail completes without a value. The completion path passes the sent text to
        // onSendSuccess and the error path goes to onSendError; both hide the progress and
        // re-enable the buttons that onAddClicked disabled.
        addDisposable(sender
                .addEmail(text)
                .subscribe(() -> onSendSuccess(text), this::onSendError));
    }

    private void onSendError(Throwable throwable) throws Exception {
        getViewState().hideProgress();
        getViewState().showError(throwable);
        getViewState().enable();
    }

    private void onSendSuccess(String text) throws Exception {
        getViewState().hideProgress();
        getViewState().enable();
        // email is always true here, because only the EMAIL branch reaches sendEmail.
        getRouter().notifySuggestionAdded(text, true);
    }

    void onRemoveClicked() {
        getViewState().disable();
        channelHelper.markDeclined(channel, suggestionText);
        getViewState().hide();
    }

    void setSuggestionAdapter(ProfileActions adapter) {
        this.suggestionAdapter = adapter;
    }
}
