/*
 * Fragment form that collects a document number and two dates and hands them back to its host
 * activity as an NfcDocumentKey result. User input goes to the presenter, whose constructor
 * arguments come from DocumentManager and from the fragment arguments. The presenter calls back
 * through FragmentView to show the dates, toggle the submit icon and return the key. The view
 * binding exists only between onCreateView and onDestroyView, so each view method reaches it
 * through a null-safe call and does nothing once the view is gone.
 */
package com.galroro.sdk.mirelia.ui.nfcscan

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import app.binding.DetailRowsBinding
import app.documents3.DocumentManager
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.fragment.AbstractScreenFragment
import app.mirelia.ui2.FragmentView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NfcDocumentKeyFormFragment : AbstractScreenFragment<FragmentView>(), FragmentView {

    /**
     * Locale.ENGLISH fixes the month abbreviation regardless of device language.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    @InjectPresenter
    lateinit var presenter: NfcDocumentKeyFormFragmentPresenter

    /**
     * Returns the field Moxy injects; reading the lateinit property before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): BaseMvpFragmentPresenter<FragmentView> {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): NfcDocumentKeyFormFragmentPresenter {
        return NfcDocumentKeyFormFragmentPresenter(
            DocumentManager.component.appLockStateManager,
            DocumentManager.component.analyticsScreenInteractor,
            requireArguments().getParcelable<AnalyticsContext>("extra.analytics_context")!!
        )
    }

    /**
     * When no activity is attached, the result is dropped and finish is skipped as well, because
     * getActivity() also returns null then.
     */
    override fun returnNfcKey(nfcDocumentKey: NfcDocumentKey) {
        val activity = activity
        if (activity != null) {
            val data = Intent()
            data.putExtra("EXTRA_NFC_KEY", nfcDocumentKey)
            activity.setResult(Activity.RESULT_OK, data)
        }

        getActivity()?.finish()
    }

    override fun showFirstDate(date: Date) {
        binding?.firstLabel?.text = dateFormat.format(date)
    }

    override fun showSecondDate(date: Date) {
        binding?.secondLabel?.text = dateFormat.format(date)
    }

    override fun setSubmitVisible(visible: Boolean) {
        // The statusIcon acts as the submit control; GONE, unlike INVISIBLE, also frees its layout
        // space.
        binding?.statusIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun pickDate(callback: (Date) -> Unit) {
        // When the fragment is detached, it returns without showing a picker, so the callback
        // never runs.
        val context = context ?: return

        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            context,
            { _: DatePicker, year: Int, month: Int, day: Int ->
                val calendar = Calendar.getInstance()
                // Months are 0-based in both DatePicker and Calendar. Only year, month and day are
                // overwritten, so the time of day is the moment the user confirmed.
                calendar.set(year, month, day)
                callback(calendar.time)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    // region fragment lifecycle

    private var binding: DetailRowsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into the host's options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DetailRowsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view tree while it
        // stays alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // firstRow and secondRow open pickers for the two dates, statusIcon submits, and iconView
        // acts as back.
        binding?.let {
            it.firstRow.setOnClickListener {
                presenter.pickFirstDate()
            }
            it.secondRow.setOnClickListener {
                presenter.pickSecondDate()
            }

            it.valueInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Each edit is forwarded, empty text included, so the submit icon hides as
                    // soon as the field is cleared.
                    presenter.setDocNumber(s.toString())
                }
            })

            it.statusIcon.setOnClickListener {
                presenter.submit()
            }

            it.iconView.setOnClickListener {
                // Leaves through the activity's back handling rather than finishing directly, so
                // no result is set here.
                activity?.onBackPressed()
            }
        }
    }
    // endregion
}
