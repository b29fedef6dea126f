/*
 * A read-only delegate that calls initializer on every read, passing the owner and the property,
 * and caches nothing.
 */
package app.ui.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class PropertyInitializerDelegate<in T, V>(private val initializer: T.(KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    override operator fun getValue(thisRef: T, property: KProperty<*>): V {
        return initializer(thisRef, property)
    }
}
