/*
 * Holds an optional list of link metadata, which may be null.
 */
package com.calrilin.renvenix.model

import androidx.annotation.Keep

@Keep
class DisplayProperties(
    val links: ArrayList<DocumentLinkMetaData>?
)
