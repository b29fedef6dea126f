/*
 * Builds the backup strategy that matches a backup entity's type, giving each strategy only the
 * collaborators it needs. The database helper and document storage come through providers. get()
 * is called only in the branches that use them, so they are resolved on each call and only for
 * activity or document entities. Each call returns a new strategy bound to the given entity.
 */
package backup

import app.core.support.PreferencesStore
import app.di.presenters.DocumentGroupRepository
import app.documents.storage.DocumentStorage
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import com.google.gson.Gson
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.BackupEntityType
import com.peldavo.core.db.AppDbHelper
import javax.inject.Provider

class BackupStrategyFactory(
    private val dbHelper: Provider<AppDbHelper>,
    private val documentManager: DocumentRepository,
    private val documentStorage: Provider<DocumentStorage>,
    private val gson: Gson,
    private val dboAppConverters: DboAppConverters,
    private val preferences: PreferencesStore,
    private val encryptedStorage: EncryptedStorage,
    private val documentGroupInteractor: DocumentGroupRepository,
) {

    fun create(backupEntity: BackupEntityDbo): BackupStrategy {
        // A null type throws here, before any strategy is built.
        val backupEntityType = backupEntity.backupEntityType!!

        // Any type without its own branch falls to the else case, which throws a RuntimeException
        // naming the type.
        return when (backupEntityType) {
            BackupEntityType.ACTIVITY -> {
                FeedBackup(
                    backupEntity,
                    dbHelper.get(),
                    gson,
                    dboAppConverters,
                    encryptedStorage,
                )
            }

            BackupEntityType.DOCUMENT -> {
                // Documents receive only the backup entity DAO from the database helper, not the
                // whole helper.
                DocumentBackup(
                    backupEntity,
                    documentStorage.get(),
                    dbHelper.get().backupEntityDao,
                    documentGroupInteractor,
                )
            }

            BackupEntityType.SETTINGS -> {
                SettingsBackup(backupEntity, gson, preferences, encryptedStorage)
            }

            BackupEntityType.ADDRESS -> {
                AddressBackup(backupEntity, documentManager, gson, encryptedStorage)
            }
            BackupEntityType.EXTRA_DOCUMENT_PROPERTIES -> {
                // Argument order differs here: the group repository comes first and the entity
                // third.
                DocumentGroupBackup(
                    documentGroupInteractor,
                    gson,
                    backupEntity,
                    encryptedStorage
                )
            }

            else -> throw RuntimeException("Unknown backup entity type: ${backupEntity.backupEntityType}")
        }
    }
}
