/*
 * Assigns the given VersionInfo straight to the presenter's versionInfo field with no checks, so a
 * null argument is stored as is.
 */
package app.about.view;

import com.galroro.sdk.entity.version.VersionInfo;
import com.peldavo.app.ui.main.about.AboutFragmentPresenter;


public final class AboutPresenterVersionInjector {
    public static void injectVersionInfo(AboutFragmentPresenter instance, VersionInfo versionInfo) {
        instance.versionInfo = versionInfo;
    }
}
