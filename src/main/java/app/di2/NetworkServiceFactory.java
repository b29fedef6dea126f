package app.di2;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import network.NetworkSettings;

import socket.WebSocketService;

/**
 * Builds the WebSocketService from NetworkModule.provideHttpClientSecondary. NetworkSettings is
 * fetched from its provider on every get(), and nothing is cached here.
 */
public final class NetworkServiceFactory implements Factory<WebSocketService> {
    private final NetworkModule module;

    private final Provider<NetworkSettings> settingsProvider;

    public NetworkServiceFactory(
            NetworkModule module,
            Provider<NetworkSettings> settingsProvider) {

        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public WebSocketService get() {

        return provideNetworkService(module, settingsProvider.get());
    }

    public static NetworkServiceFactory create(
            NetworkModule module,
            Provider<NetworkSettings> settingsProvider) {

        return new NetworkServiceFactory(module, settingsProvider);
    }

    /**
     * The module method must not return null; its result is checked before it is handed out.
     */
    public static WebSocketService provideNetworkService(NetworkModule module,
                                                         NetworkSettings settings) {

        return Preconditions.checkProvided(module.provideHttpClientSecondary(settings));
    }
}
