/*
 * Keeps wallet group types in memory, loaded on the first read from a string set in the
 * preferences and written back on every set. One lock guards both the cache and the write.
 */
package app.core.support

import android.content.Context
import app.encryptedstorage.EncryptedStorage
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.core.common.model.WalletGroupType

class WalletGroupTypeStore(context: Context, logger: Logger, encryptedStorage: EncryptedStorage) : PreferencesStore(context, logger, encryptedStorage) {

    private val walletGroupTypes = mutableListOf<WalletGroupType>()

    fun getWalletGroupTypes(): List<WalletGroupType> = synchronized(walletGroupTypes) {
        if (walletGroupTypes.isEmpty()) {
            val storedValues = getStringSetOrDefault(walletGroupTypesKey, emptySet()) ?: emptySet()
            // An empty stored set yields every enum value, so after
            // setWalletGroupTypes(emptyList()) the next read returns all types. An unknown stored
            // name makes valueOf throw.
            walletGroupTypes += if (storedValues.isEmpty()) {
                WalletGroupType.values().toList()
            } else {
                storedValues.map { WalletGroupType.valueOf(it) }
            }
        }
        walletGroupTypes.toList()
    }

    fun setWalletGroupTypes(organizedWalletGroups: List<WalletGroupType>) {
        synchronized(walletGroupTypes) {
            walletGroupTypes.clear()
            walletGroupTypes += organizedWalletGroups
            // Saved as a set, so duplicates are dropped and the order after a reload follows the
            // set.
            putStringSet(walletGroupTypesKey, organizedWalletGroups.map { it.name }.toSet())
        }
    }
}
