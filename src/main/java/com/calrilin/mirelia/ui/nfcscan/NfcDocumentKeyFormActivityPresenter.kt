/*
 * Holds the form's document number and two dates, asks the view to enable done only when all three
 * are present, and hands them back as an NfcDocumentKey on submit. Each setter stores its value,
 * updates the view and recomputes the done state, so the order of input does not matter.
 */
package com.calrilin.mirelia.ui.nfcscan

import com.galroro.baseui.BaseMvpPresenter
import moxy.InjectViewState
import java.util.Date

@InjectViewState class NfcDocumentKeyFormActivityPresenter: BaseMvpPresenter<NfcDocumentKeyFormView>()
{

    private var documentNumber: String? = null

    private var dateOfBirth: Date? = null

    private var dateOfExpiry: Date? = null

    /**
     * True only for a non-empty number and both dates; "AB123" with just a birth date gives false.
     */
    private fun updateDoneState() {
        viewState.setDoneEnabled(
            !(documentNumber.isNullOrEmpty())
                    && (dateOfBirth != null)
                    && (dateOfExpiry != null)
        )
    }

    fun onDateOfBirthClick() {
        // The lambda routes the picked date into setDateOfBirth, which also updates the label and
        // the done state.
        viewState.pickDate { setDateOfBirth(it) }
    }

    fun setDateOfBirth(date: Date) {
        dateOfBirth = date
        viewState.showDateOfBirth(date)
        updateDoneState()
    }

    fun onDateOfExpiryClick() {
        viewState.pickDate { setDateOfExpiry(it) }
    }

    fun setDateOfExpiry(date: Date) {
        dateOfExpiry = date
        viewState.showDateOfExpiry(date)
        updateDoneState()
    }

    fun setDocumentNumber(docNumber: String) {
        documentNumber = docNumber
        updateDoneState()
    }

    /**
     * Copies the fields to locals so the null checks smart-cast; with any value missing, nothing
     * is returned and the form stays open.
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
