/*
 * Gives each key a replaying stream of values. observe creates a BehaviorSubject for the key on
 * first use, and put pushes the value into it, so a subscriber gets the latest value and then
 * every update. A put made before any observe for that key finds no subject, so later subscribers
 * never see that value.
 */
package app.api

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.HashMap
import java.util.WeakHashMap

abstract class KeyedSubjectCache<TKey, TValue : Any> {
    /**
     * The keys are weak, so an entry can drop once its key is unreachable elsewhere. The map is
     * only written, and the comparison uses equals.
     */
    protected val weakValues = WeakHashMap<TKey, TValue>()
    protected val subjects = HashMap<TKey, Subject<TValue>>()
    protected fun newSubject(): Subject<TValue> = BehaviorSubject.create()
    fun observe(key: TKey): Observable<TValue> {
        val subject = synchronized(subjects) {
            subjects[key] ?: newSubject()
                .also { subjects[key] = it }
        }

        // hide() hands out a view that cannot be cast back to the Subject, so only emit can push
        // values.
        return subject.hide()
    }

    protected fun emit(key: TKey, value: TValue) {
        synchronized(subjects){
            subjects[key]
        }?.onNext(value)
    }
    fun put(key: TKey, value: TValue) {
        synchronized(weakValues) {
            if (weakValues[key] != value) weakValues[key] = value
        }
        // emit runs even when the stored value was equal, so subscribers receive repeated equal
        // values.
        emit(key, value)
    }
}
