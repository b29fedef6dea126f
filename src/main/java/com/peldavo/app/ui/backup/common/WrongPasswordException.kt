package com.peldavo.app.ui.backup.common

/**
 * Wrong password exception
 */

class WrongPasswordException : RuntimeException()
