/*
 * Moxy view contract for the requirement form. The first three commands use AddToEndStrategy and
 * are all kept for replay on reattach, while showMessage runs once and is not replayed.
 */
package app.form.field

import app.di2.CaptureView
import com.peldavo.app.data.model.InquiryRequirement
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface InquiryRequirementView : CaptureView {

    @StateStrategyType(AddToEndStrategy::class)
    fun showRequirement(requirement: InquiryRequirement, fieldValuesMap: Map<String, FieldValue>)

    @StateStrategyType(AddToEndStrategy::class)
    fun updateFieldValue(fieldName: String, value: String?)

    @StateStrategyType(AddToEndStrategy::class)
    fun setLoading(loading: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}
