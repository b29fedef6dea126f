/*
 * Declares the application-wide object graph as one interface. Accessor methods hand out shared
 * services and stores. Some return the object itself, and some wrap it in a javax.inject.Provider,
 * whose get() the caller calls to reach the object. The void inject methods take an activity,
 * fragment, presenter, service, view or request step handler and fill it in place. The interface
 * keeps no state of its own, and any implementing class must supply every abstract method; the
 * only bodies here are default inject(...) overloads that forward to the matching injectX method.
 * Several services are reachable under two accessor names with the same return type. Among the
 * overloaded inject(...) methods, Java picks one by the argument's static type when the caller is
 * compiled.
 */
package app.di;

import android.content.Context;

import com.galroro.sdk.entity.logger.Logger;
import com.galroro.sdk.entity.version.VersionInfo;
import com.google.gson.Gson;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.data.cloudmessage.AppCloudMessageListenerService;
import com.peldavo.app.data.cloudmessage.MessageNotificationService;
import com.peldavo.app.data.registration.states.RegisteredState;
import com.peldavo.app.domain.interactors.FeedEntityHandler;
import com.peldavo.app.domain.interactors.analytics.AnalyticsEventTracker;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor;
import com.peldavo.app.presentation.mvp.activities.QrCodeActivity;
import com.peldavo.app.presentation.mvp.activities.QrCodeActivityPresenter;
import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivity;
import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivityPresenter;
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivity;
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareActivityPresenter;
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragment;
import com.peldavo.app.presentation.mvp.activities.document.share.DocumentShareFragmentPresenter;
import com.peldavo.app.data.AppLockStore;
import com.peldavo.app.ui.applock.DeleteAccountFragmentPresenter;
import com.peldavo.app.ui.applock.FaceLockActivity;
import com.peldavo.app.ui.applock.FaceLockActivityPresenter;
import com.peldavo.app.ui.applock.FaceLockWaitFragmentPresenter;
import com.peldavo.app.ui.applock.FingerprintAuthenticationDialogFragmentPresenter;
import com.peldavo.app.ui.applock.FingerprintLockActivity;
import com.peldavo.app.ui.applock.FingerprintLockActivityPresenter;
import com.peldavo.app.ui.applock.PinLockActivity;
import com.peldavo.app.ui.applock.PinLockActivityPresenter;
import com.peldavo.app.ui.applock.RestorePinWelcomeFragment;
import com.peldavo.app.ui.applock.RestorePinWelcomeFragmentPresenter;
import com.peldavo.app.ui.backup.create.BackupCreatePasswordFragmentPresenter;
import com.peldavo.app.ui.backup.create.BackupOldPasswordFragmentPresenter;
import com.peldavo.app.ui.backup.create.BackupSettingsActivity;
import com.peldavo.app.ui.backup.create.BackupSettingsActivityPresenter;
import com.peldavo.app.ui.backup.create.BackupSettingsFragmentPresenter;
import com.peldavo.app.ui.backup.create.BackupTourFragmentPresenter;
import com.peldavo.app.ui.backup.restore.BackupCredentialsFragmentPresenter;
import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivity;
import com.peldavo.app.ui.backup.restore.BackupRestoreCredentialsActivityPresenter;
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivity;
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressActivityPresenter;
import com.peldavo.app.ui.backup.restore.BackupRestoreProgressFragmentPresenter;
import com.peldavo.app.ui.backup.restore.BackupWelcomeFragment;
import com.peldavo.app.ui.backup.restore.BackupWelcomeFragmentPresenter;
import com.peldavo.app.ui.main.MainTabsActivity;
import com.peldavo.app.ui.main.MainTabsActivityPresenter;
import com.peldavo.app.ui.main.RestartAppActivity;
import com.peldavo.app.ui.main.about.AboutActivity;
import com.peldavo.app.ui.main.about.AboutActivityPresenter;
import com.peldavo.app.ui.main.about.AboutFragmentPresenter;
import com.peldavo.app.ui.main.adddoc.AskingForNfcFragmentPresenter;
import com.peldavo.app.ui.main.adddoc.ConfirmCountryFragment;
import com.peldavo.app.ui.main.adddoc.ConfirmCountryFragmentPresenter;
import com.peldavo.app.ui.main.adddoc.DocumentTypeActivity;
import com.peldavo.app.ui.main.adddoc.DocumentTypeActivityPresenter;
import com.peldavo.app.ui.main.adddoc.DocumentTypeFragment;
import com.peldavo.app.ui.main.adddoc.DocumentTypeFragmentPresenter;
import com.peldavo.app.ui.main.address.AddressChooserActivity;
import com.peldavo.app.ui.main.address.AddressChooserActivityPresenter;
import com.peldavo.app.ui.main.address.AddressEditorActivity;
import com.peldavo.app.ui.main.address.AddressEditorActivityPresenter;
import com.peldavo.app.ui.main.address.AddressEditorFragmentPresenter;
import com.peldavo.app.ui.main.contacts.DocumentsFragment;
import com.peldavo.app.ui.main.contacts.DocumentsFragmentPresenter;
import com.peldavo.app.ui.main.contacts.organize.OrganizeActivity;
import com.peldavo.app.ui.main.contacts.organize.OrganizeFragmentPresenter;
import com.peldavo.app.ui.main.contacts.organize.OrganizePresenter;
import com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivity;
import com.peldavo.app.ui.main.contacts.verify_face.VerifyFaceActivityPresenter;
import com.peldavo.app.ui.main.email.AddEmailActivity;
import com.peldavo.app.ui.main.email.AddEmailActivityPresenter;
import com.peldavo.app.ui.main.email.EnterEmailVerificationCodeFragmentPresenter;
import com.peldavo.app.ui.main.email.VerifyEmailFragmentPresenter;
import com.peldavo.app.ui.main.feed.FeedFragment;
import com.peldavo.app.ui.main.feed.FeedFragmentPresenter;
import com.peldavo.app.ui.main.liveness.VerifyLivenessActivity;
import com.peldavo.app.ui.main.liveness.VerifyLivenessActivityPresenter;
import com.peldavo.app.ui.main.profile.ProfileFragmentPresenter;
import com.peldavo.app.ui.main.profile.ProfileSuggestionPresenter;
import com.peldavo.app.ui.main.profile.adapter.ProfileLayout;
import com.peldavo.app.ui.main.profile.adapter.ProfileLayoutPresenter;
import com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivity;
import com.peldavo.app.ui.main.profile.askselfie.AskSelfieActivityPresenter;
import com.peldavo.app.ui.main.profile.askselfie.AskSelfiePresenter;
import com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment;
import com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultPresenter;
import com.peldavo.app.ui.main.profile.avatar.AvatarService;
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivity;
import com.peldavo.app.ui.main.profile.avatar.ChangeAvatarActivityPresenter;
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivity;
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserActivityPresenter;
import com.peldavo.app.ui.main.profile.chooser.document.DocumentChooserFragmentPresenter;
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivity;
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserActivityPresenter;
import com.peldavo.app.ui.main.profile.chooser.email.EmailChooserFragmentPresenter;
import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodActivityPresenter;
import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserActivity;
import com.peldavo.app.ui.main.profile.chooser.paymentmethod.PaymentMethodChooserFragmentPresenter;
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivity;
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserActivityPresenter;
import com.peldavo.app.ui.main.profile.chooser.phone.PhoneChooserFragmentPresenter;
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragment;
import com.peldavo.app.ui.main.profile.document.DocumentDetailsFragmentPresenter;
import com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoActivity;
import com.peldavo.app.ui.main.profile.document.ViewDocumentPhotoFragmentPresenter;
import com.peldavo.app.ui.main.profile.document.type.ChangeTypeActivity;
import com.peldavo.app.ui.main.profile.document.type.ChangeTypeFragmentPresenter;
import com.peldavo.app.ui.main.profile.document.type.ChangeTypePresenter;
import com.peldavo.app.ui.main.profile.phone.ActivationCodeFragmentPresenter;
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity;
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivityPresenter;
import com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragment;
import com.peldavo.app.ui.main.profile.phone.VerifyPhoneFragmentPresenter;
import com.peldavo.app.ui.main.rating.RateSuggestionActivity;
import com.peldavo.app.ui.main.rating.RateSuggestionActivityPresenter;
import com.peldavo.app.ui.main.rating.RatingDialogFragmentPresenter;
import com.peldavo.app.ui.main.rating.RatingTrigger;
import com.peldavo.app.ui.main.requests.RequestActivity;
import com.peldavo.app.ui.main.requests.RequestActivityPresenter;
import com.peldavo.app.ui.main.requests.c2p.C2PRequestFragmentPresenter;
import com.peldavo.app.ui.main.requests.custom.CustomFieldFragmentPresenter;
import com.peldavo.app.ui.main.requests.custom.CustomRequirementActivity;
import com.peldavo.app.ui.main.requests.custom.CustomRequirementActivityPresenter;
import com.peldavo.app.ui.main.requests.custom.CustomRequirementFragmentPresenter;
import com.peldavo.app.ui.main.requests.di.DocumentRequestFragmentPresenter;
import com.peldavo.app.ui.main.requests.handlers.C2PStepHandler;
import com.peldavo.app.ui.main.requests.handlers.CustomRequirementStepHandler;
import com.peldavo.app.ui.main.requests.handlers.DocumentStepHandler;
import com.peldavo.app.ui.main.requests.handlers.IndirectStepHandler;
import com.peldavo.app.ui.main.requests.handlers.LandingStepHandler;
import com.peldavo.app.ui.main.requests.handlers.LivenessStepHandler;
import com.peldavo.app.ui.main.requests.handlers.PaymentStepHandler;
import com.peldavo.app.ui.main.requests.handlers.PurchaseStepHandler;
import com.peldavo.app.ui.main.requests.payment.PaymentActivity;
import com.peldavo.app.ui.main.requests.payment.PaymentActivityPresenter;
import com.peldavo.app.ui.main.requests.payment.PaymentFragmentPresenter;
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivity;
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestActivityPresenter;
import com.peldavo.app.ui.main.requests.registration.RegistrationRequestService;
import com.peldavo.app.ui.main.requests.registration.RequestLandingFragmentPresenter;
import com.peldavo.app.ui.main.requests.registration.RequestWelcomeFragmentPresenter;
import com.peldavo.app.ui.qrscan.BarcodeCaptureActivity;
import com.peldavo.app.ui.qrscan.BarcodeCaptureActivityPresenter;
import com.peldavo.app.ui.qrscan.BarcodeCaptureTourActivity;
import com.peldavo.app.ui.qrscan.BarcodeCaptureTourActivityPresenter;
import com.peldavo.app.ui.registration.RegistrationActivity;
import com.peldavo.app.ui.registration.RegistrationActivityPresenter;
import com.peldavo.app.ui.registration.RegistrationProgressFragmentPresenter;
import com.peldavo.app.ui.registration.RegistrationWelcomeFragment;
import com.peldavo.app.ui.registration.RegistrationWelcomeFragmentPresenter;
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivity;
import com.peldavo.app.ui.registration.SetupRegistrationAppLockActivityPresenter;
import com.peldavo.app.ui.registration.SetupRegistrationFingerprintFragmentPresenter;
import com.peldavo.app.ui.registration.TutorialPinFragmentPresenter;
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialActivity;
import com.peldavo.app.ui.registration.tutorial.RegistrationTutorialPresenter;
import com.peldavo.app.ui.settings.AutoLockVariantsFragmentPresenter;
import com.peldavo.app.ui.settings.ChooseAppLockFragmentPresenter;
import com.peldavo.app.ui.settings.SettingsActivity;
import com.peldavo.app.ui.settings.SettingsActivityPresenter;
import com.peldavo.app.ui.settings.SetupPinFragment;
import com.peldavo.app.ui.settings.SetupPinFragmentPresenter;
import com.peldavo.app.ui.start.LandingFragmentPresenter;
import com.peldavo.app.ui.start.SplashScreenActivity;
import com.peldavo.app.ui.start.SplashScreenActivityPresenter;
import com.peldavo.app.ui.start.terms.TermsConditionsActivity;
import com.peldavo.app.ui.start.terms.TermsConditionsActivityPresenter;
import com.peldavo.app.ui.start.terms.TermsConditionsFragmentPresenter;
import com.peldavo.app.ui.lanrelio.LanreLioAcceptFragmentPresenter;
import com.peldavo.app.ui.lanrelio.LanreLioActivity;
import com.peldavo.app.ui.lanrelio.LanreLioActivityPresenter;
import com.peldavo.app.ui.lanrelio.LanreLioTutorialFragmentPresenter;
import com.peldavo.app.ui.views.zeplin.PhotoFrameView;
import com.peldavo.app.ui.webview.BaseWebViewActivity;
import com.peldavo.app.ui.webview.BaseWebViewActivityPresenter;
import com.peldavo.app.ui.webview.external.ExternalUrlPresenter;
import com.peldavo.app.ui.webview.indirect.CustomRequirementIndirectFragmentPresenter;
import com.peldavo.app.ui.webview.payment.PurchaseFragmentPresenter;
import com.peldavo.core.common.AppActivityManager;
import com.peldavo.core.common.DedupService;
import com.peldavo.core.di.face.tour.BelriZaFragmentPresenter;
import com.peldavo.core.di.face.tour.BelriZaStep2FragmentPresenter;

