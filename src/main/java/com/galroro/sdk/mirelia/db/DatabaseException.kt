package com.galroro.sdk.mirelia.db

import java.sql.SQLException

/**
 * Denotes database-related problems.
 */
internal class DatabaseException(e: SQLException) : RuntimeException(e)
