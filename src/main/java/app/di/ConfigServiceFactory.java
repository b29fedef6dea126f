/*
 * Supplies an AppNotificationsManager by passing a Context, a PreferencesStore and a
 * NotificationUtils to AppModule.provideNotificationHelper. get resolves the three Providers in
 * that order and delegates to the static notificationHelper method, which can also be called with
 * ready values. The module's result passes through Preconditions.checkProvided before it is
 * returned.
 */
package app.di;

import android.content.Context;

import app.core.support.PreferencesStore;
import app.notification.AppNotificationsManager;
import app.status.NotificationUtils;

import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

public final class ConfigServiceFactory implements Factory<AppNotificationsManager> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<PreferencesStore> preferencesStore;
    private final Provider<NotificationUtils> notificationUtils;

    public ConfigServiceFactory(AppModule module, Provider<Context> context, Provider<PreferencesStore> preferencesStore, Provider<NotificationUtils> notificationUtils) {
        this.module = module;
        this.context = context;
        this.preferencesStore = preferencesStore;
        this.notificationUtils = notificationUtils;
    }

    public static ConfigServiceFactory create(AppModule module, Provider<Context> context, Provider<PreferencesStore> preferencesStore, Provider<NotificationUtils> notificationUtils) {
        return new ConfigServiceFactory(module, context, preferencesStore, notificationUtils);
    }

    /**
     * Static, so callers holding real instances rather than Providers can build the manager
     * without a factory object.
     */
    public static AppNotificationsManager notificationHelper(AppModule module, Context context, PreferencesStore preferencesStore, NotificationUtils notificationUtils) {
        return Preconditions.checkProvided(module.provideNotificationHelper(context, preferencesStore, notificationUtils));
    }

    @Override
    public AppNotificationsManager get() {
        // A Provider that throws here stops the call before the module is reached, and no partial
        // result is kept.
        return notificationHelper(module, context.get(), preferencesStore.get(), notificationUtils.get());
    }
}
