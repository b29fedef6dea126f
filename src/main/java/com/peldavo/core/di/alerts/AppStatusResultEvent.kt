/*
 * Possible user results from an app-status dialog.
 */
package com.peldavo.core.di.alerts

enum class AppStatusResultEvent {
    POSITIVE,
    NEGATIVE,
    NEUTRAL,
    CANCELED,
}
