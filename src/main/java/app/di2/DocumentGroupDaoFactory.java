/*
 * Supplies a DocumentGroupDao from DatabaseModule, built over an AppDbHelper. Unlike
 * AddressRepositoryFactory, which wraps the helper provider in a Lazy, this factory resolves the
 * helper eagerly on every get() before the module runs.
 */
package app.di2;

import com.peldavo.app.data.db.dao.DocumentGroupDao;
import com.peldavo.core.db.AppDbHelper;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

public final class DocumentGroupDaoFactory implements Factory<DocumentGroupDao> {
    private final DatabaseModule module;

    private final Provider<AppDbHelper> dbHelperProvider;

    public DocumentGroupDaoFactory(
            DatabaseModule module,
            Provider<AppDbHelper> dbHelperProvider) {

        this.module = module;
        this.dbHelperProvider = dbHelperProvider;
    }

    @Override
    public DocumentGroupDao get() {

        return provideDocumentGroupDao(module, dbHelperProvider.get());
    }

    public static DocumentGroupDaoFactory create(
            DatabaseModule module,
            Provider<AppDbHelper> dbHelperProvider) {

        return new DocumentGroupDaoFactory(module, dbHelperProvider);
    }

    public static DocumentGroupDao provideDocumentGroupDao(DatabaseModule module,
                                                           AppDbHelper db) {

        // The helper goes to the module unchanged; whether two DAOs share one helper depends on
        // what the provider returns.
        return Preconditions.checkProvided(module.provideDocumentGroupDao(db));
    }
}
