/*
 * Builds the AppDbHelper by reading the context, logger and encrypted storage from their providers
 * and handing them to AppModule3.provideAppDbHelper. The static provideDbHelper does the same with
 * values already in hand and passes the result through Preconditions.checkProvided.
 */
package app.di2;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;
import com.peldavo.core.db.AppDbHelper;

import app.encryptedstorage.EncryptedStorage;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class DbHelperFactory implements ScopedProvider<AppDbHelper> {

    private final AppModule3 component;


    private final Provider<Context> contextProvider;


    private final Provider<Logger> loggerProvider;

    private final Provider<EncryptedStorage> configProvider;

    public DbHelperFactory(AppModule3 component, Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<EncryptedStorage> configProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
    }

    public static DbHelperFactory create(AppModule3 component,
                                         Provider<Context> contextProvider,
                                         Provider<Logger> loggerProvider,
                                         Provider<EncryptedStorage> configProvider) {
        return new DbHelperFactory(component, contextProvider, loggerProvider, configProvider);
    }

    public static AppDbHelper provideDbHelper(AppModule3 component,
                                              Context context,
                                              Logger logger,
                                              EncryptedStorage config) {
        return Preconditions.checkProvided(component.provideAppDbHelper(context, logger, config));
    }

    @Override
    public AppDbHelper get() {
        // The providers are read left to right: context, then logger, then storage. If one of them
        // throws, the later providers and the module are not called, and each get asks all three
        // again.
        return provideDbHelper(component, contextProvider.get(), loggerProvider.get(), configProvider.get());
    }
}
