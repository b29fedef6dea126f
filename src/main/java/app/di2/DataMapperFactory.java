/*
 * Supplies an AppLockStateManager by fetching an AppLockStore from its provider and passing it to
 * AppModule3.provideDataMapper, which wraps it in a new AppLockStatus. Each get() therefore yields
 * a new wrapper around whatever store the provider returns at that moment.
 */
package app.di2;

import com.peldavo.app.data.AppLockStore;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

import applock.AppLockStateManager;

public final class DataMapperFactory implements Factory<AppLockStateManager> {
    private final AppModule3 module;

    private final Provider<AppLockStore> dataStoreProvider;

    public DataMapperFactory(
            AppModule3 module,
            Provider<AppLockStore> dataStoreProvider) {

        this.module = module;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public AppLockStateManager get() {

        // The store is resolved before the module runs, on each call.
        return provideDataMapper(module, dataStoreProvider.get());
    }

    public static DataMapperFactory create(
            AppModule3 module,
            Provider<AppLockStore> dataStoreProvider) {

        return new DataMapperFactory(module, dataStoreProvider);
    }

    public static AppLockStateManager provideDataMapper(AppModule3 module,
                                                                       AppLockStore source) {

        return Preconditions.checkProvided(module.provideDataMapper(source));
    }
}
