/*
 * Models the result of a face capture step: not started, running, finished, or failed with the
 * throwable that ended it.
 */
package com.peldavo.app.ui.main.requests.handlers

internal sealed class FaceState {
    object NotPerformed : FaceState() {
        override fun toString(): String = "NotPerformed"
    }

    object InProgress : FaceState() {
        override fun toString(): String = "InProgress"
    }

    object Success : FaceState()
    data class Error(val throwable: Throwable) : FaceState()
}
