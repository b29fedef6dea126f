/*
 * Stores the given ActionDispatcher in the presenter's faceCaptureTourManager field, which is
 * public because the presenter is in another package.
 */
package app.belriza;

import app.events.ActionDispatcher;
import com.peldavo.core.di.face.tour.BelriZaFragmentPresenter;

public final class BelriZaFragmentPresenterInjector {

  public static void injectRouter(BelriZaFragmentPresenter instance, ActionDispatcher faceCaptureTourManager) {
    instance.faceCaptureTourManager = faceCaptureTourManager;
  }

}
