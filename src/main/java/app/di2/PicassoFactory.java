/*
 * Supplies Picasso from this package's NetworkModule.providePicassoSecondary, fed an
 * app.network.NetworkModule value, a Context and an EncryptedStorage. All three are resolved
 * eagerly on each get() and the factory keeps nothing between calls, so reuse of one Picasso is up
 * to the module or the caller.
 */
package app.di2;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;


import app.encryptedstorage.EncryptedStorage;

public final class PicassoFactory implements Factory<Picasso> {
    private final NetworkModule module;

    private final Provider<app.network.NetworkModule> settingsProvider;

    private final Provider<Context> contextProvider;

    /**
     * Named clientProvider, but it yields the EncryptedStorage passed to the module as its third
     * value.
     */
    private final Provider<EncryptedStorage> clientProvider;

    public PicassoFactory(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider,
            Provider<Context> contextProvider,
            Provider<EncryptedStorage> clientProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Picasso get() {

        // Providers are called in argument order: settings, then context, then storage.
        return providePicasso(module, settingsProvider.get(), contextProvider.get(), clientProvider.get());
    }

    public static PicassoFactory create(
            NetworkModule module,
            Provider<app.network.NetworkModule> settingsProvider,
            Provider<Context> contextProvider,
            Provider<EncryptedStorage> clientProvider) {

        return new PicassoFactory(
                module,
                settingsProvider,
                contextProvider,
                clientProvider);
    }

    public static Picasso providePicasso(NetworkModule module, app.network.NetworkModule settings,
                                         Context context, EncryptedStorage client) {

        return Preconditions.checkProvided(module.providePicassoSecondary(settings, context, client));
    }
}
