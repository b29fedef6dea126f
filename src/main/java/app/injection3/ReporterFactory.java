/*
 * Provider for FaceCapturePresenter, obtained from the module's getFaceCaptureManager. The module
 * is read on every get(), and a null result is rejected with NullPointerException.
 */
package app.injection3;

import face.capture.FaceCapturePresenter;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ReporterFactory implements ScopedProvider<FaceCapturePresenter> {
    public final AppDependencies module;

    public ReporterFactory(AppDependencies module) {
        this.module = module;
    }

    public static ReporterFactory create(AppDependencies appDependencies) {
        return new ReporterFactory(appDependencies);
    }

    /**
     * The module method name differs from the provided type; the result is returned as a
     * FaceCapturePresenter.
     */
    public static FaceCapturePresenter provideReporter(AppDependencies module) {
        return Preconditions.checkProvided(module.getFaceCaptureManager());
    }

    @Override
    public final FaceCapturePresenter get() {
        return provideReporter(this.module);
    }
}
