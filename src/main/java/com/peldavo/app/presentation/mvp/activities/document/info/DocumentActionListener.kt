/*
 * Forwards click-to-copy callbacks to the activity's presenter, passing the label and value
 * through unchanged and relaying hint dismissal.
 */
package com.peldavo.app.presentation.mvp.activities.document.info

import app.ui.util.ClickToCopyListener

class DocumentActionListener(private val activity: DocumentInfoActivity) : ClickToCopyListener {
    override fun onCopy(label: String, value: String) {
        activity.presenter.copyToClipboard(label, value)
    }

    override fun onHintDismissed() {
        activity.presenter.clearClickToCopyHint()
    }
}
