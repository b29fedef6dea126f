/*
 * Fragment version of the same form, returning a document number and birth and expiry dates to the
 * hosting activity as an NfcDocumentKey result. The presenter is built through providePresenter,
 * with dependencies from the app component and an analytics context from the fragment arguments.
 * View callbacks call the presenter, which answers through the view interface. Unlike the
 * activity, done is an image button that is shown or hidden rather than a menu item, and a back
 * button forwards to the activity's back handling. Every view lookup goes through requireView, so
 * these calls need the fragment's view to exist.
 */
package com.calrilin.mirelia.ui.nfcscan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.google.android.material.textfield.TextInputEditText
import app.mirelia.core.AppComponentHolder
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.ViewIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class NfcDocumentKeyFormFragment: BaseMvpFragment<NfcDocumentKeyFormFragmentView>(),
    NfcDocumentKeyFormFragmentView
 {

    @InjectPresenter
    lateinit var presenter: NfcDocumentKeyFormFragmentPresenter

    // Uses the same English "dd MMM yyyy" pattern as the activity, e.g. "05 Mar 1990".
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    private fun formatDate(date: Date): String {
        return dateFormat.format(date)
    }

    // Precondition: arguments must hold a parcelable AnalyticsContext under
    // "extra.analytics_context"; if the arguments or the entry are absent, the !! operators throw.
    @ProvidePresenter
    fun providePresenter(): NfcDocumentKeyFormFragmentPresenter {
        val appComponent = AppComponentHolder.appComponent
        return NfcDocumentKeyFormFragmentPresenter(
            appLockStateManager = appComponent.component().appLockStateManager(),
            analyticsScreenInteractor = appComponent.component().analyticsHelper(),
                    analyticsContext = arguments!!.getParcelable<AnalyticsContext>("extra.analytics_context")!!
        )
    }

    // With no context, as when the fragment is detached, no dialog opens and the callback is never
    // called.
    override fun pickDate(callback: (Date) -> Unit) {
        context?.let {
            val calendar = Calendar.getInstance()
            DatePickerDialog(
                it,
                FragmentDatePickerListener(callback),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    override fun showDateOfBirth(date: Date) {
        requireView().findViewById<TextView>(ViewIds.dateOfBirthValue).text = formatDate(date)
    }

    override fun showDateOfExpiry(date: Date) {
        requireView().findViewById<TextView>(ViewIds.dateOfExpireValue).text = formatDate(date)
    }

    // Hides the done button entirely while the form is incomplete, so submit cannot be clicked
    // until all three values are set.
    override fun setDoneEnabled(enabled: Boolean) {
        requireView().findViewById<ImageView>(ViewIds.doneButton).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    // Sets RESULT_OK with the key under "EXTRA_NFC_KEY" on the host activity and finishes it; if
    // the fragment has no activity, both steps are skipped.
    override fun returnResult(nfcDocumentKey: NfcDocumentKey) {
        activity?.apply {
            setResult(
                Activity.RESULT_OK, Intent().apply {
                    putExtra("EXTRA_NFC_KEY", nfcDocumentKey)
                }
            )
        }
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.nfcDocumentKeyFormFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here because the view exists once onViewCreated runs, so
        // requireView returns it instead of throwing.
        requireView().findViewById<LinearLayout>(ViewIds.dateOfBirthRow).setOnClickListener { presenter.onDateOfBirthClick() }
        requireView().findViewById<LinearLayout>(ViewIds.dateOfExpiryRow).setOnClickListener { presenter.onDateOfExpiryClick() }
        // Each edit forwards the full text, so clearing the field leaves an empty string that
        // keeps done hidden.
        requireView().findViewById<TextInputEditText>(ViewIds.documentNumberInput).addTextChangedListener(object :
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
        requireView().findViewById<ImageView>(ViewIds.doneButton).setOnClickListener { presenter.submit() }
        requireView().findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
    }

     // Returns the lateinit field that Moxy fills through the binder; reading it before binding
     // throws UninitializedPropertyAccessException.
     override fun createPresenter(): BaseMvpFragmentPresenter<NfcDocumentKeyFormFragmentView> = presenter

    // Does the same conversion as the activity's listener: zero-based month 2 becomes March, and
    // the time of day is the current one.
    private class FragmentDatePickerListener(
        val callback: (Date) -> Unit
    ) : DatePickerDialog.OnDateSetListener {

        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            callback(calendar.time)
        }
    }
}
