/*
 * Fills the four @Inject fields of a ProfileSuggestionPresenter, one static setter each, by plain
 * assignment into fields that the shared package makes reachable.
 */
package com.peldavo.app.ui.main.profile;

import android.content.Context;

import com.peldavo.app.data.model.UserChannelHelper;

import app.managers.email.EmailVerifier;


import app.requirements.presenter.EmailPresenter;

public final class ProfileSuggestionPresenterMembersInjector {
    /**
     * Each setter overwrites its field; a null value is stored as is.
     */
    public static void setContext(ProfileSuggestionPresenter instance, Context context) {
        instance.context = context;
    }

    public static void setSender(ProfileSuggestionPresenter instance, EmailVerifier sender) {
        instance.sender = sender;
    }

    public static void setChannelHelper(ProfileSuggestionPresenter instance, UserChannelHelper channelHelper) {
        instance.channelHelper = channelHelper;
    }

    public static void setInteractor(ProfileSuggestionPresenter instance, EmailPresenter interactor) {
        instance.interactor = interactor;
    }
}
