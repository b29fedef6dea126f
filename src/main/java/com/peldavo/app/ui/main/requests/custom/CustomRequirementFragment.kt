/*
 * Shows one inquiry requirement as a list of fields and lets the user submit it from a done menu
 * action. newInstance puts the requirement in the fragment arguments, and createPresenter reads it
 * back to build the presenter, which owns every field value. The presenter drives the screen
 * through showRequirement, updateFieldValue, setLoading and showMessage, and the fragment sends
 * list edits, picked dates and the done tap back to it. The done item's enabled state is kept in
 * doneEnabled and applied each time the options menu is rebuilt, so every setLoading call
 * invalidates the menu.
 */
package com.peldavo.app.ui.main.requests.custom

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import app.ui.view.LineDividerDecoration
import androidx.core.content.res.ResourcesCompat
import app.di.BaseMvpFragment
import app.form.field.FieldValue
import app.form.field.InquiryRequirementView
import app.form.field.OneExecutionRequirementView
import app.form.field.RequirementFieldsAdapter
import app.ui.binding.CustomRequirementLayoutBinding
import com.calrilin.R
import com.peldavo.app.data.model.InquiryRequirement
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.util.Calendar

class CustomRequirementFragment : BaseMvpFragment<InquiryRequirementView, OneExecutionRequirementView>(),
    InquiryRequirementView {
    companion object {
        /**
         * Key shared by newInstance and createPresenter; both must use it or the presenter cannot
         * find its requirement.
         */
        private const val EXTRA_REQUIREMENT = "EXTRA.REQUIREMENT"

        /**
         * Arguments are kept by the framework when the fragment is recreated, so the requirement
         * is available again to createPresenter.
         */
        fun newInstance(requirement: InquiryRequirement): CustomRequirementFragment {
            return CustomRequirementFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_REQUIREMENT, requirement)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: CustomRequirementFragmentPresenter

    @ProvidePresenter
    fun createPresenter(): CustomRequirementFragmentPresenter {
        // The !! throws if the fragment was created without newInstance, because the argument
        // would then be missing.
        val requirement = requireArguments().getParcelable<InquiryRequirement>(EXTRA_REQUIREMENT)!!
        return CustomRequirementFragmentPresenter(requirement)
    }

    /**
     * Set only between onCreateView and onDestroyView; every use goes through a safe call, so
     * calls outside that window do nothing.
     */
    private var binding: CustomRequirementLayoutBinding? = null
    /**
     * Built once on the first showRequirement and kept when the view is recreated, so it is
     * reattached to each new list.
     */
    private var adapter: RequirementFieldsAdapter? = null

    /**
     * Read by onPrepareOptionsMenu; it starts false, so done stays disabled until the presenter
     * first reports.
     */
    private var doneEnabled = false

    override fun setLoading(loading: Boolean) {
        // The presenter passes allFieldsFilled here, so done becomes enabled once every field is
        // satisfied.
        doneEnabled = loading
        // Forces the menu to be prepared again so the new flag reaches the done item.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Opens a date picker preset to today; the chosen date goes through onDateSet to the presenter
     * for fieldName.
     */
    override fun showMessage(fieldName: String) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                onDateSet(
                    fieldName,
                    year,
                    month,
                    dayOfMonth
                )
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    private fun onDateSet(fieldName: String, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // Calls Calendar.set(year, month, day) with the picker's zero-based month, e.g. 5 March
        // arrives as month 2; the time of day stays the current time.
        calendar[year, month] = dayOfMonth
        val date = calendar.time
        presenter.setDate(fieldName, date)
    }

    override fun showRequirement(requirement: InquiryRequirement, currentValues: Map<String, FieldValue>) {
        // Values passed on later calls are not used here; after the first call, changes reach the
        // adapter only through updateFieldValue.
        if (adapter == null) {
            adapter = RequirementFieldsAdapter(
                requirement,
                object : RequirementFieldsAdapter.FieldChangeListener {
                    override fun onTextChanged(fieldName: String) {
                        // A tap on a text field becomes onFieldClicked, which opens a date picker
                        // or an editor depending on the field type.
                        presenter.onFieldClicked(fieldName)
                    }

                    override fun onCheckChanged(fieldName: String, checked: Boolean) {
                        presenter.onBooleanChanged(fieldName, checked)
                    }
                },
                currentValues,
            )
        }
        binding?.list?.adapter = adapter
    }

    override fun updateFieldValue(fieldName: String, value: String?) {
        // Does nothing if the requirement has not been shown yet.
        adapter?.updateFieldValue(fieldName, value)
    }

    override fun createAppPresenter(): CustomRequirementFragmentPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu callbacks would not be called and the done action would
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_custom_requirement, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CustomRequirementLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed; the adapter is kept.
        binding = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The safe call skips the flag if the inflated menu has no done item.
        menu.findItem(R.id.action_done)?.isEnabled = doneEnabled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            presenter.submit()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The divider is added to each newly created list, using the hint color and a 1dp line.
        binding?.list?.addItemDecoration(
            LineDividerDecoration(
                ResourcesCompat.getColor(
                    view.context.resources,
                    R.color.custom_field_hint_color, view.context.theme
                ),
                view.resources.getDimension(R.dimen._1dp)
            )
        )
    }
}
