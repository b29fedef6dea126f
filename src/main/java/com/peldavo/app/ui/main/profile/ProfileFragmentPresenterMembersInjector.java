/*
 * Puts each dependency of a ProfileFragmentPresenter straight into one of its fields, with one
 * static setter per field. The setters keep no state and do not depend on one another, so they can
 * run in any order. Each is a single unchecked assignment: calling one twice keeps the last value,
 * and passing null stores null. Because the class is in the presenter's own package, it can write
 * fields that are not private.
 */
package com.peldavo.app.ui.main.profile;

import com.galroro.sdk.entity.version.VersionInfo;
import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor;
import com.peldavo.app.ui.main.profile.avatar.AvatarManager;

import app.managers.email.EmailVerifier;

import gh.RxBus;

import app.backup.ui.BackupRepository;


import app.di.providers.TimerPresenter;
import app.di.providers.DatePresenter;
import app.di.providers.ContactPresenter;
import app.di.providers.ReadyPresenter;

import app.di.presenters.AddressRepository;
import app.di.presenters.AddressChangeTracker;

import app.status.AppStatusManager2;

import app.requirements.presenter.EmailPresenter;

/**
 * Holds only static methods, so callers need no instance of it.
 */
public final class ProfileFragmentPresenterMembersInjector {
    /**
     * Each setter overwrites the previous value of its field on the given instance; a null
     * instance throws NullPointerException at the assignment.
     */
    public static void setVersionInfo(ProfileFragmentPresenter instance, VersionInfo versionInfo) {
        instance.versionInfo = versionInfo;
    }

    /**
     * This is a plain reference write, so the presenter holds the same DataRepository object the
     * caller passed, not a copy.
     */
    public static void setDataRepository(ProfileFragmentPresenter instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void setAddressService(ProfileFragmentPresenter instance, AddressRepository addressService) {
        instance.addressService = addressService;
    }

    public static void setEnterPhoneManager(ProfileFragmentPresenter instance, ContactPresenter enterPhoneManager) {
        instance.enterPhoneManager = enterPhoneManager;
    }

    public static void setAddressEditorManager(ProfileFragmentPresenter instance, TimerPresenter addressEditorManager) {
        instance.addressEditorManager = addressEditorManager;
    }

    public static void setAddressSelectorManager(ProfileFragmentPresenter instance, DatePresenter addressSelectorManager) {
        instance.addressSelectorManager = addressSelectorManager;
    }

    public static void setVerifyEmailManager(ProfileFragmentPresenter instance, EmailPresenter verifyEmailManager) {
        instance.verifyEmailManager = verifyEmailManager;
    }

    public static void setEmailsHandlerManager(ProfileFragmentPresenter instance, EmailVerifier emailsHandlerManager) {
        instance.emailsHandlerManager = emailsHandlerManager;
    }

    public static void setAvatarManager(ProfileFragmentPresenter instance, AvatarManager avatarManager) {
        instance.avatarManager = avatarManager;
    }

    public static void setBusManager(ProfileFragmentPresenter instance, RxBus busManager) {
        instance.busManager = busManager;
    }

    public static void setAppStatusManager(ProfileFragmentPresenter instance, AppStatusManager2 appStatusManager) {
        instance.appStatusManager = appStatusManager;
    }

    public static void setAnalyticsFaceAvatarInteractor(ProfileFragmentPresenter instance, AvatarFaceAnalyticsInteractor analyticsFaceAvatarInteractor) {
        instance.analyticsFaceAvatarInteractor = analyticsFaceAvatarInteractor;
    }

    public static void setProfileFragmentCM(ProfileFragmentPresenter instance, ReadyPresenter profileFragmentCM) {
        instance.profileFragmentCM = profileFragmentCM;
    }

    public static void setDefaultAddressInteractor(ProfileFragmentPresenter instance, AddressChangeTracker defaultAddressInteractor) {
        instance.defaultAddressInteractor = defaultAddressInteractor;
    }

    /**
     * Like every setter here it returns nothing, so calls cannot be chained.
     */
    public static void setBackupManager(ProfileFragmentPresenter instance, BackupRepository backupManager) {
        instance.backupManager = backupManager;
    }
}
