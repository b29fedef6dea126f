/*
 * Activity form that collects a document number and two dates, then returns them to its caller as
 * an NfcDocumentKey. Clicks and text edits go to the presenter, which keeps the values and calls
 * back through DocumentDatesView to show the chosen dates, toggle the submit action and finish.
 * The submit item's enabled state is stored in submitEnabled and is applied only when the menu is
 * prepared, so setDoneButtonEnabled must invalidate the menu for a change to appear. On success
 * the key travels in the result Intent under "EXTRA_NFC_KEY" with RESULT_OK.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.DatePicker
import com.galroro.sdk.baseui.BaseMvpActivity
import app.binding.FormLayoutBinding
import app.documents3.DocumentManager
import com.calrilin.R
import moxy.presenter.InjectPresenter
import app.mirelia.ui2.DocumentDatesView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NfcDocumentKeyFormActivity : BaseMvpActivity(), DocumentDatesView {

    /**
     * Two-digit day, three-letter month and four-digit year; Locale.ENGLISH keeps the month
     * abbreviation the same whatever the device language.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    @InjectPresenter
    lateinit var presenter: NfcDocumentKeyFormActivityPresenter

    /**
     * Last enabled decision from the presenter, read by onPrepareOptionsMenu; starting at false
     * keeps submit disabled until the presenter enables it.
     */
    private var submitEnabled = false

    override fun initLayout() {
        DocumentManager.component.inject(this)
    }

    /**
     * The caller reads the key from the result Intent under "EXTRA_NFC_KEY"; putExtra accepts it
     * only because NfcDocumentKey is Parcelable or Serializable.
     */
    override fun finishWithResult(nfcDocumentKey: NfcDocumentKey) {
        val data = Intent()
        data.putExtra("EXTRA_NFC_KEY", nfcDocumentKey)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun setDoneButtonEnabled(enabled: Boolean) {
        // The presenter calls this after every keystroke, so invalidating only on an actual change
        // avoids rebuilding the menu on each character.
        if (submitEnabled != enabled) {
            submitEnabled = enabled
            invalidateOptionsMenu()
        }
    }

    override fun showDateOfBirth(date: Date) {
        binding.titleText.text = dateFormat.format(date)
    }

    override fun showDateOfExpiry(date: Date) {
        binding.subtitleText.text = dateFormat.format(date)
    }

    /**
     * The picker opens on today's date. DatePicker and Calendar both count months from 0, so the
     * values pass through unchanged (March arrives as 2). Only year, month and day are
     * overwritten, so the returned Date keeps the time of day at which the user confirmed.
     */
    override fun showDatePicker(callback: (Date) -> Unit) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            this,
            { _: DatePicker, year: Int, month: Int, day: Int ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, day)
                callback(calendar.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    // region activity lifecycle

    private lateinit var binding: FormLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormLayoutBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        setupToolbar(showUp = true)

        // The contentLayout row picks the first date, shown in titleText; footerLayout picks the
        // second, shown in subtitleText.
        binding.contentLayout.setOnClickListener {
            presenter.pickFirstDate()
        }
        binding.footerLayout.setOnClickListener {
            presenter.pickSecondDate()
        }

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit is forwarded, including clearing the field, so the presenter can recheck
            // the submit state; an empty string disables it.
            override fun afterTextChanged(s: Editable?) {
                presenter.setDocNumber(s.toString())
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // menu_search must contain action_submit for the enable and click handling below to reach
        // it; onPrepareOptionsMenu tolerates its absence through the safe call.
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_submit) {
            // The presenter rechecks its values itself, so an item that is still enabled cannot
            // finish with a field missing.
            presenter.submit()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // Runs after each invalidateOptionsMenu and applies the flag stored by
        // setDoneButtonEnabled.
        menu.findItem(R.id.action_submit)?.isEnabled = submitEnabled
        return true
    }

    // endregion
}
