/*
 * Supplies the system Vibrator by resolving a Context and letting AppModule3.provideVibrator look
 * up the vibrator service from it. The lookup and cast are repeated on every get(), and the
 * Context used is whatever the provider returns, not the module's held Application.
 */
package app.di2;

import android.content.Context;
import android.os.Vibrator;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

public final class VibratorFactory implements Factory<Vibrator> {
    private final AppModule3 module;

    private final Provider<Context> contextProvider;

    public VibratorFactory(
            AppModule3 module,
            Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Vibrator get() {

        return provideVibrator(module, contextProvider.get());
    }

    public static VibratorFactory create(
            AppModule3 module,
            Provider<Context> contextProvider) {

        return new VibratorFactory(module, contextProvider);
    }

    public static Vibrator provideVibrator(AppModule3 module, Context context) {

        return Preconditions.checkProvided(module.provideVibrator(context));
    }
}
