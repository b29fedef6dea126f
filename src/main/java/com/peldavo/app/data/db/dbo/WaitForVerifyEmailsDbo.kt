/*
 * Keeps email addresses that are waiting for verification, one row per address. The address is the
 * primary key, and each row has an optional navigate_to string.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.WaitForVerifyEmailsDao

@DatabaseTable(tableName = WaitForVerifyEmailsDbo.TABLE_NAME, daoClass = WaitForVerifyEmailsDao::class)
class WaitForVerifyEmailsDbo {

    companion object {
        const val TABLE_NAME = "wait_for_verify_emails"

        const val COLUMN_EMAIL = "email"
        const val COLUMN_NAVIGATE_TO = "navigate_to"
    }

    constructor()

    constructor(email: String) {
        this.email = email
    }

    /**
     * Primary key: create with an address already stored fails, while createOrUpdate replaces that
     * row.
     */
    @DatabaseField(columnName = COLUMN_EMAIL, id = true)
    var email: String? = null

    @DatabaseField(columnName = COLUMN_NAVIGATE_TO, dataType = DataType.STRING)
    var navigateTo: String? = null
}
