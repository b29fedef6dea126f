/*
 * Maps custom_document_image rows, each linked through an indexed foreign key to the document
 * whose images collection gathers it.
 */
package com.galroro.sdkdbmigration

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "custom_document_image")
class DeprecatedCustomDocumentImageDbo {

    @DatabaseField(columnName = "id", generatedId = true)
    var id: Long = 0
        private set

    @DatabaseField(columnName = "document_id", foreign = true, foreignAutoRefresh = true, index = true)
    var document: DeprecatedDocumentDbo? = null
        private set

    @DatabaseField(columnName = "image_name")
    var imageName: String? = null
        private set

    /**
     * This field is private with no accessor and starts as true until ORMLite fills it from the
     * column.
     */
    @DatabaseField(columnName = "encrypted")
    private var isEncrypted = true

    @DatabaseField(columnName = "rotation")
    var rotation: Int = 0
        private set

    companion object
}