import app.encryptedstorage.UserStorage;
import account.AccountUpdater;




import com.peldavo.core.db.deprecated.DeprecatedAppDbHelper;

import app.documents4.DocumentRepository;






import notification.NotificationHandler;



import security.SecurityMonitor;

import session.SessionListener;
import app.status.SessionManager;
import session.SessionWorker;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.domain.interactors.analytics.SessionTimer;
import com.peldavo.app.ui.applock.AppLockActivityCallbacks;
import javax.inject.Provider;
import app.analytics.AppAnalytics;
import app.core.support.AppLogger;
import app.core.support.PreferencesStore;
import app.device.access.HidOrigoManager;
import app.di4.ZendeskWrapper;
import app.encryptedstorage.EncryptedStorage;
import app.network.NetworkModule;
import app.status.AppStatusManager2;
import app.status.dialog.AppStatusDialogFragment;
import app.di.presenters.DocumentPoller;

/**
 * Every method without a body is abstract, so a class implementing this interface must provide all
 * of them, accessors and inject methods alike. Adding or renaming a method here forces that class
 * to change with it. The six default methods at the end are the only ones with bodies, and each
 * only forwards to an abstract injectX method, so they add no work for the implementer.
 */
public interface AppComponent {
    /**
     * These three are returned directly, unlike the Provider getters further down.
     */
    Logger getLogger();
    /**
     * The same return type is declared again as feedEntityHandler() further down. Nothing in this
     * interface ties the two to one object, so callers that mix the names rely on how the
     * implementation supplies them.
     */
    FeedEntityHandler getFeedEntityHandler();
    /**
     * Has a twin, analyticsEventTracker(), with the same return type. Like getFeedEntityHandler,
     * it hands back the tracker itself rather than a Provider, so no get() step is needed to reach
     * it.
     */
    AnalyticsEventTracker getAnalyticsEventTracker();

