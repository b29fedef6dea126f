/*
 * Bare exception type with no message, cause or fields of its own.
 */
package com.peldavo.app.presentation

class QRCodeLoginTimeoutException : Exception()
