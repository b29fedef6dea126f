/*
 * Tells Moxy how to fill the fragment's presenter field. The single PresenterField names the field
 * and the presenter class, builds the presenter by calling the fragment's providePresenter, and
 * bind writes the result into the lateinit field.
 */
package com.galroro.sdk.facecapture.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FaceWithDocLivenessFragment$$PresentersBinder` :
    PresenterBinder<FaceWithDocLivenessFragment>() {
    override fun getPresenterFields(): List<PresenterField<in FaceWithDocLivenessFragment>> {
        return arrayListOf(FacePresenterField())
    }

    inner class FacePresenterField :
        PresenterField<FaceWithDocLivenessFragment>(
            "presenter", null,
            FaceWithDocLivenessFragmentPresenter::class.java
        ) {

        /**
         * The field must be assigned here before the fragment reads presenter, or the lateinit
         * access throws.
         */
        override fun bind(            fragment: FaceWithDocLivenessFragment,
                                      presenter: MvpPresenter<*>
        ) {
            fragment.presenter = presenter as FaceWithDocLivenessFragmentPresenter
        }

        override fun providePresenter(fragment: FaceWithDocLivenessFragment): FaceWithDocLivenessFragmentPresenter {
            return fragment.providePresenter()
        }
    }
}
