/*
 * Provider for Logger, read from the module on every get() and null-checked by checkProvided.
 * Single-instance behaviour comes from the DoubleCheck wrapper that DaggerAppComponent applies.
 */
package app.injection3;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class LoggerFactory implements ScopedProvider<Logger> {
    public final AppDependencies module;

    public LoggerFactory(AppDependencies appDependencies) {
        this.module = appDependencies;
    }

    public static LoggerFactory create(AppDependencies appDependencies) {
        return new LoggerFactory(appDependencies);
    }

    /**
     * Throws NullPointerException if getLogger returns null.
     */
    public static Logger provideLogger(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getLogger());
    }

    @Override
    public final Logger get() {
        return provideLogger(this.module);
    }
}
