/*
 * Assigns the given ActionDispatcher to the step-two presenter's faceCaptureTourManager field,
 * which is public because the presenter is in another package.
 */
package app.belriza;

import app.events.ActionDispatcher;
import com.peldavo.core.di.face.tour.BelriZaStep2FragmentPresenter;

public final class BelriZaStep2FragmentPresenterInjector {

  public static void injectRouter(BelriZaStep2FragmentPresenter instance, ActionDispatcher faceCaptureTourManager) {
    instance.faceCaptureTourManager = faceCaptureTourManager;
  }

}
