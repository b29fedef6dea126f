/*
 * Presenter for the fragment form. It keeps the document number and two dates, shows each chosen
 * date, and recomputes submit visibility after every change. The picker callbacks store the dates
 * inline. The base presenter receives the app-lock manager, the analytics interactor and the
 * analytics context, and getAnalyticsScreen reports this screen as MRZ_MANUAL. submit hands a
 * complete key to the view, which returns it to the activity.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import applock.AppLockStateManager
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import moxy.InjectViewState
import app.mirelia.ui2.FragmentView
import java.util.Date

@InjectViewState
class NfcDocumentKeyFormFragmentPresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<FragmentView>(appLockStateManager, analyticsScreenInteractor, analyticsContext) {

    private var docNumber: String? = null

    private var firstDate: Date? = null

    private var secondDate: Date? = null

    private fun updateSubmitState() {
        // Visible only with a non-empty number and both dates; clearing the text to "" hides the
        // icon again even though docNumber is not null.
        viewState.setSubmitVisible(!docNumber.isNullOrEmpty() && firstDate != null && secondDate != null)
    }

    fun pickFirstDate() {
        // The lambda runs only when the user confirms the picker; dismissing the dialog leaves the
        // stored date unchanged.
        viewState.pickDate {
            firstDate = it
            viewState.showFirstDate(it)
            updateSubmitState()
        }
    }

    fun pickSecondDate() {
        viewState.pickDate {
            secondDate = it
            viewState.showSecondDate(it)
            updateSubmitState()
        }
    }

    fun setDocNumber(docNumber: String) {
        this.docNumber = docNumber
        updateSubmitState()
    }

    fun submit() {
        // Local copies let the null checks smart-cast for the NfcDocumentKey constructor; an early
        // return leaves the screen as it is.
        val docNumber = docNumber
        val firstDate = firstDate
        val secondDate = secondDate
        if (docNumber == null || firstDate == null || secondDate == null) {
            return
        }
        val nfcDocumentKey = NfcDocumentKey(docNumber, firstDate, secondDate)
        viewState.returnNfcKey(nfcDocumentKey)
    }

    override fun getAnalyticsScreen(): AnalyticsScreen? {
        return DocumentCaptureAnalyticsScreen.MRZ_MANUAL
    }
}
