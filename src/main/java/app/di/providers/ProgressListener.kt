/*
 * Lambda-friendly callback that takes an elapsed Long and an Int value together.
 */
package app.di.providers

fun interface ProgressListener {
    fun onProgress(elapsed: Long, value: Int)
}
