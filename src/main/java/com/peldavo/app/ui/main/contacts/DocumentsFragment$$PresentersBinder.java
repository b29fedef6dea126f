/*
 * Lets Moxy find and fill the single presenter field of DocumentsFragment. getPresenterFields
 * returns a one-element list holding a PresenterFieldBinder. That binder makes a new
 * DocumentsFragmentPresenter in providePresenter and writes the presenter it is given into the
 * fragment's presenter field.
 */
package com.peldavo.app.ui.main.contacts;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

// Generated code from Moxy.
public class DocumentsFragment$$PresentersBinder extends PresenterBinder<DocumentsFragment> {
    @Override
    public List<PresenterField<? super DocumentsFragment>> getPresenterFields() {
        List<PresenterField<? super DocumentsFragment>> presenters = new ArrayList<>(1);

        PresenterField<? super DocumentsFragment> presenterField;

        presenterField = new PresenterFieldBinder();

        presenters.add(presenterField);

        return presenters;
    }

    public class PresenterFieldBinder extends PresenterField<DocumentsFragment> {
        public PresenterFieldBinder() {
            // Passes the field tag "presenter", a null presenter id and DocumentsFragmentPresenter
            // as the presenter class.
            super("presenter", null, DocumentsFragmentPresenter.class);
        }

        @Override
        public void bind(DocumentsFragment target, MvpPresenter presenter) {
            // The cast targets DocumentsFragmentPresenter, the class given to the constructor.
            target.presenter = (DocumentsFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DocumentsFragment delegated) {
            return new DocumentsFragmentPresenter();
        }
    }
}
