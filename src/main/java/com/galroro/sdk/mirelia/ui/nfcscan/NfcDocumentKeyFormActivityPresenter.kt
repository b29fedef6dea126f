/*
 * Presenter that holds the form's document number and two dates, and after each change recomputes
 * whether submit may be enabled. Picking a date is a round trip: pick*Date asks the view for a
 * picker, and the chosen Date comes back through onFirstDateSelected or onSecondDateSelected,
 * which store it, show it and refresh the submit state. submit builds the NfcDocumentKey and asks
 * the view to finish with it.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import com.galroro.sdk.baseui.BaseMvpPresenter
import moxy.InjectViewState
import app.mirelia.ui2.DocumentDatesView
import java.util.Date

@InjectViewState
class NfcDocumentKeyFormActivityPresenter : BaseMvpPresenter<DocumentDatesView>() {

    private var docNumber: String? = null

    private var firstDate: Date? = null

    private var secondDate: Date? = null

    private fun updateSubmitState() {
        // Enabled only when the number is non-empty and both dates are set; for example, number
        // "AB1" with only the first date gives false.
        viewState.setDoneButtonEnabled(!docNumber.isNullOrEmpty() && firstDate != null && secondDate != null)
    }

    fun pickFirstDate() {
        viewState.showDatePicker {
            onFirstDateSelected(it)
        }
    }

    fun onFirstDateSelected(date: Date) {
        firstDate = date
        viewState.showDateOfBirth(date)
        updateSubmitState()
    }

    fun pickSecondDate() {
        viewState.showDatePicker {
            onSecondDateSelected(it)
        }
    }

    fun onSecondDateSelected(date: Date) {
        secondDate = date
        viewState.showDateOfExpiry(date)
        updateSubmitState()
    }

    fun setDocNumber(docNumber: String) {
        this.docNumber = docNumber
        updateSubmitState()
    }

    fun submit() {
        // Local copies let the null check smart-cast the mutable fields for the constructor; if
        // any value is missing, submit returns and nothing happens.
        val docNumber = docNumber
        val firstDate = firstDate
        val secondDate = secondDate
        if (docNumber == null || firstDate == null || secondDate == null) {
            return
        }
        val nfcDocumentKey = NfcDocumentKey(docNumber, firstDate, secondDate)
        viewState.finishWithResult(nfcDocumentKey)
    }
}
