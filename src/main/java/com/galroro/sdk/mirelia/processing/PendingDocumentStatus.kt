package com.galroro.sdk.mirelia.processing

import androidx.annotation.Keep

/**
 * Ready, InProgress and NotProcessed are singletons. Only Alert carries data, and its constructor
 * is internal.
 */
@Keep
sealed class PendingDocumentStatus {
    /**Entity captured and ready for use.*/
    object Ready: PendingDocumentStatus() {
        override fun toString(): String {
            return "Ready"
        }
    }

    /**Process is going, please wait until the process is finished.*/
    object InProgress: PendingDocumentStatus() {
        override fun toString(): String {
            return "InProgress"
        }
    }

    /**The document has not been processed. */
    object NotProcessed: PendingDocumentStatus() {
        override fun toString(): String {
            return "NotProcessed"
        }
    }

    /**
     * Processing raised error that also require action from user
     */
    class Alert internal constructor(
        internal val command: InteractionCommand,
    ): PendingDocumentStatus() {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Alert) {
                return false
            }
            // InteractionCommand keeps identity equality, so two Alerts are equal only when they
            // wrap the same command instance.
            return command == other.command
        }

        override fun hashCode(): Int {
            return command.hashCode()
        }

        override fun toString(): String {
            return "Alert(command=$command)"
        }
    }
}
