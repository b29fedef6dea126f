/*
 * Property delegate that runs lazyInit on the first read and caches the result, and that also lets
 * the property be assigned. An assignment marks the value as initialized, so a later read returns
 * it and never calls lazyInit.
 */
package com.galroro.sdk.entity.utils

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LazyVar<T, V>(private val lazyInit: () -> V) : ReadWriteProperty<T, V> {
    private val initialized = AtomicBoolean(false)
    private var cachedValue: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // A check outside the lock skips synchronization once a value exists. The second check
        // inside the lock ensures that only one thread runs lazyInit.
        if (!initialized.get()) {

            synchronized(this) {
                if (!initialized.get()) {
                    cachedValue = lazyInit()
                    initialized.set(true)
                }
            }
        }
        // The cast is unchecked because V may itself be nullable, so a null cached value is
        // returned as is.
        @Suppress("UNCHECKED_CAST")
        return cachedValue as V
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: V) {
        cachedValue = value
        initialized.set(true)
    }


}
