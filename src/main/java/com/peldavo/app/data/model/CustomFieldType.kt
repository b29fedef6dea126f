/*
 * The value kinds a custom field can take, five in all.
 */
package com.peldavo.app.data.model

enum class CustomFieldType {
    TEXT, ENUM, NUMERIC, DATE, BOOLEAN
}
