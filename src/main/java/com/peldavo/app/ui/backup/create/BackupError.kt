/*
 * Lists backup failure kinds: connectivity, server and unknown.
 */
package com.peldavo.app.ui.backup.create

enum class BackupError {
    NO_INTERNET,
    NO_WIFI,
    SERVER_ERROR,
    UNKNOWN
}
