/*
 * Adapts AppModule.provideLocalBroadcastManager to the Factory interface. get reads the Context
 * Provider once and forwards the Context, with the module, to the static localBroadcastManager
 * method.
 */
package app.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Supplies LocalBroadcastManager from AppModule.localBroadcastManager, with Context as the only input.
 */
public final class ContextServiceFactory implements Factory<LocalBroadcastManager> {
    private final AppModule module;
    private final Provider<Context> context;

    public ContextServiceFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    public static ContextServiceFactory create(AppModule module, Provider<Context> context) {
        return new ContextServiceFactory(module, context);
    }

    /**
     * Returns whatever the module gives, after it passes through Preconditions.checkProvided.
     */
    public static LocalBroadcastManager localBroadcastManager(AppModule module, Context context) {
        return Preconditions.checkProvided(module.provideLocalBroadcastManager(context));
    }

    @Override
    public LocalBroadcastManager get() {
        // Nothing is cached here, so every call reads the Context Provider and calls the module
        // again.
        return localBroadcastManager(module, context.get());
    }
}