    /**
     * Returns the Android Context type, the same type as context() below. The signature alone does
     * not fix whether the implementation passes an application context or an activity context.
     */
    Context getContext();
    /**
     * Twin of gson() further down, with the same Gson return type. Both names exist in this
     * interface, so removing one breaks only the callers that use that name.
     */
    Gson getGson();
    /**
     * The DB, settings, account storage, analytics and data repository getters return a
     * Provider wrapper instead of the object itself, so callers reach the value through that
     * wrapper. Changing one of these to return the bare type changes the signature every caller
     * compiles against.
     */
    Provider<DeprecatedAppDbHelper> getDbProvider();
    /**
     * Returned directly even though it sits among the Provider getters. versionInfo() below has
     * the same type.
     */
    VersionInfo getVersionInfo();
    /**
     * The preferences store comes wrapped in a Provider here, yet preferences() and
     * preferencesStore() further down return the bare PreferencesStore. The same type is therefore
     * reachable in both shapes, and only this accessor needs a get() call.
     */
    Provider<PreferencesStore> getSettingsRepositoryProvider();
    /**
     * UserStorage appears twice: wrapped here, and bare from getCryptoProvider() a few lines
     * below. A caller holding this Provider reaches the storage through get(), which it may call
     * later than when it received the Provider.
     */
    Provider<UserStorage> getAccountStorageProvider();
    /**
     * Twin of activityManager() near the end, with the same AppActivityManager type.
     */
    AppActivityManager getActivityManager();
    /**
     * Twin of ratingTrigger() near the end, with the same RatingTrigger type.
     */
    RatingTrigger getRatingTrigger();
    /**
     * Wraps AnalyticsReporter, while analytics() further down wraps a different type,
     * AppAnalytics, so the two accessors are not interchangeable.
     */
    Provider<AnalyticsReporter> getAnalyticsProvider();
    /**
     * dataRepository() below returns the same Provider<DataRepository> type under a shorter name.
     */
    Provider<DataRepository> getDataRepositoryProvider();
    /**
     * analyticsScreenInteractor() below returns the same Provider<AnalyticsScreenInteractor> type.
     */
    Provider<AnalyticsScreenInteractor> getAnalyticsScreenInteractorProvider();

