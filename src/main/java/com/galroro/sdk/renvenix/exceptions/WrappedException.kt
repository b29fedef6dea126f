/*
 * Defines an internal Exception that carries another exception as its cause and adds nothing else.
 */
package com.galroro.sdk.renvenix.exceptions

internal class WrappedException(reason: Exception): Exception(reason)
