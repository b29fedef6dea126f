package com.calrilin.mirelia.ui.type

import com.galroro.sdk.docentity.DocumentType

/** One row of the document type list; a disabled row is shown but cannot be picked. */
data class DocumentTypeItem(val type: DocumentType, val enabled: Boolean)
