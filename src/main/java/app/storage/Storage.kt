/*
 * Key-value storage contract whose get takes a lazy default and the target class.
 */
package app.storage

interface Storage {
    fun <T> put(key: String, o: T)

    fun <T> get(key: String, default: Lazy<T>, cls: Class<T>): T

    fun remove(key: String)
}
