/*
 * Stores DocumentGroupDbo rows through ORMLite and hands them out as DocumentGroupEntity values,
 * mostly wrapped in RxJava types. A lazily created BehaviorSubject holds the full current list.
 * The single add, delete and uid-update methods re-query after writing and push the new list into
 * it. The Completable and Single methods do their work only when subscribed, on the subscribing
 * thread.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.DocumentGroupDbo
import app.norvoto.DocumentGroupEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.sql.SQLException

class DocumentGroupDao : BaseDaoImpl<DocumentGroupDbo, Long> {
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<DocumentGroupDbo>) :
            super(connectionSource, tableConfig)

    @Throws(SQLException::class)
    constructor(dataClass: Class<DocumentGroupDbo>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<DocumentGroupDbo>) :
            super(connectionSource, dataClass)

    /**
     * The first access, whether from observe or any writer, runs getDocumentGroups on that thread.
     * New subscribers then get the latest list straight away.
     */
    private val familyIdsSubject by lazy { BehaviorSubject.createDefault(getDocumentGroups()) }

    fun observeDocumentGroupEntities(): Observable<List<DocumentGroupEntity>> {
        // hide stops callers from casting back to the subject and emitting their own values.
        return familyIdsSubject.hide()
    }

    fun addDocumentGroupEntity(documentGroupEntity: DocumentGroupEntity): Completable {
        return Completable.fromAction {
            createOrUpdate(DocumentGroupDbo.fromDocumentGroupEntity(documentGroupEntity))
            familyIdsSubject.onNext(getDocumentGroups())
        }
    }

    fun deleteDocumentGroupEntity(documentGroupUid: String): Completable {
        return Completable.fromAction {
            val deleteBuilder = deleteBuilder()
            deleteBuilder.where().eq("document_uid", documentGroupUid)
            deleteBuilder.delete()
            familyIdsSubject.onNext(getDocumentGroups())
        }
    }

    fun addDocumentGroupEntities(documentGroupEntities: List<DocumentGroupEntity>): Completable {
        return Completable.fromAction {
            // All rows are written in one transaction, so a failure rolls back the whole batch.
            // Unlike the single add, this method does not emit to familyIdsSubject.
            TransactionManager.callInTransaction<Unit>(connectionSource) {
                documentGroupEntities.map {
                    createOrUpdate(DocumentGroupDbo.fromDocumentGroupEntity(it))
                }
            }
        }
    }

    fun getDocumentGroupEntities(): Single<List<DocumentGroupEntity>> {
        return Single.fromCallable {
            getDocumentGroups()
        }
    }

    fun getDocumentGroups(): List<DocumentGroupEntity> =
        queryBuilder().query().map { DocumentGroupDbo.toDocumentGroupEntity(it) }

    fun getDocumentGroupByUid(uid: String): Single<DocumentGroupEntity> {
        return Single.fromCallable {
            val queryBuilder = queryBuilder()
            queryBuilder.where().eq("document_uid", uid)
            // Only the first row matching the uid is converted.
            DocumentGroupDbo.toDocumentGroupEntity(queryBuilder.queryForFirst())
        }
    }

    @Throws(SQLException::class)
    fun updateDocumentGroupUid(oldDocumentGroupUid: String, newDocumentGroupUid: String) {
        val updateBuilder = updateBuilder()
        updateBuilder.where().eq("document_uid", oldDocumentGroupUid)
        updateBuilder.updateColumnValue("document_uid", newDocumentGroupUid).update()
        familyIdsSubject.onNext(getDocumentGroups())
    }
}
