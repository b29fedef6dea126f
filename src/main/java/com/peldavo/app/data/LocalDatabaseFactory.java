/*
 * Injection factory that builds a BackupRepository through AppDataModule.createBackupManager from
 * twelve dependencies. Ten are resolved eagerly in get. AppDbHelper and DocumentStorage are
 * wrapped with DoubleCheck.lazyOf and passed to the module as method references, so those two are
 * requested only when the backup code first calls them. The module's result goes through
 * Preconditions.checkProvided before it is returned.
 */
package com.peldavo.app.data;

import android.content.Context;

import app.backup.ui.BackupRepository;
import app.core.support.PreferencesStore;
import app.di.presenters.DocumentGroupRepository;
import app.di2.CallbackHolder;
import app.documents.storage.DocumentStorage;
import app.documents4.DocumentRepository;
import app.encryptedstorage.EncryptedStorage;
import com.google.gson.Gson;
import com.peldavo.app.data.db.DboAppConverters;
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter;
import com.peldavo.core.db.AppDbHelper;
import inject.runtime.DoubleCheck;
import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;
import dagger.Lazy;
import javax.inject.Provider;

public final class LocalDatabaseFactory implements ScopedProvider<BackupRepository> {
    private final AppDataModule module;
    private final Provider<AnalyticsReporter> analyticsProvider;
    private final Provider<DataRepository> userRepositoryProvider;
    /**
     * Never called inside get; it is only captured by a lazy wrapper, so the database helper is
     * requested on first use by the backup code.
     */
    private final Provider<AppDbHelper> dbHelperProvider;
    private final Provider<PreferencesStore> storageProvider;
    private final Provider<DboAppConverters> convertersProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<CallbackHolder> apiProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DocumentRepository> notificationProvider;
    /**
     * Like the database helper, this DocumentStorage provider is only captured lazily and never
     * resolved while get runs.
     */
    private final Provider<DocumentStorage> cacheProvider;
    private final Provider<EncryptedStorage> settingsProvider;
    private final Provider<DocumentGroupRepository> clockProvider;

    /**
     * Stores the module and twelve providers without resolving any of them.
     */
    public LocalDatabaseFactory(AppDataModule module, Provider<AnalyticsReporter> analyticsProvider, Provider<DataRepository> userRepositoryProvider, Provider<AppDbHelper> dbHelperProvider, Provider<PreferencesStore> storageProvider, Provider<DboAppConverters> convertersProvider, Provider<Gson> gsonProvider, Provider<CallbackHolder> apiProvider, Provider<Context> contextProvider, Provider<DocumentRepository> notificationProvider, Provider<DocumentStorage> cacheProvider, Provider<EncryptedStorage> settingsProvider, Provider<DocumentGroupRepository> clockProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.storageProvider = storageProvider;
        this.convertersProvider = convertersProvider;
        this.gsonProvider = gsonProvider;
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
        this.notificationProvider = notificationProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
    }

    public static LocalDatabaseFactory create(AppDataModule module, Provider<AnalyticsReporter> analyticsProvider, Provider<DataRepository> userRepositoryProvider, Provider<AppDbHelper> dbHelperProvider, Provider<PreferencesStore> storageProvider, Provider<DboAppConverters> convertersProvider, Provider<Gson> gsonProvider, Provider<CallbackHolder> apiProvider, Provider<Context> contextProvider, Provider<DocumentRepository> notificationProvider, Provider<DocumentStorage> cacheProvider, Provider<EncryptedStorage> settingsProvider, Provider<DocumentGroupRepository> clockProvider) {
        return new LocalDatabaseFactory(module,analyticsProvider,userRepositoryProvider,dbHelperProvider,storageProvider,convertersProvider,gsonProvider,apiProvider,contextProvider,notificationProvider,cacheProvider,settingsProvider,clockProvider);
    }

    /**
     * createBackupManager receives suppliers in its third and tenth positions, dbHelper::get and
     * cache::get, and concrete instances in the other ten. Under the Lazy contract each supplier
     * returns the same instance every time it is called, so repeated use inside the backup code
     * does not produce a new helper or storage.
     */
    public static BackupRepository provideLocalDatabase(AppDataModule module, AnalyticsReporter analytics, DataRepository userRepository, Lazy<AppDbHelper> dbHelper, PreferencesStore storage, DboAppConverters converters, Gson gson, CallbackHolder api, Context context, DocumentRepository notification, Lazy<DocumentStorage> cache, EncryptedStorage settings, DocumentGroupRepository clock) {
        return Preconditions.checkProvided(module.createBackupManager(analytics, userRepository, dbHelper::get, storage, converters, gson, api, context, notification, cache::get, settings, clock));
    }

    @Override
    public BackupRepository get() {
        // Resolution runs left to right over the eager arguments, from AnalyticsReporter to
        // DocumentGroupRepository. A provider that throws stops the call before
        // createBackupManager runs, while the two lazy wrappers only capture their providers at
        // this point.
        return provideLocalDatabase(module,analyticsProvider.get(),userRepositoryProvider.get(),DoubleCheck.lazyOf(dbHelperProvider),storageProvider.get(),convertersProvider.get(),gsonProvider.get(),apiProvider.get(),contextProvider.get(),notificationProvider.get(),DoubleCheck.lazyOf(cacheProvider),settingsProvider.get(),clockProvider.get());
    }
}
