/*
 * Tells Moxy how to fill the fragment's presenter property. There is a single PresenterField for
 * the property named presenter. It obtains the instance from the fragment's createPresenter, so
 * the presenter receives the video file, and bind assigns it back.
 */
package com.peldavo.app.ui.lanrelio

import java.util.ArrayList
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LanreLioAcceptFragment$$PresentersBinder` : PresenterBinder<LanreLioAcceptFragment>() {

        override fun getPresenterFields(): MutableList<PresenterField<in LanreLioAcceptFragment>> {
        val presenters = ArrayList<PresenterField<in LanreLioAcceptFragment>>(1)
        presenters.add(VideoPresenterField())
        return presenters
    }

        inner class VideoPresenterField : PresenterField<LanreLioAcceptFragment>(
        "presenter",
        null,
        LanreLioAcceptFragmentPresenter::class.java
        ) {
            override fun bind(view: LanreLioAcceptFragment, presenter: MvpPresenter<*>) {
            // The cast holds because this field declares LanreLioAcceptFragmentPresenter as
            // its class.
            view.presenter = presenter as LanreLioAcceptFragmentPresenter
        }

            override fun providePresenter(view: LanreLioAcceptFragment): MvpPresenter<*> {
            // The fragment creates the presenter here, unlike the terms binders, which call a
            // no-argument constructor directly.
            return view.createPresenter()
        }
    }
    }
