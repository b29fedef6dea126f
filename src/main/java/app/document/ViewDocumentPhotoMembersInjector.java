/*
 * Static setters that write a HidOrigoManager, a Picasso instance and a SmartHealthQrCodeProvider
 * into a ViewDocumentPhotoFragmentPresenter's public fields, with no checks and in any order.
 */
package app.document;

import com.squareup.picasso.Picasso;
import com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoFragmentPresenter;

import app.device.access.HidOrigoManager;

import app.di.presenters.SmartHealthQrCodeProvider;


public final class ViewDocumentPhotoMembersInjector {
  public static void injectHidOrigoManager(ViewDocumentPhotoFragmentPresenter instance,
      HidOrigoManager hidOrigoManager) {
    instance.hidOrigo = hidOrigoManager;
  }

  /**
   * The Picasso instance is stored in the field publicPicasso.
   */
  public static void injectPicasso(ViewDocumentPhotoFragmentPresenter instance,
      Picasso picasso) {
    instance.publicPicasso = picasso;
  }

  public static void injectSmQrInteractor(ViewDocumentPhotoFragmentPresenter instance,
      SmartHealthQrCodeProvider smQrInteractor) {
    instance.smQrCodeInteractor = smQrInteractor;
  }
}
