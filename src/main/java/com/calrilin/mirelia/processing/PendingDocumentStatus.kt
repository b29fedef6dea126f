/*
 * Closed set of states for a pending document: Ready, InProgress or NotProcessed, or an Alert
 * carrying an InteractionCommand. @Keep retains these classes during code shrinking.
 */
package com.calrilin.mirelia.processing

import androidx.annotation.Keep

@Keep
sealed class PendingDocumentStatus {
    object Ready : PendingDocumentStatus() {
        override fun toString() = "Ready"
    }
    data class Alert(val command: InteractionCommand) : PendingDocumentStatus()
    object InProgress : PendingDocumentStatus() {
        override fun toString() = "InProgress"
    }
    object NotProcessed : PendingDocumentStatus() {
        override fun toString() = "NotProcessed"
    }
}
