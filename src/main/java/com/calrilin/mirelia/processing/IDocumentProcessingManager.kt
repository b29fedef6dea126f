/*
 * Declares a manager that reports whether it is running, takes one result listener, and offers
 * tryStart, which returns a Boolean.
 */
package com.calrilin.mirelia.processing

interface IDocumentProcessingManager {
    enum class ProcessingResult {
        SUCCESS,
        ALREADY_RUNNING,
        FAIL_NETWORK,
        FAIL_OTHER,
    }

    val isRunning: Boolean

    fun setResultListener(listener: (ProcessingResult) -> Unit)
    fun tryStart(result: ProcessingResult): Boolean
}
