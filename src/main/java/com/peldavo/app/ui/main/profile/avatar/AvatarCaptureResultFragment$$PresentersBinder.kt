/*
 * Connects AvatarCaptureResultFragment to Moxy's presenter handling. Moxy asks getPresenterFields
 * for the fragment's presenter slots and gets back one field. It then calls providePresenter,
 * which builds the presenter through the fragment's own createPresenter, and calls bind to store
 * the result in the fragment's presenter property.
 */
package com.peldavo.app.ui.main.profile.avatar

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AvatarCaptureResultFragment$$PresentersBinder` :
    PresenterBinder<com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment>() {
    /**
     * The tag matches the fragment's property name, and the class fixes which presenter type this
     * field yields.
     */
    inner class AvatarCaptureResultPresenterField : PresenterField<com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment>(
            "presenter",
            null,
            com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultPresenter::class.java
    ) {
        override fun bind(
            target: com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because providePresenter below only returns an
            // AvatarCaptureResultPresenter.
            target.presenter = presenter as com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultPresenter
        }

        override fun providePresenter(delegated: com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment):
                MvpPresenter<*> = delegated.createPresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in
            com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment>> = ArrayList<PresenterField<in
            com.peldavo.app.ui.main.profile.avatar.AvatarCaptureResultFragment>>(1).apply {
        add(AvatarCaptureResultPresenterField())
    }
}
