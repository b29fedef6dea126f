/*
 * Stores addresses through a DAO and announces successful writes and deletes on a hot event
 * stream. Each call gets the DAO from a fresh `dbHelper.get()` and converts between `AddressItem`
 * and `AddressDbo` with the injected converter. `saveAddress` and `deleteAddress` emit an `Event`
 * only when the DAO reports a change, while `findAddress` and `listAddresses` never emit.
 */
package com.peldavo.app.domain.interactors

import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.db.AppDbHelper
import com.peldavo.core.db.dbo.AddressDbo
import com.peldavo.core.db.dbo.converter.AddressDboConverter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Provider

class AddressService(
    private val dbHelper: Provider<AppDbHelper>,
    private val addressDboConverter: AddressDboConverter
) {

    /**
     * Emits on the thread calling save or delete and replays nothing, so subscribers see only
     * later changes.
     */
    private val eventSubject: PublishSubject<Event> = PublishSubject.create<Event>()

    sealed class Event {
        class AddressCreatedEvent(address: AddressItem) : AddressChangeEvent(address)
        class AddressUpdatedEvent(address: AddressItem) : AddressChangeEvent(address)
        class AddressDeletedEvent(val addressId: Long) : Event()

        // Created and updated events share this parent, so a subscriber can read `address` from
        // either.
        sealed class AddressChangeEvent(val address: AddressItem) : Event()
    }

    fun saveAddress(address: AddressItem): AddressItem {
        val addressDbo = address.toDbo()

        val outcome = dbHelper.get().addressDao.createOrUpdate(addressDbo)
        return when {
            // When the DAO reports neither a create nor an update, the caller's item is returned
            // unchanged and no event is sent.
            !outcome.isCreated && !outcome.isUpdated -> address
            else -> {
                // Converted from the same dbo that was passed to `createOrUpdate`, not from the
                // input item.
                val modifiedAddress = addressDbo.toItem()
                when {
                    // `isCreated` is checked first, so if both flags were set only a created event
                    // would go out.
                    outcome.isCreated -> eventSubject.onNext(
                        Event.AddressCreatedEvent(
                            modifiedAddress
                        )
                    )
                    outcome.isUpdated -> eventSubject.onNext(
                        Event.AddressUpdatedEvent(
                            modifiedAddress
                        )
                    )
                }
                modifiedAddress
            }
        }
    }

    fun deleteAddress(addressId: Long): Long? {
        val deletionOutcome = dbHelper.get().addressDao.deleteById(addressId)
        // `deleteById` returns a row count, so a missing id gives 0, a null result and no event.
        return if (deletionOutcome > 0) {
            eventSubject.onNext(Event.AddressDeletedEvent(addressId))
            addressId
        } else null
    }

    fun findAddress(addressId: Long): AddressItem? {
        return dbHelper.get().addressDao.queryForId(addressId)?.toItem()
    }

    fun listAddresses(): List<AddressItem> {
        return dbHelper.get().addressDao.queryForAll().map { it.toItem() }
    }

    /**
     * Throws `IllegalStateException` if the converter returns null for a row.
     */
    private fun AddressDbo.toItem() = checkNotNull(addressDboConverter.convertFromDbo(this))

    private fun AddressItem.toDbo() = addressDboConverter.convertToDbo(this)

    val events: Observable<Event> by lazy { eventSubject.hide() }

}
