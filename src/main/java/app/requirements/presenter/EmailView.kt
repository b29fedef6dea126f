/*
 * Declares callbacks for setting an email and showing its success or error.
 */
package app.requirements.presenter

interface EmailView {

    fun setEmail(email: String)

    fun showEmailSuccess(email: String)

    fun showEmailError(email: String)
}
