package app.di.presenters

import app.norvoto.DocumentGroupEntity
import com.peldavo.app.data.db.dao.DocumentGroupDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.sql.SQLException

class DocumentGroupRepository(private val documentGroupDao: DocumentGroupDao) {

  fun addDocumentGroupEntities(documentGroupEntities: List<DocumentGroupEntity>): Completable {
    // Every Rx method here subscribes on dj.a_2.c() and delivers on ji.a_2.a(); new methods should
    // keep the same pairing.
    return documentGroupDao.addDocumentGroupEntities(documentGroupEntities).subscribeOn(
        dj.a_2.c()).observeOn(ji.a_2.a())
  }

  fun saveDocumentGroup(documentGroupEntity: DocumentGroupEntity): Completable {
    return documentGroupDao.addDocumentGroupEntity(documentGroupEntity).subscribeOn(
        dj.a_2.c()).observeOn(ji.a_2.a())
  }

  // Delete a document group by its UID.
  fun deleteDocumentGroup(documentGroupUid: String): Completable {
    return documentGroupDao.deleteDocumentGroupEntity(documentGroupUid)
        .subscribeOn(dj.a_2.c()).observeOn(ji.a_2.a())
  }

  fun getDocumentGroupByUid(uid: String): Single<DocumentGroupEntity> {
    return documentGroupDao.getDocumentGroupByUid(uid).subscribeOn(dj.a_2.c())
        .observeOn(ji.a_2.a())
  }

  fun getDocumentGroupEntities(): Single<List<DocumentGroupEntity>> {
    return documentGroupDao.getDocumentGroupEntities().subscribeOn(dj.a_2.c()).observeOn(
        ji.a_2.a())
  }

  /**
   * Unlike the other reads, this returns a plain list on the calling thread with no scheduler
   * applied.
   */
  fun getDocumentGroups(): List<DocumentGroupEntity> {
    return documentGroupDao.getDocumentGroups()
  }

  fun observeDocumentGroupEntities(): Observable<List<DocumentGroupEntity>> {
    return documentGroupDao.observeDocumentGroupEntities().subscribeOn(dj.a_2.c())
        .observeOn(ji.a_2.a())
  }

  /**
   * This is also synchronous, so a SQLException from the DAO reaches the caller directly.
   */
  @Throws(SQLException::class)
  fun updateDocumentGroupUid(oldDocumentGroupUid: String, newDocumentGroupUid: String) {
    documentGroupDao.updateDocumentGroupUid(oldDocumentGroupUid, newDocumentGroupUid)
  }
}
