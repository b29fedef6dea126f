/*
 * Supplies a DocumentNotificationManager through AppModule3.provideRatingHelper. On each get it
 * reads the context, notification utils, intent factory, status manager and preferences from their
 * providers. The document storage is not fetched up front; the module receives a Provider for it
 * instead, so the storage is resolved only when the module's code asks for it.
 */
package app.di2;

import android.content.Context;

import app.core.support.PreferencesStore;
import notifications.DocumentNotificationManager;
import app.documents.storage.DocumentStorage;
import javax.inject.Provider;
import app.status.AppStatusManager2;
import app.status.NotificationUtils;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ControllerFactory implements ScopedProvider<DocumentNotificationManager> {

    private final AppModule3 component;


    private final Provider<Context> contextProvider;

    private final Provider<NotificationUtils> navigatorProvider;

    private final Provider<IntentFactory> settingsProvider;

    private final Provider<AppStatusManager2> routerProvider;

    private final Provider<PreferencesStore> sessionProvider;

    private final Provider<DocumentStorage> listenerProvider;

    public ControllerFactory(
            AppModule3 component,
            Provider<Context> contextProvider, Provider<NotificationUtils> navigatorProvider,
            Provider<IntentFactory> settingsProvider, Provider<AppStatusManager2> routerProvider,
            Provider<PreferencesStore> sessionProvider, Provider<DocumentStorage> listenerProvider
    ) {
        this.component = component;
        this.contextProvider = contextProvider;
        this.navigatorProvider = navigatorProvider;
        this.settingsProvider = settingsProvider;
        this.routerProvider = routerProvider;
        this.sessionProvider = sessionProvider;
        this.listenerProvider = listenerProvider;
    }

    /**
     * The last three parameters are named helperProvider, mapperProvider and validatorProvider,
     * but they become routerProvider, sessionProvider and listenerProvider. The mapping is by
     * position, not by name.
     */
    public static ControllerFactory create(AppModule3 component,
                                           Provider<Context> contextProvider,
                                           Provider<NotificationUtils> navigatorProvider,
                                           Provider<IntentFactory> settingsProvider,
                                           Provider<AppStatusManager2> helperProvider,
                                           Provider<PreferencesStore> mapperProvider,
                                           Provider<DocumentStorage> validatorProvider
    ) {
        // Arguments are passed in constructor order, so changing the order of either parameter
        // list would silently move providers between fields of the same type pattern.
        return new ControllerFactory(
                component,
                contextProvider, navigatorProvider, settingsProvider, helperProvider, mapperProvider,
                validatorProvider
        );
    }

    /**
     * The module receives listener as a provider rather than a DocumentStorage.
     */
    public static DocumentNotificationManager provideController(AppModule3 component,
                                                                  Context context,
                                                                  NotificationUtils navigator,
                                                                  IntentFactory settings,
                                                                  AppStatusManager2 router,
                                                                  PreferencesStore session,
                                                                  javax.inject.Provider<DocumentStorage> listener) {
        // The module result goes through Preconditions.checkProvided before it is returned.
        return Preconditions.checkProvided(component.provideRatingHelper(context, navigator, settings, router, session, listener));
    }

    @Override
    public DocumentNotificationManager get() {
        // The five direct providers are read left to right before the module call.
        // DoubleCheck.lazyOf runs on every get, so each manager gets its own wrapper around
        // listenerProvider. That wrapper's get runs only when the module calls the Provider it was
        // given.
        return provideController(
                component,
                contextProvider.get(), navigatorProvider.get(), settingsProvider.get(),
                routerProvider.get(), sessionProvider.get(), DoubleCheck.lazyOf(listenerProvider)::get);
    }
}
