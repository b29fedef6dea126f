/*
 * Keeps the same three form values as the activity presenter and drives a
 * NfcDocumentKeyFormFragmentView the same way. It also passes an app-lock manager, an analytics
 * helper and an analytics context to its base class, and names its analytics screen. Date clicks
 * ask the view for a picker whose result runs the matching private setter, and text changes and
 * setters each recompute whether done is shown. Submit builds the NfcDocumentKey only when every
 * value is non-null.
 */
package com.calrilin.mirelia.ui.nfcscan

import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import moxy.InjectViewState
import java.util.Date

@InjectViewState class NfcDocumentKeyFormFragmentPresenter(
    appLockStateManager: AppLockStateManager,
    analyticsScreenInteractor: AnalyticsHelper,
    analyticsContext: AnalyticsContext
): BaseMvpFragmentPresenter<NfcDocumentKeyFormFragmentView>(
    appLockStateManager = appLockStateManager,
    analyticsScreenInteractor = analyticsScreenInteractor,
    analyticsContext = analyticsContext
)
{

    /**
     * Names the analytics screen this presenter reports to its base class, MRZ_MANUAL of
     * DocumentCaptureAnalyticsScreen.
     */
    override fun createAnalyticsScreen(): AnalyticsScreen =
        DocumentCaptureAnalyticsScreen.MRZ_MANUAL

    private var documentNumber: String? = null

    private var dateOfBirth: Date? = null

    private var dateOfExpiry: Date? = null

    private fun updateDoneState() {
        // Shown only for a non-empty number and both dates; an empty number with both dates set
        // gives false.
        viewState.setDoneEnabled(!(documentNumber.isNullOrEmpty()) && (dateOfBirth != null) && (dateOfExpiry != null))
    }

    fun onDateOfBirthClick() {
        viewState.pickDate { setDateOfBirth(it) }
    }

    /**
     * Private here, so the date can only arrive through the picker callback started by
     * onDateOfBirthClick.
     */
    private fun setDateOfBirth(date: Date) {
        dateOfBirth = date
        viewState.showDateOfBirth(date)
        updateDoneState()
    }

    fun onDateOfExpiryClick() {
        viewState.pickDate { setDateOfExpiry(it) }
    }

    private fun setDateOfExpiry(date: Date) {
        dateOfExpiry = date
        viewState.showDateOfExpiry(date)
        updateDoneState()
    }

    fun setDocumentNumber(docNumber: String) {
        documentNumber = docNumber
        updateDoneState()
    }

    /**
     * Local copies let the null checks smart-cast; if any value is missing, the call does nothing.
     */
    fun submit() {
        val docNumber = documentNumber
        val dob = dateOfBirth
        val doe = dateOfExpiry
        if ((docNumber != null) && (dob != null) && (doe != null)) {
            viewState.returnResult(
                NfcDocumentKey(
                    documentNumber = docNumber,
                    dateOfBirth = dob,
                    dateOfExpire = doe
                )
            )
        }
    }
}
