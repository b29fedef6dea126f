package app.alerts;

import com.peldavo.app.ui.lanrelio.LanreLioAcceptFragmentPresenter;


import app.sdk.FolioSdk;

public final class LanreLioAcceptPresenterInjector {
    public static void injectPresenterDependency(LanreLioAcceptFragmentPresenter presenter, FolioSdk lanreLioCapture) {
        // Assigns the field directly, so the presenter must already exist, and this must run
        // before the presenter first reads lanreLioCapture.
        presenter.lanreLioCapture = lanreLioCapture;
    }
}
