/*
 * Kinds of app-status dialog the app can show.
 */
package com.peldavo.core.di.alerts

enum class AppStatusDialogType {
    APP_BLOCKED,
    APP_DEACTIVATED,
    APP_DEACTIVATED_FOR_ACTION,
    APP_UPDATE_REQUIRED,
    APP_DEDUPED,
}
