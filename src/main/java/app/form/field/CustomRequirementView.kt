/*
 * Moxy view contract for a screen showing one custom field. Every command uses
 * AddToEndSingleStrategy, so only the latest call of each command is replayed when the view
 * reattaches.
 */
package app.form.field

import app.di2.CaptureView
import com.peldavo.app.data.model.CustomRequirementField
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CustomRequirementView : CaptureView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showField(field: CustomRequirementField, required: Boolean, value: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(loading: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSaved()
}
