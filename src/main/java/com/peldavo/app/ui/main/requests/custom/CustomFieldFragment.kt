/*
 * Shows one custom requirement field inside the layout's container and passes the user's input to
 * CustomFieldFragmentPresenter. The factory packs the field, its required flag and its current
 * value into arguments, and onCreate unpacks them so that createPresenter can build the presenter.
 * The presenter then calls showField, which inflates a text, radio or numeric holder. Input comes
 * back through text watchers or the radio callback. The presenter answers through setLoading,
 * showEmptyState and showSaved, which switch the done menu item on or off and set or clear the
 * field's error.
 */
package com.peldavo.app.ui.main.requests.custom

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.di.BaseMvpFragment
import app.form.field.CustomRequirementView
import app.form.field.FieldViewHolder
import app.form.field.NumericFieldHolder
import app.form.field.OneExecutionRequirementView
import app.form.field.RadioFieldViewHolder
import app.form.field.TextFieldViewHolder
import app.status.SimpleTextWatcher
import app.ui.binding.CustomFieldBinding
import app.ui.binding.TextFieldBinding
import com.calrilin.R
import com.peldavo.app.data.model.CustomFieldType
import com.peldavo.app.data.model.CustomRequirementField
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomFieldFragment: BaseMvpFragment<CustomRequirementView, OneExecutionRequirementView>(), CustomRequirementView {

    companion object Factory {

        /**
         * The three values travel as fragment arguments so they survive re-creation of the
         * fragment; the keys must match those read in onCreate, and currentValue may be null.
         */
        fun newInstance(field: CustomRequirementField, required: Boolean, currentValue: String?): CustomFieldFragment {
            val fragment = CustomFieldFragment()
            val args = Bundle().apply {
                putParcelable("EXTRA.CUSTOM_FIELD", field)
                putBoolean("EXTRA.CUSTOM_FIELD_REQUIRED", required)
                putString("EXTRA.CUSTOM_FIELD_CURRENT_VALUE", currentValue)
            }
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: CustomFieldFragmentPresenter

    /**
     * Non-null only between onCreateView and onDestroyView, and showField takes the container for
     * new field views from it.
     */
    private var binding: CustomFieldBinding? = null

    /**
     * Holds the last value given to setLoading; onPrepareOptionsMenu applies it to the done item.
     */
    private var doneEnabled = false
    /**
     * Holder of the field shown now, used to set or clear its error; it stays null for DATE and
     * BOOLEAN fields, which get no view.
     */
    private var fieldView: FieldViewHolder? = null
    private lateinit var field: CustomRequirementField
    private var required = false
    private var currentValue: String? = null

    override fun createAppPresenter(): CustomFieldFragmentPresenter = presenter

    /**
     * Called through the presenter binder when Moxy needs a new presenter; it reads the lateinit
     * field, so the arguments must already be unpacked.
     */
    @ProvidePresenter
    fun createPresenter(): CustomFieldFragmentPresenter = CustomFieldFragmentPresenter(field, required, currentValue)

    private fun createTextView(parent: ViewGroup?, field: CustomRequirementField, required: Boolean, currentValue: String?): TextFieldViewHolder {
        // Passing true attaches the inflated layout to parent at once, whereas the enum view is
        // added by hand.
        val fieldBinding = TextFieldBinding.inflate(LayoutInflater.from(context), parent, true)
        val fieldHolder = TextFieldViewHolder(fieldBinding, field, required, currentValue)
        // Every edit, including clearing the box, sends the whole text to the presenter, so an
        // empty box arrives as an empty string.
        fieldBinding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter.onTextChanged(s.toString())
            }
        })
        return fieldHolder
    }

    private fun createEnumView(parent: ViewGroup?, field: CustomRequirementField, required: Boolean, currentValue: String?) =
        LayoutInflater.from(context).inflate(R.layout.layout_custom_field_enum, parent, false).let { view ->
            RadioFieldViewHolder(view, field, required, currentValue) { presenter.onEnumValueChanged(it) }.also { parent?.addView(view) }
        }

    private fun createNumericView(parent: ViewGroup?, field: CustomRequirementField, required: Boolean, currentValue: String?): TextFieldViewHolder {
        val fieldBinding = TextFieldBinding.inflate(LayoutInflater.from(context), parent, true)
        // NumericFieldHolder is returned where a TextFieldViewHolder is expected, and its input is
        // wired to onTextChanged just as for text fields.
        val fieldHolder = NumericFieldHolder(fieldBinding, field, required, currentValue)
        fieldBinding.editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                presenter.onTextChanged(s.toString())
            }
        })
        return fieldHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate because createPresenter reads the lateinit
        // field, and reading it before assignment throws; the !! throws if the field argument is
        // missing.
        arguments?.apply {
            field = getParcelable("EXTRA.CUSTOM_FIELD")!!
            required = getBoolean("EXTRA.CUSTOM_FIELD_REQUIRED")
            currentValue = getString("EXTRA.CUSTOM_FIELD_CURRENT_VALUE")
        }

        super.onCreate(savedInstanceState)

        // Enum fields save on selection, so only the other types get the done menu.
        if (field.type != CustomFieldType.ENUM) {
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_custom_requirement, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CustomFieldBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        fieldView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_done) {
            presenter.onDoneClicked()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs again after each invalidateOptionsMenu call from setLoading; the safe call copes
        // with a menu that has no done item.
        menu.findItem(R.id.action_done)?.isEnabled = doneEnabled
    }

    override fun setLoading(enabled: Boolean) {
        // The flag enables the done item: the presenter passes isComplete(), so for a required
        // field it turns true once a value exists.
        doneEnabled = enabled
        activity?.invalidateOptionsMenu()
    }

    override fun showEmptyState() {
        // Clears the field's error; the presenter calls this on every text change so that an old
        // error disappears while the user types.
        fieldView?.setError(null)
    }

    override fun showSaved() {
        // Shows the wrong-value error under the field; the presenter calls this when validation
        // fails after done.
        fieldView?.setError(getString(R.string.wrong_value))
    }

    override fun showField(field: CustomRequirementField, required: Boolean, currentValue: String?) {
        // Each call adds a new holder to the container and replaces the reference; DATE and
        // BOOLEAN leave fieldView null.
        fieldView = when(field.type) {
            CustomFieldType.TEXT -> createTextView(binding?.container, field, required, currentValue)
            CustomFieldType.ENUM -> createEnumView(binding?.container, field, required, currentValue)
            CustomFieldType.NUMERIC -> createNumericView(binding?.container, field, required, currentValue)
            CustomFieldType.DATE -> null
            CustomFieldType.BOOLEAN -> null
        }
    }



}
