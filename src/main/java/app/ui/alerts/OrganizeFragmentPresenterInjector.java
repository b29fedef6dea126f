/*
 * Passes each of three dependencies straight into the matching field of an
 * OrganizeFragmentPresenter. The values are not checked or wrapped, so a null argument is stored
 * as null.
 */
package app.ui.alerts;

import com.peldavo.app.ui.main.contacts.organize.OrganizeFragmentPresenter;


import app.documents4.AppDocumentManager;

import app.di.presenters.DocumentGroupRepository;

import app.core.support.WalletGroupTypeStore;

public final class OrganizeFragmentPresenterInjector {
    /**
     * Each method writes one field only, so the three can be called in any order and any one can
     * be called again to swap its dependency.
     */
    public static void injectDocumentGroupInteractor(OrganizeFragmentPresenter instance, DocumentGroupRepository documentGroupInteractor) {
        instance.documentGroupInteractor = documentGroupInteractor;
    }

    public static void injectDocumentManager(OrganizeFragmentPresenter instance, AppDocumentManager documentManager) {
        instance.documentManager = documentManager;
    }

    public static void injectPreferencesWrapper(OrganizeFragmentPresenter instance, WalletGroupTypeStore preferencesWrapper) {
        instance.preferencesWrapper = preferencesWrapper;
    }
}
