/*
 * Provider for NoBackupFiles, built by the module's createStorage from the Application. The
 * Application comes from a Provider that is resolved on each get(). Because DaggerAppComponent
 * passes its scoped application provider, every storage build uses the same Application.
 */
package app.injection3;

import android.app.Application;

import app.screenrecord.NoBackupFiles;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ClientFactory implements ScopedProvider<NoBackupFiles> {
    public final AppDependencies module;
    /**
     * Held as a Provider and not as an Application, so the application is only resolved when
     * storage is first requested.
     */
    public final Provider<Application> application;

    public ClientFactory(AppDependencies appDependencies, Provider<Application> applicationProvider) {
        this.module = appDependencies;
        this.application = applicationProvider;
    }

    public static ClientFactory create(AppDependencies appDependencies, Provider<Application> applicationProvider) {
        return new ClientFactory(appDependencies, applicationProvider);
    }

    /**
     * A null return from createStorage becomes a NullPointerException.
     */
    public static NoBackupFiles provideClient(AppDependencies appDependencies, Application application) {
        return Preconditions.checkProvided(appDependencies.createStorage(application));
    }

    @Override
    public final NoBackupFiles get() {
        return ClientFactory.provideClient(this.module, this.application.get());
    }
}
