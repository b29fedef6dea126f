/*
 * A no-argument function that, when invoked, passes its IdentityDocument to the presenter's
 * verificationManager.handleDocument.
 */
package com.peldavo.app.ui.main.profile.document

import app.document2.IdentityDocument

internal class PresenterAction(
    private val presenter: com.peldavo.app.ui.main.profile.document.DocumentDetailsFragmentPresenter,
    private val document: IdentityDocument
) : () -> Unit {

    override fun invoke() {
        presenter.verificationManager.handleDocument(document)
    }
}
