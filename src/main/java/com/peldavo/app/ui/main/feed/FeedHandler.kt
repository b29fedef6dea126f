/*
 * Turns entity-handler events and fetch or refresh calls into items on the inherited data, change,
 * error and finish subjects. Full lists go to the data subject, while deletions and updates go to
 * the change subject. Updates also patch the latest data item, so both streams agree. Only visible
 * entities pass for full lists and updates. Refresh reports progress and then always a finish,
 * with errors hidden when silent.
 */
package com.peldavo.app.ui.main.feed

import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.entities.feed.FeedEntity
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.main.ListDataHandler
import com.peldavo.core.utils.Logger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FeedHandler constructor(dataRepository: DataRepository,
                                      private val entityHandler: FeedEntityHandler)
    : ListDataHandler<FeedEntity>(dataRepository) {

    init {
        // Events are handled on whatever thread the source emits on; event types other than the
        // three below are ignored.
        entityHandler.observeEvents()
            .subscribe({
                when(it.first) {
                    FeedEntityHandler.Event.DELETED -> emitDelete(it.second)
                    FeedEntityHandler.Event.UPDATED -> processUpdate(it.second)
                    FeedEntityHandler.Event.FULL_LIST -> {
                        // Hidden entities are dropped, so full lists on the data subject carry
                        // only visible ones.
                        val list = it.second.filter { it.isVisible }
                        dataSubject().onNext(Item(Item.Status.RESULT, list.toList()))
                    }
                    else -> {}
                }
            }) { e -> Logger.logNonFatalException(e) }
    }

    private fun emitDelete(entities: List<FeedEntity>) {
        changeSubject().onNext(Item(Item.Status.DELETE, entities.toList()))
    }

    private fun replaceCachedItems(items: List<FeedEntity>) {
        // Builds a new list from the latest data item under a lock on the subject, replacing
        // entries where they stand, and emits it as a new data item.
        synchronized(dataSubject()) {
            // With no data item yet there is nothing to patch, so no RESULT is emitted;
            // processUpdate still sends the UPDATE change.
            val currentItems = dataSubject().value?.value ?: return
            // Entries keep their position and are swapped for an equal incoming one; new ones go
            // at the end. For current [A, B] and incoming [B', C] with B' equal to B, the result
            // is [A, B', C].
            val updated = currentItems.map { old -> items.firstOrNull { it == old } ?: old } +
                items.filter { it !in currentItems }
            dataSubject().onNext(Item(Item.Status.RESULT, updated))
        }
    }

    private fun processUpdate(entities: List<FeedEntity>) {
        val list = entities.filter { it.isVisible }
        replaceCachedItems(list)
        changeSubject().onNext(Item(Item.Status.UPDATE, list.toList()))
    }

    fun loadItems(): Single<List<FeedEntity>> {
        return entityHandler.fetchItems()
            .doOnError { e ->
                errorSubject().onNext(Item(Item.Status.ERROR, e))
                finishSubject().onNext(Item(Item.Status.FINISH))
            }
    }

    fun refresh(silent: Boolean = false) {
        finishSubject().onNext(Item(Item.Status.PROGRESS))
        entityHandler.refreshFromServer()
            .subscribeOn(Schedulers.io())
            .subscribe({
                finishSubject().onNext(Item(Item.Status.FINISH))
            }) { e ->
                if (!silent) {
                    errorSubject().onNext(Item(Item.Status.ERROR, e))
                }
                finishSubject().onNext(Item(Item.Status.FINISH))
            }
    }

    fun updateEntity(entity: FeedEntity) {
        processUpdate(listOf(entity))
    }

}
