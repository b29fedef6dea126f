/*
 * Lets the user enter a document number, pick a birth date and pick an expiry date, then returns
 * them to the calling activity as an NfcDocumentKey result. Clicks and text edits go straight to
 * the presenter, which keeps the values. The presenter calls back through the view interface to
 * open a date picker, print a chosen date, toggle the done menu item, or finish with the result.
 * The done item's enabled state is cached in doneEnabled and applied only when the options menu is
 * prepared.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.galroro.baseui.BaseMvpActivity
import com.google.android.material.textfield.TextInputEditText
import app.mirelia.core.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import app.mirelia.core.MenuIds
import com.calrilin.mirelia.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import moxy.presenter.InjectPresenter

class NfcDocumentKeyFormActivity : BaseMvpActivity(),
    NfcDocumentKeyFormView {

    @InjectPresenter
    lateinit var presenter: NfcDocumentKeyFormActivityPresenter

    /**
     * Uses the "dd MMM yyyy" pattern with English month names, so 5 March 1990 shows as "05 Mar
     * 1990" whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    /**
     * Holds the last enabled state the presenter asked for; onPrepareOptionsMenu reads it, so it
     * must be set before the menu is invalidated.
     */
    private var doneEnabled: Boolean = false

    private fun formatDate(date: Date): String {
        return dateFormat.format(date)
    }

    override fun initView() {
        AppComponentHolder.appComponent.component().inject(this)
    }

    /**
     * Opens a picker preset to today; the chosen date reaches callback only when the user
     * confirms, and nothing is called on cancel.
     */
    override fun pickDate(callback: (Date) -> Unit) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this,
            ActivityDatePickerListener(
                callback
            ),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    override fun showDateOfBirth(date: Date) {
        findViewById<TextView>(ViewIds.dateOfBirthValue).text = formatDate(date)
    }

    override fun showDateOfExpiry(date: Date) {
        findViewById<TextView>(ViewIds.dateOfExpireValue).text = formatDate(date)
    }

    /**
     * Skips invalidateOptionsMenu when the state has not changed, since every keystroke in the
     * number field ends up here.
     */
    override fun setDoneEnabled(enabled: Boolean) {
        if (enabled != doneEnabled) {
            doneEnabled = enabled
            invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.nfcDocumentKeyFormActivity)
        setHomeButtonEnabled(true)
        findViewById<LinearLayout>(ViewIds.dateOfBirthRow).setOnClickListener { presenter.onDateOfBirthClick() }
        findViewById<LinearLayout>(ViewIds.dateOfExpiryRow).setOnClickListener { presenter.onDateOfExpiryClick() }
        // Every edit sends the whole current text, so the presenter always holds the latest
        // number, including an empty string after the field is cleared.
        findViewById<TextInputEditText>(ViewIds.documentNumberInput).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.setDocumentNumber(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(MenuIds.nfcDocumentKeyFormMenu, menu)
        return true
    }

    /**
     * Only the done item is handled here; all other items, such as home, fall through to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == ViewIds.doneMenuItem) {
            presenter.submit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // If the inflated menu lacks the done item, the null result skips the assignment.
        menu.findItem(ViewIds.doneMenuItem)?.isEnabled = doneEnabled
        return true
    }

    /**
     * Sets RESULT_OK with the key under "EXTRA_NFC_KEY" and closes; the caller must read the extra
     * with that same key.
     */
    override fun returnResult(nfcKey: NfcDocumentKey) {
        setResult(
            Activity.RESULT_OK, Intent().apply {
                putExtra("EXTRA_NFC_KEY", nfcKey)
            }
        )
        finish()
    }

    /**
     * Turns the picker's year, zero-based month and day into a Date: year 1990, month 2, day 5
     * gives 5 March 1990, keeping the current time of day because only the date fields are set.
     */
    private class ActivityDatePickerListener(
        val callback: (Date) -> Unit
    ) : DatePickerDialog.OnDateSetListener {

        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            callback(calendar.time)
        }
    }
}
