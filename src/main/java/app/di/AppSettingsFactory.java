/*
 * Supplies a HidOrigoManager by calling AppModule.provideHidOrigo with a Context, a Logger and an
 * EncryptedStorage. get reads the three Providers in that order and hands the values, with the
 * module, to the static hidOrigo method. That method passes the result through
 * Preconditions.checkProvided.
 */
package app.di;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;

import app.device.access.HidOrigoManager;
import app.encryptedstorage.EncryptedStorage;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class AppSettingsFactory implements Factory<HidOrigoManager> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<Logger> logger;
    private final Provider<EncryptedStorage> encryptedStorage;

    public AppSettingsFactory(AppModule module, Provider<Context> context, Provider<Logger> logger, Provider<EncryptedStorage> encryptedStorage) {
        this.module = module;
        this.context = context;
        this.logger = logger;
        this.encryptedStorage = encryptedStorage;
    }

    public static AppSettingsFactory create(AppModule module, Provider<Context> context, Provider<Logger> logger, Provider<EncryptedStorage> encryptedStorage) {
        return new AppSettingsFactory(module, context, logger, encryptedStorage);
    }

    public static HidOrigoManager hidOrigo(AppModule module, Context context, Logger logger, EncryptedStorage encryptedStorage) {
        return Preconditions.checkProvided(module.provideHidOrigo(context, logger, encryptedStorage));
    }

    @Override
    public HidOrigoManager get() {
        // Nothing is kept between calls in this class, so each get asks the module again. Whether
        // that yields a new manager depends on AppModule.
        return hidOrigo(module, context.get(), logger.get(), encryptedStorage.get());
    }
}
