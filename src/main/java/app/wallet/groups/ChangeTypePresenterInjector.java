/*
 * Gives a ChangeTypeFragmentPresenter its two repositories by writing straight into its fields,
 * with one static method per field.
 */
package app.wallet.groups;

import com.peldavo.app.ui.main.profile.document.type.ChangeTypeFragmentPresenter;

import app.documents4.DocumentRepository;

import app.di.presenters.DocumentGroupRepository;


public final class ChangeTypePresenterInjector {

    /**
     * Overwrites appDocumentManager, so a second call replaces the earlier value.
     */
    public static void injectPrimaryModel(ChangeTypeFragmentPresenter instance, DocumentRepository primaryModel) {
        instance.appDocumentManager = primaryModel;
    }

    /**
     * Fills documentGroupInteractor in the same direct way.
     */
    public static void injectSecondaryModel(ChangeTypeFragmentPresenter instance, DocumentGroupRepository secondaryModel) {
        instance.documentGroupInteractor = secondaryModel;
    }
    
}