    /**
     * Feature services are returned as plain types, without a Provider wrapper.
     */
    app.face2.FaceDetectorAnalyzer getFaceDetector();
    /**
     * Returns the bare UserStorage, the type that getAccountStorageProvider wraps. Despite the
     * word in its name, the return type here is not a javax.inject.Provider.
     */
    UserStorage getCryptoProvider();
    /**
     * The recognizer type is written fully qualified in the signature, so callers receive
     * app.nfc.TextRecognizer rather than a same-named type from another package.
     */
    app.nfc.TextRecognizer getOcrEngine();
    /**
     * Returns the store from com.peldavo.app.data, not a type from the ui.applock package that
     * holds the lock screens.
     */
    AppLockStore getAppLockManager();
    /**
     * SessionManager comes from app.status. The session types whose inject methods appear below,
     * SessionListener and SessionWorker, come from a different package.
     */
    SessionManager getSessionManager();
    /**
     * getHttpClientProvider two lines down and appStaticsHolder() further on also return
     * NetworkModule. The interface gives three names to one type without saying whether they share
     * an instance.
     */
    NetworkModule getApiClient();
    /**
     * documentRepository() further down returns the same DocumentRepository type.
     */
    DocumentRepository getDocumentRepository();
    /**
     * Despite its name, this returns a bare NetworkModule, not a Provider; it has the same type as
     * getApiClient.
     */
    NetworkModule getHttpClientProvider();
    /**
     * Exposes CameraX's ProcessCameraProvider, the object callers use to bind camera use cases to
     * a lifecycle owner. It is a plain return, so the caller receives that provider object itself.
     */
    androidx.camera.lifecycle.ProcessCameraProvider getCameraProvider();
    /** The Rx plugins' error handler setter. */
    plugins.ErrorHandlers getPluginManager();
    /** The factory of the document capture SDK's component, the app's subcomponent. */
    app.di3.AppComponentFactory getSubcomponentFactory();
    /** The app status the lock settings check (ChooseAppLockFragmentPresenter.securityChecker). */
    AppStatusManager2 getSecurityChecker();
    /** The capture SDK's NFC chip reader. */
    managers.NfcManager getNfcReader();

    // injection
    void injectBelriZaStep2FragmentPresenter(BelriZaStep2FragmentPresenter fragment);
    /**
     * Injection methods take the object to fill and return nothing, so their effect shows only on
     * the argument. This method and the Step2 method above take presenters from
     * com.peldavo.core.di.face.tour.
     */
    void injectBelriZaFragmentPresenter(BelriZaFragmentPresenter fragment);
    /**
     * SessionListener and SessionWorker come from the session package, not from app.status, where
     * SessionManager lives.
     */
    void injectSessionListener(SessionListener sessionListener);
    void injectSessionWorker(SessionWorker sessionWorker);
    /**
     * AccountUpdater is imported from the top-level account package, outside both the app and
     * com.peldavo trees.
     */
    void injectAccountUpdater(AccountUpdater accountUpdater);
    /**
     * The parameter is the nested SecurityMonitor.Listener type, so any object of that type or a
     * subtype can be passed in to be filled.
     */
    void injectSecurityListener(SecurityMonitor.Listener listener);

    /**
     * Activities and their presenters are filled by separate methods, so an activity and its
     * presenter each need their own call.
     */
    void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
    /**
     * The same presenter type also has the abstract inject(SplashScreenActivityPresenter) overload
     * near the end. Both must be implemented, and callers may reach the presenter through either
     * name.
     */
    void injectSplashScreenActivityPresenter(SplashScreenActivityPresenter presenter);

    /**
     * Registration screen pair; both the activity and its presenter types come from
     * com.peldavo.app.ui.registration.
     */
    void injectRegistrationActivity(RegistrationActivity registrationActivity);
    void injectRegistrationActivityPresenter(RegistrationActivityPresenter presenter);

    /**
     * The welcome fragment and its presenter are separate types with separate methods, so filling
     * one does not fill the other.
     */
    void injectRegistrationWelcomeFragment(RegistrationWelcomeFragment fragment);
    void injectRegistrationWelcomeFragmentPresenter(RegistrationWelcomeFragmentPresenter presenter);

    /**
     * Backup restore welcome pair from ui.backup.restore; the other restore screens are filled in
     * the backup-restore block near the end.
     */
    void injectBackupWelcomeFragment(BackupWelcomeFragment backupWelcomeFragment);
    void injectBackupWelcomeFragmentPresenter(BackupWelcomeFragmentPresenter backupWelcomeFragmentPresenter);

    void injectChooseAppLockFragmentPresenter(ChooseAppLockFragmentPresenter presenter);

    /**
     * App lock group: fingerprint, PIN and face lock activities and presenters, plus the
     * delete-account, fingerprint dialog and face wait presenters, all from ui.applock. Each of
     * these nine types has exactly one method in this interface.
     */
    void injectFingerprintLockActivityPresenter(FingerprintLockActivityPresenter presenter);
    void injectPinLockActivity(PinLockActivity pinLockActivity);
    void injectPinLockActivityPresenter(PinLockActivityPresenter presenter);
    void injectDeleteAccountFragmentPresenter(DeleteAccountFragmentPresenter presenter);
    void injectFingerprintAuthenticationDialogFragmentPresenter(FingerprintAuthenticationDialogFragmentPresenter presenter);
    void injectFingerprintLockActivity(FingerprintLockActivity fingerprintLockActivity);
    void injectFaceLockActivity(FaceLockActivity faceLockActivity);
    void injectFaceLockActivityPresenter(FaceLockActivityPresenter faceLockActivityPresenter);
    void injectFaceLockWaitFragmentPresenter(FaceLockWaitFragmentPresenter faceLockWaitFragmentPresenter);

    void injectMainTabsActivity(MainTabsActivity mainTabsActivity);
    void injectMainTabsActivityPresenter(MainTabsActivityPresenter mainTabsActivityPresenter);

    /**
     * RestartAppActivity is filled on its own; no presenter for it is listed in this interface.
     */
    void injectRestartAppActivity(RestartAppActivity restartAppActivity);

    /**
     * The About screen needs three calls, one each for the activity, its fragment presenter and
     * its activity presenter.
     */
    void injectAboutActivity(AboutActivity aboutActivity);
    void injectAboutFragmentPresenter(AboutFragmentPresenter aboutFragmentPresenter);
    void injectAboutActivityPresenter(AboutActivityPresenter aboutActivityPresenter);

    /**
     * Settings group, which also holds the terms, PIN setup, auto-lock and landing presenters.
     * SetupPinFragment and its presenter are filled by separate calls.
     */
    void injectSettingsActivity(SettingsActivity activity);
    void injectSettingsActivityPresenter(SettingsActivityPresenter presenter);
    void injectTermsConditionsActivity(TermsConditionsActivity activity);
    void injectTermsConditionsFragmentPresenter(TermsConditionsFragmentPresenter presenter);
    void injectTermsConditionsActivityPresenter(TermsConditionsActivityPresenter presenter);
    void injectSetupPinFragmentPresenter(SetupPinFragmentPresenter presenter);
    void injectSetupPinFragment(SetupPinFragment fragment);
    void injectAutoLockVariantsFragmentPresenter(AutoLockVariantsFragmentPresenter presenter);
    void injectLandingFragmentPresenter(LandingFragmentPresenter presenter);

