package app.form.field

/**
 * One custom field's input on the field screen; the screen shows validation errors through it.
 */
abstract class FieldViewHolder {

    /** A null message clears the error. */
    abstract fun setError(message: String?)
}
