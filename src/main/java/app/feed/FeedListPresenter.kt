package app.feed

import app.core.support.AppLogger
import app.feed2.FeedEntity
import com.peldavo.app.data.DataRepository
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.main.ListDataHandler
import com.peldavo.app.ui.main.ListDataHandler.Item
import io.reactivex.Single
import schedulers.AppSchedulers


class FeedListPresenter(
    dataRepository: DataRepository,
    private val feedEntityHandler: FeedEntityHandler
) : ListDataHandler<FeedEntity>(dataRepository) {

    init {
        feedEntityHandler.observeEvents().subscribe(
            { onFeedEvent(it) },
            { AppLogger.logException(it) }
        )
    }

    private fun onFeedEvent(event: Pair<FeedEntityHandler.Event, List<FeedEntity>>) {
        when (event.first) {
            FeedEntityHandler.Event.DELETED -> deleteItems(event.second)
            FeedEntityHandler.Event.UPDATED -> updateItems(event.second)
            FeedEntityHandler.Event.FULL_LIST -> {
                // Invisible entities are dropped for full lists and updates. Deletions pass
                // everything through.
                val filteredList = event.second.filter { it.isVisible }
                resultSubject.onNext(
                    Item<List<FeedEntity>>(
                        Item.Status.RESULT,
                        filteredList.toMutableList()
                    )
                )
            }
            else -> {}
        }
    }

    private fun deleteItems(list: List<FeedEntity>) {
        loadingSubject.onNext(Item(Item.Status.DELETE, list.toMutableList()))
    }

    private fun updateItems(list: List<FeedEntity>) {
        val filteredList = list.filter { it.isVisible }
        updateCachedItems(filteredList)
        loadingSubject.onNext(Item(Item.Status.UPDATE, filteredList.toMutableList()))
    }

    private fun updateCachedItems(list: List<FeedEntity>) {
        // The lock guards the cached list against concurrent changes. Removing and then adding
        // replaces entries that are equal by equals() and moves them to the end. If nothing is
        // cached yet, only the UPDATE event is sent.
        synchronized(resultSubject) {
            val item = resultSubject.value as? Item<MutableList<FeedEntity>>
            val oldList: MutableList<FeedEntity>? = item?.data
            if (oldList != null) {
                oldList.removeAll(list)
                oldList.addAll(list)
            }
        }
    }

    /** Drops the cached feed list, as after an account reset. */
    fun reset() {
        resultSubject.onNext(Item<MutableList<FeedEntity>>(Item.Status.RESULT, mutableListOf()))
    }

    fun updateItem(entity: FeedEntity) {
        updateItems(listOf(entity))
    }

    fun observeFeed(): Single<List<FeedEntity>> {
        return feedEntityHandler.loadAllEntities()
            .doOnError(::handleLoadError)
    }

    private fun handleLoadError(throwable: Throwable) {
        // A load error reports ERROR and then FINISH, ending any progress state.
        deleteSubject.onNext(Item(Item.Status.ERROR, throwable))
        updateSubject.onNext(Item(Item.Status.FINISH))
    }

    fun refresh(forced: Boolean = false) {
        updateSubject.onNext(Item(Item.Status.PROGRESS))

        feedEntityHandler.refreshFeeds()
            .subscribeOn(AppSchedulers.io())
            .subscribe(::onLoadFinished, {
                onRefreshError(forced, it)
            })
    }

    private fun onRefreshError(forced: Boolean, throwable: Throwable) {
        // Errors from a forced refresh are not reported. FINISH is always sent so the progress
        // state ends.
        if (!forced) {
            deleteSubject.onNext(Item(Item.Status.ERROR, throwable))
        }
        updateSubject.onNext(Item(Item.Status.FINISH))
    }

    private fun onLoadFinished(list: List<FeedEntity>?) {
        updateSubject.onNext(Item(Item.Status.FINISH))
    }
}
