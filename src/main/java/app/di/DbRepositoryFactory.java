/*
 * Supplies a FeedRepository through AppModule.provideDbStore, passing the database helper lazily
 * and the converters eagerly. get wraps the AppDbHelper Provider with DoubleCheck.lazyOf, resolves
 * DboAppConverters immediately and delegates to the static dbStore method.
 */
package app.di;

import com.peldavo.app.data.FeedRepository;
import com.peldavo.app.data.db.DboAppConverters;
import com.peldavo.core.db.AppDbHelper;

import dagger.Lazy;
import inject.runtime.DoubleCheck;
import dagger.internal.Factory;
import inject.runtime.Preconditions;
import javax.inject.Provider;

/**
 * Provides FeedRepository from AppModule.dbStore. This class caches nothing itself, so each get()
 * calls the module again.
 */
public final class DbRepositoryFactory implements Factory<FeedRepository> {
    private final AppModule module;
    private final Provider<AppDbHelper> dbHelper;
    private final Provider<DboAppConverters> converters;

    public DbRepositoryFactory(AppModule module, Provider<AppDbHelper> dbHelper, Provider<DboAppConverters> converters) {
        this.module = module;
        this.dbHelper = dbHelper;
        this.converters = converters;
    }

    public static DbRepositoryFactory create(AppModule module, Provider<AppDbHelper> dbHelper,
            Provider<DboAppConverters> converters) {
        return new DbRepositoryFactory(module, dbHelper, converters);
    }

    /**
     * The method reference dbHelper::get hands the module a function rather than the Lazy itself,
     * so the helper is resolved only when that function is invoked.
     */
    public static FeedRepository dbStore(AppModule module, Lazy<AppDbHelper> dbHelper, DboAppConverters converters) {
        return Preconditions.checkProvided(module.provideDbStore(dbHelper::get, converters));
    }

    @Override
    public FeedRepository get() {
        // The converters come from their Provider before dbStore runs, so a failure there happens
        // even if the helper is never used.
        return dbStore(module, DoubleCheck.lazyOf(dbHelper), converters.get());
    }
}
