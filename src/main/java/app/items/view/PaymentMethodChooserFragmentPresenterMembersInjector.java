/*
 * Six static setters each assign one dependency directly to a public field of
 * PaymentMethodChooserFragmentPresenter, with no null check and no return value. The calls do not
 * depend on each other, so their order does not matter. A repeated call simply replaces the
 * earlier value.
 */
package app.items.view;

import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserFragmentPresenter;


import app.di.presenters.BankCardRepository;
import app.di.providers.SessionPresenter;
import app.documents.notifications.DocumentStatusManager;
import app.documents4.DocumentDeletionInteractor;
import app.documents4.DocumentRepository;
import app.status.AppStatusManager2;

public final class PaymentMethodChooserFragmentPresenterMembersInjector {
  public static void injectAppStatusManager(PaymentMethodChooserFragmentPresenter instance,
      AppStatusManager2 router) {
    instance.appStatusManager = router;
  }

  public static void injectBankCardInteractor(PaymentMethodChooserFragmentPresenter instance,
      BankCardRepository bankCardInteractor) {
    instance.bankCardInteractor = bankCardInteractor;
  }

  /**
   * The SessionPresenter goes into documentChooserManager, and the DocumentStatusManager setter
   * below fills chooserManager. The two similarly named fields hold different types and are set
   * separately.
   */
  public static void injectDocumentChooserManager(PaymentMethodChooserFragmentPresenter instance,
      SessionPresenter documentChooserManager) {
    instance.documentChooserManager = documentChooserManager;
  }

  public static void injectDocumentDeleteManager(PaymentMethodChooserFragmentPresenter instance,
      DocumentDeletionInteractor documentDeleteManager) {
    instance.documentDeleteManager = documentDeleteManager;
  }

  public static void injectDocumentManager(PaymentMethodChooserFragmentPresenter instance,
      DocumentRepository documentManager) {
    instance.documentManager = documentManager;
  }

  public static void injectChooserManager(PaymentMethodChooserFragmentPresenter instance,
      DocumentStatusManager chooserManager) {
    instance.chooserManager = chooserManager;
  }
}