    /**
     * The QR code activity and its presenter come from presentation.mvp.activities, not from the
     * ui packages used by most screens here.
     */
    void injectQrCodeActivity(QrCodeActivity qrCodeActivity);
    void injectQrCodeActivityPresenter(QrCodeActivityPresenter presenter);

    /**
     * The barcode capture screen and its tour screen below each have their own activity and
     * presenter methods.
     */
    void injectBarcodeCaptureActivity(BarcodeCaptureActivity barcodeCaptureActivity);
    void injectBarcodeCaptureActivityPresenter(BarcodeCaptureActivityPresenter barcodeCaptureActivityPresenter);

    void injectBarcodeCaptureTourActivity(BarcodeCaptureTourActivity activity);
    void injectBarcodeCaptureTourActivityPresenter(BarcodeCaptureTourActivityPresenter presenter);

    void injectRegistrationProgressFragmentPresenter(RegistrationProgressFragmentPresenter registrationProgressFragmentPresenter);

    /**
     * Email, phone and payment-method screens. The matching chooser fragment presenters are filled
     * by methods in the main block further down.
     */
    void injectAddEmailActivity(AddEmailActivity addEmailActivity);
    void injectAddEmailActivityPresenter(AddEmailActivityPresenter addEmailActivityPresenter);
    void injectEmailChooserActivity(EmailChooserActivity emailChooserActivity);
    void injectEmailChooserActivityPresenter(EmailChooserActivityPresenter emailChooserActivityPresenter);
    void injectChangePhoneNumberActivity(ChangePhoneNumberActivity changePhoneNumberActivity);
    void injectChangePhoneNumberActivityPresenter(ChangePhoneNumberActivityPresenter changePhoneNumberActivityPresenter);
    void injectPhoneChooserActivity(PhoneChooserActivity phoneChooserActivity);
    void injectPhoneChooserActivityPresenter(PhoneChooserActivityPresenter phoneChooserActivityPresenter);
    void injectPaymentMethodChooserActivity(PaymentMethodChooserActivity activity);
    /**
     * The presenter type is PaymentMethodActivityPresenter while the activity is
     * PaymentMethodChooserActivity, and the method name follows the presenter type.
     */
    void injectPaymentMethodActivityPresenter(PaymentMethodActivityPresenter presenter);
    // registration activities
    void injectRegistrationTutorialActivity(RegistrationTutorialActivity registrationTutorialActivity);
    void injectRegistrationTutorialPresenter(RegistrationTutorialPresenter registrationTutorialPresenter);
    void injectTutorialPinFragmentPresenter(TutorialPinFragmentPresenter tutorialPinFragmentPresenter);
    /**
     * The custom requirement flow needs four separate calls: the activity, its presenter, the
     * fragment presenter and the field presenter.
     */
    void injectCustomRequirementActivity(CustomRequirementActivity customRequirementActivity);
    void injectCustomRequirementActivityPresenter(CustomRequirementActivityPresenter customRequirementActivityPresenter);
    void injectCustomRequirementFragmentPresenter(CustomRequirementFragmentPresenter customRequirementFragmentPresenter);
    void injectCustomFieldFragmentPresenter(CustomFieldFragmentPresenter customFieldFragmentPresenter);
    void injectRegistrationRequestActivity(RegistrationRequestActivity registrationRequestActivity);
    void injectRegistrationRequestActivityPresenter(RegistrationRequestActivityPresenter registrationRequestActivityPresenter);
    void injectPaymentActivity(PaymentActivity paymentActivity);
    void injectPaymentActivityPresenter(PaymentActivityPresenter presenter);
    void injectPaymentFragmentPresenter(PaymentFragmentPresenter presenter);

    /**
     * Non-screen objects, namely the registration request service, the registered state, and the
     * cloud message listener and notification services, are filled the same way as screens.
     */
    void injectRegistrationRequestService(RegistrationRequestService registrationRequestService);
    /**
     * The method name says RegistrationStateHandler, but the parameter type is RegisteredState, so
     * callers pass a RegisteredState.
     */
    void injectRegistrationStateHandler(RegisteredState registrationStateHandler);
    void injectAppCloudMessageListenerService(AppCloudMessageListenerService appCloudMessageListenerService);
    void injectMessageNotificationService(MessageNotificationService messageNotificationService);

    void injectSetupRegistrationAppLockActivityPresenter(SetupRegistrationAppLockActivityPresenter setupRegistrationAppLockActivityPresenter);
    void injectSetupRegistrationFingerprintFragmentPresenter(SetupRegistrationFingerprintFragmentPresenter setupRegistrationFingerprintFragmentPresenter);

    /**
     * RestorePinWelcomeFragmentPresenter and RestorePinWelcomeFragment, three lines below, come
     * from ui.applock even though they sit among registration methods.
     */
    void injectRestorePinWelcomeFragmentPresenter(RestorePinWelcomeFragmentPresenter presenter);
    void injectSetupRegistrationAppLockActivity(SetupRegistrationAppLockActivity setupRegistrationAppLockActivity);

