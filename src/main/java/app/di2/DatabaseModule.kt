/*
 * Exposes the document group DAO held by the database helper, reading the property on each call.
 */
package app.di2

import com.peldavo.app.data.db.dao.DocumentGroupDao
import com.peldavo.core.db.AppDbHelper

/**
 * Provides the [DocumentGroupDao] from [AppDbHelper].
 */
class DatabaseModule {

    fun provideDocumentGroupDao(appDbHelper: AppDbHelper): DocumentGroupDao =
        appDbHelper.documentGroupDao
}
