/*
 * Three groups that a document can be filed under.
 */
package com.peldavo.app.domain.entities

enum class DocumentGroup {
    MY_ID,
    FAMILY_ID,
    OTHER
}
