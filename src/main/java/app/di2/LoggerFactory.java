/*
 * Supplies the Logger by calling AppModule.createLogger on every get, with no dependencies of its
 * own. The result passes through Preconditions.checkProvided.
 */
package app.di2;

import com.galroro.sdk.entity.logger.Logger;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class LoggerFactory implements ScopedProvider<Logger> {
    private final AppModule component;


    public LoggerFactory(AppModule component) {
        this.component = component;
    }

    public static LoggerFactory create(AppModule component) {
        return new LoggerFactory(component);
    }

    public static Logger provideLogger(AppModule component) {
        return Preconditions.checkProvided(component.createLogger());
    }

    @Override
    public Logger get() {
        // No value is kept here, so each call reaches the module.
        return provideLogger(component);
    }
}
