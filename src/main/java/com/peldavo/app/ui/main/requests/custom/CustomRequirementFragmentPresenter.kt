/*
 * Holds the current value of every custom field of one requirement and decides when it can be
 * submitted. onFirstViewAttach fills fieldStates from the requirement's custom fields, marking a
 * field required when its name is in requiredFields, and subscribes to customFieldManager for
 * values edited elsewhere. Each change goes through setFieldValue, which stores the value, sends
 * it to the view and recomputes the done state. submit passes all collected values, in field
 * order, to customRequirementManager.
 */
package com.peldavo.app.ui.main.requests.custom

import app.di.providers.RequirementListener
import app.form.field.FieldValue
import app.form.field.InquiryRequirementView
import app.form.field.OneExecutionRequirementView
import app.requirements.presenter.CustomDataPresenter
import app.requirements.presenter.CustomRequirementPresenter
import com.galroro.sdk.entity.date.DateTimeUtils
import com.peldavo.app.data.model.CustomFieldType
import com.peldavo.app.data.model.CustomRequirementData
import com.peldavo.app.data.model.CustomRequirementField
import com.peldavo.app.data.model.CustomRequirementFieldData
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState
import java.util.Date
import java.util.LinkedHashMap

@InjectViewState
class CustomRequirementFragmentPresenter(val requirement: InquiryRequirement) :
    BaseAppRoutablePresenter<InquiryRequirementView, OneExecutionRequirementView>() {
    /**
     * Both managers are lateinit and filled through inject; using them before that throws.
     */
    lateinit var customRequirementManager: CustomDataPresenter

    lateinit var customFieldManager: CustomRequirementPresenter

    override fun inject() {
        appComponent.injectCustomRequirementFragmentPresenter(this)
    }

    override fun routerClass(): Class<OneExecutionRequirementView> = OneExecutionRequirementView::class.java

    /**
     * Insertion order follows requirement.customFields, so submit sends fields in that order.
     */
    private val fieldStates: MutableMap<String, FieldValue> = LinkedHashMap()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requirement.customFields.forEach {
            val required = requirement.requiredFields.contains(it.name)
            // Every field starts with a null value.
            fieldStates[it.name] = FieldValue(it, required, null)
        }
        addDisposable(
            customFieldManager.subscribeOnMain(object : RequirementListener {
                override fun onRequirementField(data: CustomRequirementField, value: String?) {
                    setFieldValue(data.name, value)
                }
            })
        )

        viewState.showRequirement(requirement, fieldStates)
        viewState.setLoading(allFieldsFilled())
    }

    override fun consumeBackPress(): Boolean {
        // Cancels pending custom data before the base back-press check.
        customRequirementManager.onReset()
        return super.consumeBackPress()
    }

    fun submit() {
        val fields = fieldStates.values.map { CustomRequirementFieldData(it.field.name, it.value) }
        customRequirementManager.onData(CustomRequirementData(fields))
        // Fields still null are sent with a null value.
        viewState.showContent()
    }

    fun onFieldClicked(fieldName: String) {
        val field = fieldStates[fieldName]
        field?.let {
            // DATE fields open the picker in the view; other types go to the router with the
            // required flag and current value, and nothing happens if router is null.
            if (it.field.type == CustomFieldType.DATE) {
                viewState.showMessage(fieldName)
            } else {
                router?.showField(it.field, it.required, it.value)
            }
        }
    }

    fun onBooleanChanged(fieldName: String, checked: Boolean?) {
        // true becomes "true", false becomes "false", and null clears the value.
        setFieldValue(fieldName, checked?.toString())
    }

    fun setDate(fieldName: String, date: Date?) {
        setFieldValue(fieldName, date?.let { DateTimeUtils.formatServerDate(it) })
    }

    fun setFieldValue(fieldName: String, value: String?) {
        // For an unknown name nothing is stored, but the view is still told and done is
        // recomputed.
        fieldStates[fieldName]?.value = value
        viewState.updateFieldValue(fieldName, value)
        viewState.setLoading(allFieldsFilled())
    }

    private fun allFieldsFilled(): Boolean {
        // With no custom fields this returns true, so done is enabled at once.
        return fieldStates.values.all { it.isSatisfied }
    }
}
