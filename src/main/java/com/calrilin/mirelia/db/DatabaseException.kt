/*
 * Wraps a checked SQLException in an unchecked exception, keeping it as the cause.
 */
package com.calrilin.mirelia.db

import java.sql.SQLException

class DatabaseException(e: SQLException) : RuntimeException(e)
