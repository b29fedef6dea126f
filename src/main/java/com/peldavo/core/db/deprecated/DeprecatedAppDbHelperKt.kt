/*
 * Shared password provider that returns a new empty byte array on each call.
 */
package com.peldavo.core.db.deprecated

import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider

internal val emptyPasswordProvider = object : DatabasePasswordProvider {
    override fun getPassword(): ByteArray = byteArrayOf()
}
