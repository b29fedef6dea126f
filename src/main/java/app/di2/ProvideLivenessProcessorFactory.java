/*
 * Supplies an ILivenessProcessor by passing the network module from sdkProvider to
 * LivenessModule.provideLivenessProcessor, with the result checked through
 * Preconditions.checkProvided.
 */
package app.di2;

import com.galroro.sdk.liveness.ILivenessProcessor;

import app.network.NetworkModule;
import javax.inject.Provider;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ProvideLivenessProcessorFactory implements ScopedProvider<ILivenessProcessor> {

    private final LivenessModule module;

    /**
     * NetworkModule here is the imported app.network.NetworkModule, not app.di2.NetworkModule from
     * this package, because a single-type import shadows types of the same package.
     */
    private final Provider<NetworkModule> sdkProvider;

    public ProvideLivenessProcessorFactory(LivenessModule module, Provider<NetworkModule> sdkProvider) {
        this.module = module;
        this.sdkProvider = sdkProvider;
    }

    public static ProvideLivenessProcessorFactory create(LivenessModule module, Provider<NetworkModule> sdkProvider) {
        return new ProvideLivenessProcessorFactory(module, sdkProvider);
    }

    public static ILivenessProcessor provideLivenessProcessor(LivenessModule module, NetworkModule sdk) {
        return Preconditions.checkProvided(module.provideLivenessProcessor(sdk));
    }

    @Override
    public ILivenessProcessor get() {
        return provideLivenessProcessor(module, sdkProvider.get());
    }
}
