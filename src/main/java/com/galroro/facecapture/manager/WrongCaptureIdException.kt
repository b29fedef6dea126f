/*
 * Defines an exception type that carries no message, cause or extra fields.
 */
package com.galroro.facecapture.manager

class WrongCaptureIdException : Exception()
