/*
 * Optional certificate name and data, both null by default and mutable.
 */
package com.peldavo.app.data.model

data class CertificateDataModel constructor(
    var name: String? = null,
    var data: String? = null
)
