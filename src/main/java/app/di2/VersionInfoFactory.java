/*
 * Supplies VersionInfo by reading the context and logger from their providers and passing them to
 * AppModule.createVersionInfo. The static provideVersionInfo does the same with values already in
 * hand and passes the result through Preconditions.checkProvided.
 */
package app.di2;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.version.VersionInfo;

import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class VersionInfoFactory implements ScopedProvider<VersionInfo> {
    private final AppModule component;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;




    public VersionInfoFactory(AppModule component,
                              Provider<Context> contextProvider,
                              Provider<Logger> loggerProvider
    ) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    public static VersionInfoFactory create(AppModule component,
                                            Provider<Context> contextProvider,
                                            Provider<Logger> loggerProvider
                                            ) {
        return new VersionInfoFactory(component, contextProvider, loggerProvider);
    }

    public static VersionInfo provideVersionInfo(AppModule component, Context context,
                                                 Logger logger
                                                 ) {
        return Preconditions.checkProvided(component.createVersionInfo(context, logger));
    }

    @Override
    public VersionInfo get() {
        // The context is read before the logger, and if either provider throws, the module is not
        // called. Each get asks both providers again.
        return provideVersionInfo(component, contextProvider.get(), loggerProvider.get());
    }
}