    void injectRestorePinWelcomeFragment(RestorePinWelcomeFragment restorePinWelcomeFragment);
    // main activities
    void injectOrganizeFragmentPresenter(OrganizeFragmentPresenter presenter);
    /**
     * The feed fragment and its presenter each have a method, as do the documents fragment pair
     * below.
     */
    void injectFeedFragmentPresenter(FeedFragmentPresenter presenter);
    void injectFeedFragment(FeedFragment feedFragment);
    void injectDocumentsFragmentPresenter(DocumentsFragmentPresenter presenter);
    void injectDocumentsFragment(DocumentsFragment documentsFragment);
    void injectDocumentDetailsFragmentPresenter(DocumentDetailsFragmentPresenter presenter);
    void injectDocumentDetailsFragment(DocumentDetailsFragment documentDetailsFragment);
    /**
     * DocumentInfoActivityPresenter is filled here, while its activity's method,
     * injectDocumentInfoActivity, sits further down in the same block.
     */
    void injectDocumentInfoActivityPresenter(DocumentInfoActivityPresenter presenter);
    void injectAddressEditorFragmentPresenter(AddressEditorFragmentPresenter presenter);
    void injectVerifyPhoneFragmentPresenter(VerifyPhoneFragmentPresenter presenter);
    void injectActivationCodeFragmentPresenter(ActivationCodeFragmentPresenter presenter);
    void injectVerifyPhoneFragment(VerifyPhoneFragment verifyPhoneFragment);
    /**
     * These two backup password presenters sit in the main block, while the other backup
     * presenters are in the group right after it.
     */
    void injectBackupCreatePasswordFragmentPresenter(BackupCreatePasswordFragmentPresenter presenter);
    void injectBackupOldPasswordFragmentPresenter(BackupOldPasswordFragmentPresenter presenter);
    void injectProfileFragmentPresenter(ProfileFragmentPresenter presenter);
    void injectAddressEditorActivityPresenter(AddressEditorActivityPresenter presenter);
    void injectAddressEditorActivity(AddressEditorActivity addressEditorActivity);
    void injectDocumentInfoActivity(DocumentInfoActivity documentInfoActivity);
    /**
     * The change-type screen has three types, ChangeTypePresenter, ChangeTypeFragmentPresenter and
     * ChangeTypeActivity, each filled separately.
     */
    void injectChangeTypePresenter(ChangeTypePresenter changeTypePresenter);
    void injectChangeTypeFragmentPresenter(ChangeTypeFragmentPresenter changeTypeFragmentPresenter);
    void injectChangeTypeActivity(ChangeTypeActivity changeTypeActivity);
    void injectDocumentChooserActivityPresenter(DocumentChooserActivityPresenter documentChooserActivityPresenter);
    void injectDocumentChooserActivity(DocumentChooserActivity documentChooserActivity);
    void injectDocumentChooserFragmentPresenter(DocumentChooserFragmentPresenter documentChooserFragmentPresenter);
    void injectEmailChooserFragmentPresenter(EmailChooserFragmentPresenter emailChooserFragmentPresenter);
    void injectPaymentMethodChooserFragmentPresenter(PaymentMethodChooserFragmentPresenter presenter);
    void injectPhoneChooserFragmentPresenter(PhoneChooserFragmentPresenter phoneChooserFragmentPresenter);
    void injectAddressChooserActivityPresenter(AddressChooserActivityPresenter addressChooserActivityPresenter);
    void injectAddressChooserActivity(AddressChooserActivity addressChooserActivity);
    /**
     * The document photo viewer has an activity and a fragment presenter but no activity presenter
     * method here.
     */
    void injectViewDocumentPhotoActivity(ViewDocumentPhotoActivity viewDocumentPhotoActivity);
    void injectViewDocumentPhotoFragmentPresenter(ViewDocumentPhotoFragmentPresenter viewDocumentPhotoFragmentPresenter);
    void injectVerifyEmailFragmentPresenter(VerifyEmailFragmentPresenter verifyEmailFragmentPresenter);
    void injectEnterEmailVerificationCodeFragmentPresenter(EnterEmailVerificationCodeFragmentPresenter enterEmailVerificationCodeFragmentPresenter);
    void injectAvatarCaptureResultPresenter(AvatarCaptureResultPresenter avatarCaptureResultPresenter);
    void injectAvatarCaptureResultFragment(AvatarCaptureResultFragment avatarCaptureResultFragment);
    /**
     * AvatarService is a service, yet it is filled through an inject method like the screens
     * around it.
     */
    void injectAvatarService(AvatarService avatarService);

    void injectBackupCredentialsFragmentPresenter(BackupCredentialsFragmentPresenter presenter);
    void injectBackupRestoreProgressFragmentPresenter(BackupRestoreProgressFragmentPresenter presenter);
    /**
     * This method and injectBackupSettingsFragmentPresenter below are also reached through the
     * default inject(...) overloads at the end. A change here therefore affects both call styles.
     */
    void injectBackupTourFragmentPresenter(BackupTourFragmentPresenter presenter);
    void injectBackupSettingsFragmentPresenter(BackupSettingsFragmentPresenter presenter);

    // registration requests
    void injectRequestActivity(RequestActivity requestActivity);
    void injectRequestActivityPresenter(RequestActivityPresenter presenter);
    void injectRequestWelcomeFragmentPresenter(RequestWelcomeFragmentPresenter presenter);
    /**
     * The LanreLio activity, its presenter, and its tutorial and accept fragment presenters each
     * get one method.
     */
    void injectLanreLioActivityPresenter(LanreLioActivityPresenter presenter);
    void injectLanreLioTutorialFragmentPresenter(LanreLioTutorialFragmentPresenter presenter);
    void injectLanreLioAcceptFragmentPresenter(LanreLioAcceptFragmentPresenter presenter);
    void injectLanreLioActivity(LanreLioActivity lanreLioActivity);
    void injectVerifyLivenessActivityPresenter(VerifyLivenessActivityPresenter presenter);
    void injectVerifyLivenessActivity(VerifyLivenessActivity verifyLivenessActivity);
    /**
     * AskSelfieActivityPresenter and AskSelfiePresenter are distinct types with separate methods,
     * so the right one must be called for each.
     */
    void injectAskSelfieActivityPresenter(AskSelfieActivityPresenter presenter);
    void injectAskSelfieActivity(AskSelfieActivity askSelfieActivity);
    void injectAskSelfiePresenter(AskSelfiePresenter presenter);
    void injectAskingForNfcFragmentPresenter(AskingForNfcFragmentPresenter presenter);

