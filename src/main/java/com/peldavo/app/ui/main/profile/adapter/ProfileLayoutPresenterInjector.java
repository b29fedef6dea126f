/*
 * Static setters that fill the dependency fields of a ProfileLayoutPresenter, one method per
 * field. Each assigns its argument directly, with no null check. Method and parameter names often
 * differ from the field they fill; for example, injectAnalyticsTracker writes
 * addressEditorManager. The field name and the parameter type are the reliable guide. The setters
 * are independent of each other and can run in any order. A field stays unset until its own setter
 * has run.
 */
package com.peldavo.app.ui.main.profile.adapter;

import android.renderscript.RenderScript;

import com.squareup.picasso.Picasso;
import com.peldavo.app.data.model.UserChannelHelper;
import com.peldavo.core.db.AppDbHelper;

import javax.inject.Provider;

import app.backup.ui.BackupRepository;
import app.status.AppStatusManager2;

import app.di.providers.DatePresenter;
import app.di.providers.PhoneActionPresenter;
import app.di.providers.PhonePresenter;
import app.di.providers.SessionPresenter;
import app.di.providers.TimerPresenter;

import app.documents4.AppDocumentManager;
import app.requirements.presenter.EmailPresenter;

import app.di.presenters.AddressChangeTracker;
import app.di.presenters.AddressRepository;

import app.documents.notifications.DocumentStatusManager;

import app.country.CountryRepository;

public final class ProfileLayoutPresenterInjector {
    /**
     * Stores a TimerPresenter in addressEditorManager. The argument's type, not the method name,
     * says what is stored.
     */
    public static void injectAnalyticsTracker(ProfileLayoutPresenter instance, TimerPresenter analyticsTracker) {
        instance.addressEditorManager = analyticsTracker;
    }

    public static void injectDocumentUseCase(ProfileLayoutPresenter instance, DatePresenter documentUseCase) {
        instance.addressSelectorManager = documentUseCase;
    }

    /**
     * Writes an AddressRepository into addressService.
     */
    public static void injectAuthManager(ProfileLayoutPresenter instance, AddressRepository authManager) {
        instance.addressService = authManager;
    }

    public static void injectDocumentRepository(ProfileLayoutPresenter instance, AppStatusManager2 documentRepository) {
        instance.appStatusManager = documentRepository;
    }

    public static void injectSettingsStore(ProfileLayoutPresenter instance, BackupRepository settingsStore) {
        instance.backupManager = settingsStore;
    }

    public static void injectNavigator(ProfileLayoutPresenter instance, CountryRepository navigator) {
        instance.countryManager = navigator;
    }

    /**
     * Stores the Provider itself rather than an AppDbHelper, so the field holds a factory and
     * getting a helper takes a get() call on it.
     */
    public static void injectDbHelperProvider(ProfileLayoutPresenter instance, Provider<AppDbHelper> dbHelperProvider) {
        instance.dbHelper = dbHelperProvider;
    }

    public static void injectValidationService(ProfileLayoutPresenter instance, AddressChangeTracker validationService) {
        instance.defaultAddressInteractor = validationService;
    }

    /**
     * Puts a SessionPresenter into documentChooserManager.
     */
    public static void injectContactRepository(ProfileLayoutPresenter instance, SessionPresenter contactRepository) {
        instance.documentChooserManager = contactRepository;
    }

    public static void injectConfigProvider(ProfileLayoutPresenter instance, AppDocumentManager configProvider) {
        instance.documentManager = configProvider;
    }

    /**
     * Passing null leaves documentStatusManager null, since nothing here checks the argument.
     */
    public static void injectValidator(ProfileLayoutPresenter instance, DocumentStatusManager validator) {
        instance.documentStatusManager = validator;
    }

    public static void injectProfileUseCase(ProfileLayoutPresenter instance, PhonePresenter profileUseCase) {
        instance.emailChooserManager = profileUseCase;
    }

    /**
     * Writes a PhoneActionPresenter into phoneChooserManager, the counterpart of
     * injectProfileUseCase, which fills emailChooserManager.
     */
    public static void injectProfileMapper(ProfileLayoutPresenter instance, PhoneActionPresenter profileMapper) {
        instance.phoneChooserManager = profileMapper;
    }

    public static void injectPicasso(ProfileLayoutPresenter instance, Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void injectRenderScript(ProfileLayoutPresenter instance, RenderScript renderScript) {
        instance.renderScript = renderScript;
    }

    public static void injectChannelHelper(ProfileLayoutPresenter instance, UserChannelHelper channelHelper) {
        instance.userChannelHelper = channelHelper;
    }

    /**
     * Writes an EmailPresenter into verifyEmailManager.
     */
    public static void injectResourceProvider(ProfileLayoutPresenter instance, EmailPresenter resourceProvider) {
        instance.verifyEmailManager = resourceProvider;
    }
}
