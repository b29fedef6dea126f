/*
 * Property delegate that computes its value on first read with lazyInit, using double-checked
 * locking, and also lets the value be assigned directly.
 */
package com.galroro.sdk.entity.utils

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyVar2<T, V>(private val lazyInit: () -> V) : ReadWriteProperty<T, V> {
	private var value: V? = null
	private val initialized = AtomicBoolean(false)

	override operator fun getValue(thisRef: T, property: KProperty<*>): V {
		if (!initialized.get()) {
			synchronized(this) {
				if (!initialized.get()) {
					value = lazyInit()
					// Set only after value is stored, so a reader that sees true also sees the
					// value.
					initialized.set(true)
				}
			}
		}
		return value!!
	}

	override operator fun setValue(thisRef: T, property: KProperty<*>, value: V) {
		synchronized(this) {
			this.value = value
			initialized.set(true)
		}
	}
}
