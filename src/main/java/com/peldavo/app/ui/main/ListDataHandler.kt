/*
 * Holds four RxJava subjects that carry list-state items and merges them into one Flowable,
 * mergedItems, that consumers observe. resultSubject is a BehaviorSubject, so a new subscriber to
 * mergedItems first gets the latest result item. The progress, update and delete subjects are
 * PublishSubjects and pass on only items emitted after subscription. Each Item wraps a status with
 * optional data or an error.
 */
package com.peldavo.app.ui.main

import com.peldavo.app.data.DataRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

abstract class ListDataHandler<T> (private val dataRepository: DataRepository) {
    protected val resultSubject: BehaviorSubject<Item<List<T>>> = BehaviorSubject.create()
    protected val loadingSubject: PublishSubject<Item<List<T>>> = PublishSubject.create()
    protected val updateSubject: PublishSubject<Item<List<T>>> = PublishSubject.create()
    protected val deleteSubject: PublishSubject<Item<List<T>>> = PublishSubject.create()

    /**
     * The subjects are declared above this property, so they already exist when it is initialised.
     * merge interleaves their items in arrival order, and BUFFER queues all of them for a slow
     * subscriber rather than dropping any.
     */
    val mergedItems = Flowable.merge(
                resultSubject.toFlowable(BackpressureStrategy.BUFFER),
                loadingSubject.toFlowable(BackpressureStrategy.BUFFER),
                updateSubject.toFlowable(BackpressureStrategy.BUFFER),
                deleteSubject.toFlowable(BackpressureStrategy.BUFFER)
    )

    fun publishResult() {
        // Emits a RESULT item with null data and null error, which becomes the value that later
        // subscribers get replayed first.
        resultSubject.onNext(Item<List<T>>(Item.Status.RESULT))
    }

    /**
     * Any field not passed to a constructor is null, so for example Item(Status.PROGRESS) carries
     * neither data nor error.
     */
    class Item<R> {
        val status: Status
        val data: R?
        val error: Throwable?

        constructor(status: Status, data: R?, error: Throwable?) {
            this.status = status
            this.data = data
            this.error = error
        }
        constructor(status: Status) {
            this.status = status
            this.data = null
            this.error = null
        }
        constructor(status: Status, data: R) {
            this.status = status
            this.data = data
            this.error = null
        }
        constructor(status: Status, error: Throwable) {
            this.status = status
            this.data = null
            this.error = error
        }

        enum class Status {
            PROGRESS, FINISH, ERROR, UPDATE, DELETE, RESULT
        }

    }
}
