package com.peldavo.core.db.deprecated

import app.encryptedstorage.DatabasePasswordProvider

/**
 * Shared by the helper's constructor and getWritableDatabase, so both open the file alike.
 */
internal val emptyPasswordProvider = object : DatabasePasswordProvider {
    override fun getPassword(): ByteArray = byteArrayOf()
}
