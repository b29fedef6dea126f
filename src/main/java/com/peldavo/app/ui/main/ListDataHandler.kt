package com.peldavo.app.ui.main

import com.peldavo.app.data.DataRepository
import ej.a_2
import ej.b_2
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The four streams of Item share one element type, so each subscriber tells them apart by
 * Item.status, not by which stream emitted it.
 */
abstract class ListDataHandler<T> (private val dataRepository: DataRepository) {
    protected val resultSubject: a_2<Item<List<T>>> = a_2.f()
    protected val loadingSubject: b_2<Item<List<T>>> = b_2.f()
    protected val updateSubject: b_2<Item<List<T>>> = b_2.f()
    protected val deleteSubject: b_2<Item<List<T>>> = b_2.f()

    /**
     * One merged stream of all four. BUFFER keeps every emission for a slow subscriber instead of
     * dropping it, so the buffer is unbounded.
     */
    val mergedItems = Flowable.merge(
                resultSubject.toFlowable(BackpressureStrategy.BUFFER),
                loadingSubject.toFlowable(BackpressureStrategy.BUFFER),
                updateSubject.toFlowable(BackpressureStrategy.BUFFER),
                deleteSubject.toFlowable(BackpressureStrategy.BUFFER)
    )

    fun publishResult() {
        // Carries only a status: data and error are both null.
        resultSubject.onNext(Item<List<T>>(Item.Status.RESULT))
    }

    /**
     * Only the three-argument constructor can set both data and error. The shorter ones leave the
     * unused field null.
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
