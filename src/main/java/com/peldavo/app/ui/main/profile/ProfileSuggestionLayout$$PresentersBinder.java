/*
 * Tells Moxy that ProfileSuggestionLayout holds one presenter, in mPresenter, and how to create it
 * and assign it.
 */
package com.peldavo.app.ui.main.profile;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ProfileSuggestionLayout$$PresentersBinder extends PresenterBinder<ProfileSuggestionLayout> {

    @Override 
    public List<PresenterField<? super ProfileSuggestionLayout>> getPresenterFields() {
        // Capacity one, matching the single field added.
        List<PresenterField<? super ProfileSuggestionLayout>> presenters = new ArrayList<>(1);

        presenters.add(new MPresenterField());
        return presenters;
    }

    public class MPresenterField extends PresenterField<ProfileSuggestionLayout> {
        public MPresenterField() {
            super("mPresenter", null, ProfileSuggestionPresenter.class);
        }

        @Override 
        public void bind(ProfileSuggestionLayout target, MvpPresenter presenter) {
            // The cast matches ProfileSuggestionPresenter, the class passed to this field's
            // constructor.
            target.mPresenter = (ProfileSuggestionPresenter) presenter;
        }

        @Override 
        public MvpPresenter<?> providePresenter(ProfileSuggestionLayout delegated) {
            // Created with no arguments; the presenter's @Inject fields are filled by its
            // injectDependencies override, not by this call.
            return new ProfileSuggestionPresenter();
        }
    }
}
