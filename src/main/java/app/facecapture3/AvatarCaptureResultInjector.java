/*
 * Assigns the avatar capture result presenter's dependencies by writing straight into its fields,
 * with one static method per field and no checks. A null argument is stored as is, and a repeated
 * call overwrites the earlier value. Nothing here orders the calls, and injectDependency is the
 * method that fills faceCapture.
 */
package app.facecapture3;

import com.galroro.sdk.entity.buildinfo.BuildInfo;
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultPresenter;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;

import app.facecapture.FaceCaptureModule;


public final class AvatarCaptureResultInjector {
  public static void injectAnalytics(AvatarCaptureResultPresenter instance, AvatarFaceAnalyticsInteractor analytics) {
    instance.analyticsFaceAvatarInteractor = analytics;
  }

  public static void injectAvatarManager(AvatarCaptureResultPresenter instance, AvatarManager avatarManager) {
    instance.avatarManager = avatarManager;
  }

  public static void injectBuildInfo(AvatarCaptureResultPresenter instance, BuildInfo buildInfo) {
    instance.buildInfo = buildInfo;
  }

  public static void injectDependency(AvatarCaptureResultPresenter instance, FaceCaptureModule faceCapture) {
    instance.faceCapture = faceCapture;
  }
}
