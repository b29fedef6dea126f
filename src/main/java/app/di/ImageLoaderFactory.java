/*
 * Supplies a NetworkChecker by handing a NetworkModule to AppModule.provideNetworkChecker. get
 * reads the NetworkModule Provider and delegates to the static networkChecker method, which passes
 * the result through Preconditions.checkProvided.
 */
package app.di;

import app.cache.encrypted.NetworkChecker;
import app.network.NetworkModule;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ImageLoaderFactory implements Factory<NetworkChecker> {
    private final AppModule module;
    private final Provider<NetworkModule> networkModule;

    public ImageLoaderFactory(AppModule module, Provider<NetworkModule> networkModule) {
        this.module = module;
        this.networkModule = networkModule;
    }

    public static ImageLoaderFactory create(AppModule module, Provider<NetworkModule> networkModule) {
        return new ImageLoaderFactory(module, networkModule);
    }

    public static NetworkChecker networkChecker(AppModule module, NetworkModule networkModule) {
        return Preconditions.checkProvided(module.provideNetworkChecker(networkModule));
    }

    @Override
    public NetworkChecker get() {
        // Nothing is stored here, so each call reads the Provider again and calls the module
        // again.
        return networkChecker(module, networkModule.get());
    }
}
