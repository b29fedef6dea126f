/*
 * Keeps the default home and billing address ids in AddressPreferences and publishes an
 * AddressUpdatedEvent whenever one of them changes. updateDefaultAddress reads the stored id and
 * hands it to updateAddressIfChanged, which saves the new id only if it differs. The resulting
 * event goes into a PublishSubject, and subscribers see it through addressChanges.
 */
package app.di.presenters

import com.peldavo.app.ui.main.address.AddressPurpose
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject

class AddressChangeTracker(private val addressPersistence: AddressPreferences) {
    class AddressUpdatedEvent(val addressPurpose: AddressPurpose, val addressId: Long?)

    /**
     * A PublishSubject keeps no history, so a subscriber to addressChanges sees only events
     * published after it subscribed.
     */
    private val addressSubject: PublishSubject<AddressUpdatedEvent> = PublishSubject.create()

    val addressChanges by lazy { addressSubject.hide() }

    fun getDefaultAddressId(addressPurpose: AddressPurpose): Maybe<Long> {
        return when (addressPurpose) {
            AddressPurpose.HOME -> addressPersistence.observeHomeAddressId()
            AddressPurpose.BILLING -> addressPersistence.observeBillingAddressId()
        }
    }

    /**
     * An empty stored id counts as null, so clearing an unset address publishes nothing, and a
     * read error fails the Completable. Example: with 5 stored, passing 7 saves 7, reads back 7
     * and publishes (purpose, 7); passing 5 completes with no event.
     */
    fun updateDefaultAddress(addressPurpose: AddressPurpose, addressId: Long?): Completable {
        return getDefaultAddressId(addressPurpose)
                .flatMap(
                        { currentId: Long -> updateAddressIfChanged(currentId, addressId, addressPurpose) },
                        { error: Throwable -> Maybe.error(error) },
                        { updateAddressIfChanged(null, addressId, addressPurpose) })
                .flatMapCompletable { savedId: Long -> Completable.fromCallable { addressSubject.onNext(AddressUpdatedEvent(addressPurpose, savedId)) } }
    }

    // Saves the new id only when it differs from the stored one, then emits the stored id
    private fun updateAddressIfChanged(currentId: Long?, newId: Long?, purpose: AddressPurpose): Maybe<Long> {
        return if (currentId != newId) {
            val save = when (purpose) {
                AddressPurpose.HOME -> addressPersistence.saveHomeAddressId(newId)
                AddressPurpose.BILLING -> addressPersistence.saveBillingAddressId(newId)
            }
            // The event carries the id read back after saving. A cleared id is published as null,
            // since its read-back is empty.
            if (newId == null) save.andThen(Completable.fromAction { addressSubject.onNext(AddressUpdatedEvent(purpose, null)) }).andThen(Maybe.empty<Long>())
            else save.andThen(getDefaultAddressId(purpose))
        } else {
            Maybe.empty()
        }
    }
}
