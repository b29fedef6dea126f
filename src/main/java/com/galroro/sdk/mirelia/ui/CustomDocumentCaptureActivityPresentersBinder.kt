/*
 * Binds the activity's presenter field for moxy. getPresenterFields returns one PresenterField
 * named "presenter", whose providePresenter delegates to the activity's @ProvidePresenter method.
 * Its bind casts the created presenter and assigns it to the activity's lateinit field.
 */
package com.galroro.sdk.mirelia.ui

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CustomDocumentCaptureActivity$$PresentersBinder` : PresenterBinder<CustomDocumentCaptureActivity>() {
	override fun getPresenterFields() = ArrayList<PresenterField<in CustomDocumentCaptureActivity>>(1).apply {
		add(PresenterFieldBinding())
	}

	inner class PresenterFieldBinding : PresenterField<CustomDocumentCaptureActivity>("presenter", null, CustomDocumentCaptureActivityPresenter::class.java) {
		override fun bind(target: CustomDocumentCaptureActivity, presenter: MvpPresenter<*>) {
			target.presenter = presenter as CustomDocumentCaptureActivityPresenter
		}

		override fun providePresenter(activity: CustomDocumentCaptureActivity): MvpPresenter<*> = activity.providePresenter()
	}
}
