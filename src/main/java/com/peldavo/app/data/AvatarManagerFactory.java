/*
 * Injection factory that assembles an AvatarManager by resolving nine dependencies from their
 * providers and handing them, in a fixed order, to AppDataModule.createAvatarManager, whose result
 * passes through Preconditions.checkProvided. Every provider is resolved eagerly inside get, none
 * through a lazy handle, and nothing is cached between calls. The static create and
 * provideAvatarManager let generated component code build the factory, or build the value from
 * already resolved instances.
 */
package com.peldavo.app.data;

import android.content.Context;

import app.encryptedstorage.EncryptedStorage;
import app.facecapture.FaceCaptureModule;
import app.logging.RegistrationRepository;
import app.status.NotificationUtils;
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import face.capture.FaceProcessingPresenter;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import javax.inject.Provider;

public final class AvatarManagerFactory implements ScopedProvider<AvatarManager> {
    private final AppDataModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RegistrationRepository> preferencesProvider;
    private final Provider<NotificationUtils> userProvider;
    private final Provider<AvatarFaceAnalyticsInteractor> analyticsProvider;
    /**
     * Supplies the FaceProcessingPresenter passed as the fifth argument, between the analytics
     * interactor and the FaceCaptureModule.
     */
    private final Provider<FaceProcessingPresenter> apiProvider;
    private final Provider<FaceCaptureModule> settingsProvider;
    private final Provider<DataRepository> userRepositoryProvider;
    private final Provider<RatingTrigger> ratingTriggerProvider;
    private final Provider<EncryptedStorage> channelProvider;

    /**
     * Only stores the providers. No dependency is requested here, so constructing the factory
     * never triggers building any of them.
     */
    public AvatarManagerFactory(AppDataModule module, Provider<Context> contextProvider, Provider<RegistrationRepository> preferencesProvider, Provider<NotificationUtils> userProvider, Provider<AvatarFaceAnalyticsInteractor> analyticsProvider, Provider<FaceProcessingPresenter> apiProvider, Provider<FaceCaptureModule> settingsProvider, Provider<DataRepository> userRepositoryProvider, Provider<RatingTrigger> ratingTriggerProvider, Provider<EncryptedStorage> channelProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.userProvider = userProvider;
        this.analyticsProvider = analyticsProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.ratingTriggerProvider = ratingTriggerProvider;
        this.channelProvider = channelProvider;
    }

    public static AvatarManagerFactory create(AppDataModule module, Provider<Context> contextProvider, Provider<RegistrationRepository> preferencesProvider, Provider<NotificationUtils> userProvider, Provider<AvatarFaceAnalyticsInteractor> analyticsProvider, Provider<FaceProcessingPresenter> apiProvider, Provider<FaceCaptureModule> settingsProvider, Provider<DataRepository> userRepositoryProvider, Provider<RatingTrigger> ratingTriggerProvider, Provider<EncryptedStorage> channelProvider) {
        return new AvatarManagerFactory(module, contextProvider, preferencesProvider, userProvider, analyticsProvider, apiProvider, settingsProvider, userRepositoryProvider, ratingTriggerProvider, channelProvider);
    }

    /**
     * Arguments reach createAvatarManager by position alone, so the parameter order here, the
     * order in get and the module method's order must stay identical.
     */
    public static AvatarManager provideAvatarManager(AppDataModule module, Context context, RegistrationRepository preferences, NotificationUtils user, AvatarFaceAnalyticsInteractor analytics, FaceProcessingPresenter api, FaceCaptureModule settings, DataRepository userRepository, RatingTrigger ratingTrigger, EncryptedStorage channel) {
        return Preconditions.checkProvided(module.createAvatarManager(context, preferences, user, analytics, api, settings, userRepository, ratingTrigger, channel));
    }

    @Override
    public AvatarManager get() {
        // The nine provider calls run left to right in argument order, as Java evaluates
        // arguments, so Context is requested first and EncryptedStorage last. If one provider
        // throws, the providers after it are never called and no AvatarManager is built.
        return provideAvatarManager(module,contextProvider.get(),preferencesProvider.get(),userProvider.get(),analyticsProvider.get(),apiProvider.get(),settingsProvider.get(),userRepositoryProvider.get(),ratingTriggerProvider.get(),channelProvider.get());
    }
}
