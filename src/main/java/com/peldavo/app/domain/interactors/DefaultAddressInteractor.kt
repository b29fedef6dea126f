/*
 * Keeps one default address id per `AddressPurpose` in `AddressPreferences` and publishes each
 * change on `addressChanges`. `setDefault` reads the current id and writes only when the new id
 * differs. It then either reads the stored id back and publishes that value, or publishes null
 * directly for a cleared id. The `Maybe` read, write and publish steps run in that order inside
 * one chain, and nothing happens until the returned `Completable` is subscribed.
 */
package com.peldavo.app.domain.interactors

import app.di.presenters.AddressPreferences
import com.peldavo.app.ui.main.address.AddressPurpose
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Callable

class DefaultAddressInteractor(
    private val addressPersistence: AddressPreferences
) {

    /**
     * Replays nothing, so a subscriber misses changes made before it subscribed.
     */
    private val changeSubject = PublishSubject.create<AddressUpdatedEvent>()

    /**
     * A null `addressId` means the default for that purpose was cleared.
     */
    class AddressUpdatedEvent(val purpose: AddressPurpose, val addressId: Long?)

    val addressChanges: Observable<AddressUpdatedEvent> by lazy {
        changeSubject.hide()
    }

    /**
     * Yields a `Maybe<Long>` that is empty when no id is stored for the purpose.
     */
    fun getDefaultAddressId(addressPurpose: AddressPurpose) = when (addressPurpose) {
        AddressPurpose.HOME -> addressPersistence.observeHomeAddressId()
        AddressPurpose.BILLING -> addressPersistence.observeBillingAddressId()
    }

    // Stores the new default only when it differs from the current one, then reads it back.
    private fun changeDefault(currentId: Long?, addressId: Long?, purpose: AddressPurpose): Maybe<Long> {
        // Both ids are `Long?`, so null against null counts as unchanged and nothing is written.
        return when {
            (addressId == currentId).not() -> {
                (when (purpose) {
                    // `andThen` subscribes the read-back or the clear event only after this write
                    // completes.
                    AddressPurpose.HOME -> addressPersistence.saveHomeAddressId(addressId)
                    AddressPurpose.BILLING -> addressPersistence.saveBillingAddressId(addressId)
                }).andThen(
                    // A cleared id reads back empty, so it is published here as null.
                    if (addressId == null) Completable.fromAction { changeSubject.onNext(AddressUpdatedEvent(purpose, null)) }.andThen(Maybe.empty<Long>())
                    else getDefaultAddressId(purpose)
                )
            }

            else -> Maybe.empty<Long>()
        }
    }

    /**
     * Completes without an event when the id is unchanged or a set id reads back empty.
     * Read and write errors reach the subscriber.
     */
    fun setDefault(purpose: AddressPurpose, addressId: Long?): Completable {
        // There are three branches: a stored id goes to the success mapper, an error is passed
        // through unchanged, and an empty read is treated as a current id of null.
        return getDefaultAddressId(purpose)
            .flatMap(
                Function<Long, MaybeSource<Long>> { currentId ->
                    changeDefault(currentId, addressId, purpose)
                },
                ErrorToMaybe,
                Callable<MaybeSource<Long>> {
                    // For example, with no stored id, `setDefault(HOME, 5)` writes 5, reads it
                    // back and publishes 5, while `setDefault(HOME, null)` writes nothing.
                    changeDefault(null, addressId, purpose)
                }
            )
            .flatMapCompletable { newId ->
                return@flatMapCompletable Completable.fromCallable {
                    // Publishes the value read back from preferences rather than the requested id.
                    changeSubject.onNext(AddressUpdatedEvent(purpose, newId))
                }
            }
    }

    /**
     * Keeps a failed read as an error so that it reaches the subscriber of `setDefault` instead of
     * becoming empty.
     */
    private object ErrorToMaybe : Function<Throwable, MaybeSource<Long>> {
        override fun apply(error: Throwable): MaybeSource<Long> {
            return Maybe.error(error)
        }
    }

}
