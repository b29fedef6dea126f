/*
 * Wraps the document group DAO for callers. Each reactive query or change is subscribed on the io
 * scheduler and delivered on the main thread. getDocumentGroups and updateDocumentGroupUid instead
 * call the DAO directly and block the calling thread.
 */
package app.di.presenters

import app.norvoto.DocumentGroupEntity
import com.peldavo.app.data.db.dao.DocumentGroupDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException

class DocumentGroupRepository(private val documentGroupDao: DocumentGroupDao) {

  fun addDocumentGroupEntities(documentGroupEntities: List<DocumentGroupEntity>): Completable {
    // Every Rx method here subscribes on the io scheduler and delivers on the main thread; new
    // methods should keep the same pairing.
    return documentGroupDao.addDocumentGroupEntities(documentGroupEntities).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  fun saveDocumentGroup(documentGroupEntity: DocumentGroupEntity): Completable {
    return documentGroupDao.addDocumentGroupEntity(documentGroupEntity).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  // Delete a document group by its UID.
  fun deleteDocumentGroup(documentGroupUid: String): Completable {
    // Nothing is deleted until the returned Completable is subscribed.
    return documentGroupDao.deleteDocumentGroupEntity(documentGroupUid)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  }

  fun getDocumentGroupByUid(uid: String): Single<DocumentGroupEntity> {
    return documentGroupDao.getDocumentGroupByUid(uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

  fun getDocumentGroupEntities(): Single<List<DocumentGroupEntity>> {
    return documentGroupDao.getDocumentGroupEntities().subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread())
  }

  fun getDocumentGroups(): List<DocumentGroupEntity> {
    // Runs synchronously on the caller's thread, unlike getDocumentGroupEntities, which returns
    // the same element type through a Single.
    return documentGroupDao.getDocumentGroups()
  }

  fun observeDocumentGroupEntities(): Observable<List<DocumentGroupEntity>> {
    // Each update from the DAO stream is delivered on the main thread until the subscriber
    // disposes.
    return documentGroupDao.observeDocumentGroupEntities().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
  }

  /**
   * The annotation makes Java callers handle SQLException, while Kotlin callers are not forced to
   * catch it.
   */
  @Throws(SQLException::class)
  fun updateDocumentGroupUid(oldDocumentGroupUid: String, newDocumentGroupUid: String) {
    documentGroupDao.updateDocumentGroupUid(oldDocumentGroupUid, newDocumentGroupUid)
  }
}