    /**
     * This method and injectC2PRequestFragmentPresenter below are also reached through default
     * inject(...) overloads at the end.
     */
    void injectDocumentRequestFragmentPresenter(DocumentRequestFragmentPresenter documentRequestFragmentPresenter);
    void injectC2PRequestFragmentPresenter(C2PRequestFragmentPresenter c2pRequestFragmentPresenter);
    void injectNotificationHandler(NotificationHandler notificationHandler);
    /**
     * Request step handlers start here, one method per handler type. The method names do not
     * follow a single pattern, so callers must use the exact name listed for their type.
     */
    void injectLandingStepHandler(LandingStepHandler landingRequestHandler);
    void injectC2PStepHandler(C2PStepHandler c2pStepHandler);
    void injectLivenessStepHandler(LivenessStepHandler livenessStepHandler);
    void injectDocumentStepHandler(DocumentStepHandler requestHandler);
    void injectCustomRequirementStepHandler(CustomRequirementStepHandler customRequirementHandler);
    void injectPurchaseStepHandler(PurchaseStepHandler requestHandler);
    void injectIndirectStepHandler(IndirectStepHandler indirectRequestHandler);
    void injectPaymentStepHandler(PaymentStepHandler requestHandler);
    /**
     * Takes the general RequestHandler type even though its parameter is named phoneStepHandler,
     * so any RequestHandler instance can be passed.
     */
    void injectRequestHandlerF(com.peldavo.app.ui.main.requests.handlers.RequestHandler phoneStepHandler);
    void injectSelfieStepHandler(com.peldavo.app.ui.main.requests.handlers.SelfieStepHandler selfieStepHandler);
    void injectVideoVerificationStepHandler(com.peldavo.app.ui.main.requests.handlers.VideoVerificationStepHandler videoVerificationStepHandler);
    /**
     * Filled under the name injectOgListener even though the parameter type is
     * app.injection5.AddressStepHandler; callers find it by this name.
     */
    void injectOgListener(app.injection5.AddressStepHandler addressStepHandler);
    /**
     * Overloaded inject: the compiler picks among this and the other inject(...) methods by the
     * argument's static type, so passing an EmailStepHandler resolves here.
     */
    void inject(com.peldavo.app.ui.main.requests.handlers.EmailStepHandler emailStepHandler);
    /**
     * ProfileFacePhotoStepHandler comes from app.injection5, like AddressStepHandler above, while
     * the other step handlers come from com.peldavo.app.ui.main.requests.handlers.
     */
    void inject(app.injection5.ProfileFacePhotoStepHandler profileFacePhotoStepHandler);
    /**
     * The purchase and indirect webview fragment presenters are filled alongside the step
     * handlers.
     */
    void injectPurchaseFragmentPresenter(PurchaseFragmentPresenter purchaseFragmentPresenter);
    void injectCustomRequirementIndirectFragmentPresenter(CustomRequirementIndirectFragmentPresenter customRequirementIndirectFragmentPresenter);

    void injectVerifyFaceActivityPresenter(VerifyFaceActivityPresenter verifyFaceActivityPresenter);
    void injectVerifyFaceActivity(VerifyFaceActivity verifyFaceActivity);

    // profile
    void injectProfileLayout(ProfileLayout profileLayout);
    /**
     * ProfileLayout is a view type filled by its own call, separate from ProfileLayoutPresenter on
     * the next line.
     */
    void injectProfileLayoutPresenter(ProfileLayoutPresenter presenter);
    void injectProfileSuggestionPresenter(ProfileSuggestionPresenter profileSuggestionPresenter);
    /**
     * RequestLandingFragmentPresenter is from requests.registration, although it is listed with
     * the profile methods.
     */
    void injectRequestLandingFragmentPresenter(RequestLandingFragmentPresenter requestLandingFragmentPresenter);
    // document sharing
    void injectDocumentShareActivity(DocumentShareActivity documentShareActivity);
    void injectDocumentShareFragment(DocumentShareFragment documentShareFragment);
    void injectDocumentShareActivityPresenter(DocumentShareActivityPresenter documentShareActivityPresenter);
    void injectDocumentShareFragmentPresenter(DocumentShareFragmentPresenter documentShareFragmentPresenter);
    /**
     * The method is named for zeplin but takes a PhotoFrameView; the parameter type, not the name,
     * decides what can be passed.
     */
    void injectZeplinView(PhotoFrameView zeplinView);
    void injectOrganizeActivity(OrganizeActivity organizeActivity);
    void injectOrganizePresenter(OrganizePresenter organizePresenter);

    void injectRatingDialogFragmentPresenter(RatingDialogFragmentPresenter ratingDialogFragmentPresenter);
    void injectRateSuggestionActivity(RateSuggestionActivity rateSuggestionActivity);
    void injectRateSuggestionActivityPresenter(RateSuggestionActivityPresenter rateSuggestionActivityPresenter);

    /**
     * ConfirmCountryFragment and DocumentTypeFragmentPresenter in this group also have default
     * inject(...) forwarders at the end.
     */
    void injectConfirmCountryFragmentPresenter(ConfirmCountryFragmentPresenter confirmCountryFragmentPresenter);
    void injectConfirmCountryFragment(ConfirmCountryFragment confirmCountryFragment);
    void injectDocumentTypeActivityPresenter(DocumentTypeActivityPresenter presenter);
    void injectDocumentTypeFragment(DocumentTypeFragment fragment);
    void injectDocumentTypeFragmentPresenter(DocumentTypeFragmentPresenter presenter);
    void injectDocumentTypeActivity(DocumentTypeActivity activity);

    void injectChangeAvatarActivity(ChangeAvatarActivity changeAvatarActivity);
    void injectChangeAvatarActivityPresenter(ChangeAvatarActivityPresenter presenter);

    void injectBaseWebViewActivity(BaseWebViewActivity baseWebViewActivity);
    void injectBaseWebViewActivityPresenter(BaseWebViewActivityPresenter baseWebViewActivityPresenter);
    // backup-restore
    void injectBackupSettingsActivity(BackupSettingsActivity backupSettingsActivity);
    void injectBackupSettingsActivityPresenter(BackupSettingsActivityPresenter backupSettingsActivityPresenter);
    void injectBackupRestoreProgressActivity(BackupRestoreProgressActivity backupRestoreProgressActivity);
    void injectBackupRestoreProgressActivityPresenter(BackupRestoreProgressActivityPresenter backupRestoreProgressActivityPresenter);
    void injectBackupRestoreCredentialsActivity(BackupRestoreCredentialsActivity backupRestoreCredentialsActivity);
    void injectBackupRestoreCredentialsActivityPresenter(BackupRestoreCredentialsActivityPresenter backupRestoreCredentialsActivityPresenter);
    /**
     * DedupService comes from com.peldavo.core.common, the same package as AppActivityManager.
     */
    void injectDedupService(DedupService dedupService);
    void injectExternalUrlPresenter(ExternalUrlPresenter externalUrlPresenter);

