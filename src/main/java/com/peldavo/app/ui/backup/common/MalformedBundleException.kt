package com.peldavo.app.ui.backup.common

/**
 * Malformed bundle exception
 */

class MalformedBundleException(message: String) : RuntimeException(message)
