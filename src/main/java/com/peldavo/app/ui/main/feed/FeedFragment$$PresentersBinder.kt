/*
 * Describes FeedFragment's one presenter field, "presenter", with a null tag. When Moxy needs a
 * presenter, a new argument-free FeedFragmentPresenter is built, and bind stores it into the
 * fragment.
 */
package com.peldavo.app.ui.main.feed

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Moxy finds this binder by the fragment's class name followed by "$$PresentersBinder". */
class `FeedFragment$$PresentersBinder` : PresenterBinder<FeedFragment>() {

    inner class PresenterFieldBinding : PresenterField<FeedFragment>(
        "presenter", null, FeedFragmentPresenter::class.java) {
        override fun bind(target: FeedFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FeedFragmentPresenter
        }

        override fun providePresenter(delegateView: FeedFragment): MvpPresenter<*> = FeedFragmentPresenter()
    }

    /**
     * A new list holding the single binding is returned on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in FeedFragment>> = mutableListOf(PresenterFieldBinding())
}
