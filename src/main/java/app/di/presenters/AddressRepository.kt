/*
 * Stores address items through the DAO, converting between items and database objects with the
 * converter. Each successful create, update or delete is reported on a shared PublishSubject,
 * while reads send nothing. Subscribers to events only see changes made after they subscribe,
 * since nothing is replayed.
 */
package app.di.presenters

import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.db.AppDbHelper
import com.peldavo.core.db.dbo.AddressDbo
import com.peldavo.core.db.dbo.converter.AddressDboConverter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AddressRepository(
  private val dbHelper: javax.inject.Provider<AppDbHelper>,
  private val addressDboConverter: AddressDboConverter
) {

  private var eventSubject: PublishSubject<AddressEvent> = PublishSubject.create()
  /**
   * hide() keeps callers from casting the stream back to the subject and emitting into it, and the
   * lazy value is built once and shared.
   */
  private val eventsObservable = lazy<Observable<AddressEvent>> { eventSubject.hide() }

  /**
   * Throws IllegalStateException when the converter returns null, so one row that cannot be
   * converted fails the whole read.
   */
  private fun convertToItem(dbo: AddressDbo) = checkNotNull(addressDboConverter.convertFromDbo(dbo))
  private fun convertToDbo(item: AddressItem) = addressDboConverter.convertToDbo(item)

  fun createOrUpdateAddress(address: AddressItem): AddressItem {
    val dbo = convertToDbo(address)
    val status = dbHelper.get().addressDao.createOrUpdate(dbo)
    // When the DAO reports neither creation nor update, the input item is returned unchanged and
    // no event is sent.
    return if (status.isCreated || status.isUpdated) {
      val result = convertToItem(dbo)
      if (status.isCreated) {
        eventSubject.onNext(AddressEvent.AddressCreatedEvent(result))
      } else if (status.isUpdated) {
        eventSubject.onNext(AddressEvent.AddressUpdatedEvent(result))
      }
      result
    } else {
      address
    }
  }

  fun deleteAddress(id: Long): Long? {
    // The id is returned and a delete event sent only when at least one row was removed, otherwise
    // null.
    return if (dbHelper.get().addressDao.deleteById(id) > 0) {
      eventSubject.onNext(AddressEvent.AddressDeletedEvent(id))
      id
    } else {
      null
    }
  }

  fun getAddress(id: Long): AddressItem? {
    val dbo = dbHelper.get().addressDao.queryForId(id)
    return if (dbo == null) {
      null
    } else {
      convertToItem(dbo)
    }
  }

  fun getAddresses(): List<AddressItem> {
    return dbHelper.get().addressDao.queryForAll().map { convertToItem(it) }
  }

  val events: Observable<AddressEvent>
    get() = eventsObservable.value

  sealed class AddressEvent {

    abstract class AddressChangeEvent(val address: AddressItem) : AddressEvent()

    class AddressCreatedEvent(address: AddressItem) : AddressChangeEvent(address)

    class AddressUpdatedEvent(address: AddressItem) : AddressChangeEvent(address)

    class AddressDeletedEvent(val event: Long) : AddressEvent()
  }
}
