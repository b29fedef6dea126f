/*
 * Forwards each EmailView call to the EmailView instances subscribed through PresenterBase, so
 * callers can treat the presenter itself as the view.
 */
package app.requirements.presenter

class EmailPresenter : PresenterBase<EmailView>(), EmailView {

    override fun setEmail(email: String) {
        postAction { it.setEmail(email) }
    }

    override fun showEmailSuccess(email: String) {
        postAction { it.showEmailSuccess(email) }
    }

    override fun showEmailError(email: String) {
        postAction { it.showEmailError(email) }
    }
}