    /**
     * Both this method and injectAppLifecycleObserver take a YourIdApplication. The names differ,
     * so there is no overload clash, and the interface does not say how the two calls differ.
     */
    void injectApplication(com.peldavo.app.YourIdApplication application);
    void injectAppLifecycleObserver(com.peldavo.app.YourIdApplication observer);

    // Members the start path calls (in the form its callers use).
    Context context();
    /**
     * Mirrors getLogger() with the imported Logger type, not com.peldavo.core.utils.Logger, whose
     * LoggerConfig appears in an inject overload below.
     */
    Logger logger();
    /**
     * gson() and versionInfo() mirror getGson() and getVersionInfo() above with the same types.
     */
    Gson gson();
    VersionInfo versionInfo();

    /** The HTTP stack; YourIdApplication attaches the app status, auth reset and analytics to it. */
    NetworkModule appStaticsHolder();

    /**
     * storage() and encryptedStorage() both return EncryptedStorage, and preferences() and
     * preferencesStore() both return PreferencesStore, so each pair gives two names to one type.
     */
    EncryptedStorage storage();
    EncryptedStorage encryptedStorage();
    PreferencesStore preferences();
    PreferencesStore preferencesStore();

    /**
     * The status manager is reachable both with and without a wrapper: wrapped in a Provider here,
     * and bare from getSecurityChecker() above.
     */
    Provider<AppStatusManager2> appStatusManager();
    /**
     * AuthManager is reached only through this Provider; no bare accessor for it is declared.
     */
    Provider<AuthManager> authManager();
    Provider<DataRepository> dataRepository();
    /**
     * AppAnalytics here differs from the AnalyticsReporter wrapped by getAnalyticsProvider, so the
     * two are not substitutes.
     */
    Provider<AppAnalytics> analytics();
    Provider<AnalyticsScreenInteractor> analyticsScreenInteractor();
    /**
     * SessionTimer is reached only through this Provider, so each use needs a get() call.
     */
    Provider<SessionTimer> sessionTimer();
    /**
     * Bare, matching getAnalyticsEventTracker above.
     */
    AnalyticsEventTracker analyticsEventTracker();
    app.di2.DocumentCaptureHandler documentCaptureResultHandler();

    /**
     * feedEntityHandler, documentRepository, activityManager and ratingTrigger below repeat
     * getters declared at the top with the same return types.
     */
    FeedEntityHandler feedEntityHandler();
    DocumentRepository documentRepository();
    HidOrigoManager hidOrigo();
    ZendeskWrapper zendeskWrapper();
    AppActivityManager activityManager();
    RatingTrigger ratingTrigger();
    /**
     * Returns AppLockActivityCallbacks under the name applockComponent; the return type is what
     * callers actually receive.
     */
    AppLockActivityCallbacks applockComponent();
    /**
     * ForegroundTracker and LegacySettings are not imported, so Java resolves them in this
     * package, app.di.
     */
    ForegroundTracker activityTracker();

    /** Built at start-up for its side effect: the feed sync manager listens for the network from then on. */
    com.peldavo.app.data.FeedsSyncManager startupInitializer();
    LegacySettings legacySettings();
    /** The encrypted database; building it migrates an unencrypted one left by an older version. */
    com.peldavo.core.db.AppDbHelper database();
    /** What DeprecatedAppDbHelper's upgrade hands to the SDK document migrator. */
    app.documents3.DocumentManager documentCapture();
    /**
     * analyticsRepository wraps app.storage.Storage in a Provider, while documentStorage and
     * getDocumentGroupRepository return their types bare.
     */
    app.documents.storage.DocumentStorage documentStorage();
    Provider<app.storage.Storage> analyticsRepository();
    /**
     * DocumentGroupRepository comes from app.di.presenters, the same package as DocumentPoller and
     * FeedDocumentHandler below.
     */
    app.di.presenters.DocumentGroupRepository getDocumentGroupRepository();

    // injection
    void inject(AppLogger.LoggerConfig loggerConfig);
    /**
     * This overload and injectSplashScreenActivityPresenter both take
     * SplashScreenActivityPresenter and are both abstract, so an implementation must define both.
     */
    void inject(SplashScreenActivityPresenter presenter);
    void inject(AppStatusDialogFragment fragment);
    /**
     * DocumentPoller and FeedDocumentHandler are reached only through these overloads, with no
     * injectX counterpart.
     */
    void inject(DocumentPoller documentPoller);
    void inject(app.di.presenters.FeedDocumentHandler feedDocumentHandler);
    /**
     * Takes a different LoggerConfig than the overload above, com.peldavo.core.utils.Logger
     * instead of app.core.support.AppLogger, so the two overloads do not clash and the caller's
     * static type decides which one runs.
     */
    void inject(com.peldavo.core.utils.Logger.LoggerConfig loggerConfig);
    // The screens that call inject(this) get their own injectX method.
    default void inject(BackupSettingsFragmentPresenter presenter) { injectBackupSettingsFragmentPresenter(presenter); }
    /**
     * Each default forwarder passes its argument unchanged to the named method, so changing what
     * injectX does also changes what inject(...) does for that type.
     */
    default void inject(BackupTourFragmentPresenter presenter) { injectBackupTourFragmentPresenter(presenter); }
    /**
     * The parameter here is the fragment itself, not its presenter, matching
     * injectConfirmCountryFragment.
     */
    default void inject(ConfirmCountryFragment fragment) { injectConfirmCountryFragment(fragment); }
    default void inject(DocumentTypeFragmentPresenter presenter) { injectDocumentTypeFragmentPresenter(presenter); }
    /**
     * Overload resolution is static: an argument whose declared type is a supertype of
     * C2PRequestFragmentPresenter would not select this method.
     */
    default void inject(C2PRequestFragmentPresenter presenter) { injectC2PRequestFragmentPresenter(presenter); }
    default void inject(DocumentRequestFragmentPresenter presenter) { injectDocumentRequestFragmentPresenter(presenter); }
}
