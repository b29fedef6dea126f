/*
 * Holds the value being edited for one custom field and decides when the done action is available.
 * On done, it validates the value and hands it to the injected customFieldManager, then navigates
 * back. The view's text watchers and radio callback feed currentValue through onTextChanged and
 * onEnumValueChanged.
 */
package com.peldavo.app.ui.main.requests.custom

import app.form.field.CustomRequirementView
import app.form.field.OneExecutionRequirementView
import app.requirements.presenter.CustomRequirementPresenter
import com.peldavo.app.data.model.CustomFieldType
import com.peldavo.app.data.model.CustomRequirementField
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class CustomFieldFragmentPresenter(val field: CustomRequirementField, private val required: Boolean, private var currentValue: String?): BaseAppRoutablePresenter<CustomRequirementView, OneExecutionRequirementView>() {

    @Inject
    lateinit var customFieldManager: CustomRequirementPresenter

    override fun getRouterClass() = OneExecutionRequirementView::class.java

    override fun inject() {
        appComponent.injectCustomFieldFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showField(field, required, currentValue)
        viewState.setLoading(isComplete())
    }

    /**
     * True when the field is optional or a value exists; an empty string counts as a value here,
     * so validateAndSave checks for emptiness again.
     */
    private fun isComplete() =
        !required || currentValue != null

    /**
     * For DATE and BOOLEAN nothing happens, so done neither saves nor navigates.
     */
    fun onDoneClicked() {
        when(field.type) {
            CustomFieldType.TEXT -> validateAndSave()
            CustomFieldType.ENUM -> saveEnumValue()
            CustomFieldType.NUMERIC -> validateAndSave()
            CustomFieldType.DATE -> {}
            CustomFieldType.BOOLEAN -> {}
        }
    }

    private fun saveEnumValue() {
        save()
    }

    /**
     * Example: with pattern [0-9]+, "12" saves but "12a" fails, since Regex.matches must cover the
     * whole input; an optional field left null skips the pattern check and saves null.
     */
    private fun validateAndSave() {
        // A required value is missing, or the value does not match the field's pattern
        val isWrong = (required && currentValue.isNullOrEmpty()) ||
                (currentValue != null && field.pattern != null && !Regex(field.pattern).matches(currentValue!!))
        if (isWrong) {
            viewState.showSaved()
        } else {
            save()
        }
    }

    private fun save() {
        customFieldManager.onRequirementField(field, currentValue)
        viewState.navigateBackOrFinish()
    }

    fun onEnumValueChanged(value: String?) {
        currentValue = value
        saveEnumValue()
    }

    fun onTextChanged(value: String?) {
        viewState.showEmptyState()

        currentValue = value
        viewState.setLoading(isComplete())
    }
}
