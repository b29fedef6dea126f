/*
 * Wraps any lower-level exception as the cause of a database failure.
 */
package com.calrilin.renvenix

class DatabaseException(reason: Exception): Exception(reason)
