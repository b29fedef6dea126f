/*
 * Exception type built from a message, a cause, or both, each constructor passing its arguments
 * straight to Exception's matching constructor.
 */
package com.galroro.sdk.encryptedstorage.deprecated.crypto

class IOCryptoException : Exception {

    constructor(message: String) : super(message)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    constructor(throwable: Throwable) : super(throwable)

    companion object

}
