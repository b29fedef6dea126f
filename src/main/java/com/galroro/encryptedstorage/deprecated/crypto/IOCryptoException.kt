/*
 * A checked Exception subclass with three constructors, taking a message, a message and a cause,
 * or only a cause.
 */
package com.galroro.encryptedstorage.deprecated.crypto

class IOCryptoException : Exception {

    companion object {
        private const val serialVersionUID = 2148549080201947851L
    }

    constructor(message: String) : super(message)

    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    constructor(throwable: Throwable) : super(throwable)
}
