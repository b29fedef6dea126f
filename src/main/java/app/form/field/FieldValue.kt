package app.form.field

import com.galroro.sdk.entity.date.DateTimeUtils
import com.peldavo.app.data.model.CustomRequirementField
import java.util.Date

/**
 * The current value of one custom requirement field, kept as the string the server gets
 * ("true"/"false" for booleans, a server date for dates).
 */
class FieldValue(val field: CustomRequirementField, val required: Boolean, var value: String?) {

    val booleanValue: Boolean?
        get() = value?.toBoolean()

    val dateValue: Date?
        get() = value?.let { runCatching { DateTimeUtils.parseDateString(it) }.getOrNull() }

    /** An optional field is always satisfied; a required one needs a non-empty value. */
    val isSatisfied: Boolean
        get() = !required || !value.isNullOrEmpty()
}
