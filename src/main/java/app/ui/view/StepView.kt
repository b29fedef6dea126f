/*
 * A FrameLayout row for one numbered step, which switches its indicator icons, texts and name
 * colour by StepStatus. Its properties are observable delegates. Setting status, claimsValue or
 * conditions reruns updateViews, which works out every visibility again from the current state.
 * name, value and customAlertIcon update only their own view. The init block sets status and name
 * after the binding exists, so updateViews runs once during construction.
 */
package app.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.ui.binding.ProfileContactInformationBinding
import app.ui.util.CollectionUtils
import com.calrilin.R
import com.peldavo.app.ui.main.requests.RequirementsView
import com.peldavo.app.ui.main.requests.steps.StepStatus
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
class StepView(context: Context,
               attrs: AttributeSet? = null,
               defStyle: Int = 0,
               stepIndex: Int,
               initialStepName: String,
               private val stepArrowEnabled: Boolean = false,
               initialStatus: StepStatus = StepStatus.Blocked,
               private val isClaimsHidden: Boolean = false) :
        FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child. It is
     * declared before the delegates and init so their callbacks can reach it.
     */
    private val binding = ProfileContactInformationBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The callback fires on every assignment, even of the same status, and so reruns updateViews.
     */
    var status: StepStatus by Delegates.observable(initialStatus) { _, _, _ -> updateViews() }

    var name: String? by Delegates.observable(null) { _, _, newValue -> binding.stepName.text = newValue }

    var value: String? by Delegates.observable(null) { _, _, newValue -> binding.stepValue.text = newValue }

    var claimsValue: String? by Delegates.observable(null) { _, _, newValue ->
        binding.claimsText.text = newValue
        updateViews()
    }

    var conditions: List<RequirementsView.RequirementItem>? by Delegates.observable(null) { _, _, newValue ->
        binding.requirementsView.showSection(null, newValue, false)
        updateViews()
    }

    /**
     * Changes only the image. Visibility is still decided by updateViews, which shows this icon
     * only for Alert.
     */
    var customAlertIcon: Int? by Delegates.observable(null) { _, _, newValue ->
        // falls back to the default alert drawable
        binding.statusAlert.setImageResource(newValue ?: 2131231224)
    }

    /**
     * Passes stepIndex 0, so the badge reads "0", with null attrs, defStyle 0 and isClaimsHidden
     * false.
     */
    constructor(context: Context, initialStepName: String, stepArrowEnabled: Boolean, initialStatus: StepStatus)
            : this(context, null, 0, 0, initialStepName, stepArrowEnabled, initialStatus)

    init {
        binding.statusPending.text = stepIndex.toString()
        status = initialStatus
        name = initialStepName
    }

    private fun updateViews() {
        // Blocked and Declined disable the row; every other status enables it.
        isEnabled = status != StepStatus.Blocked && status != StepStatus.Declined
        // Claims text and requirements appear only while Pending, and only when isClaimsHidden is
        // false; for example, Pending with an empty claimsValue keeps the claims text gone.
        binding.claimsText.setVisible(!isClaimsHidden && !claimsValue.isNullOrEmpty() && status == StepStatus.Pending)
        binding.requirementsLayout.setVisible(!isClaimsHidden && !CollectionUtils.isEmpty(conditions) && status == StepStatus.Pending)
        // status.pending is a StepStatus member, separate from the Pending equality checks above.
        // It drives the badge, the arrow and the value text.
        binding.statusPending.setVisible(status.pending)
        binding.statusProgress.setVisible(status == StepStatus.InProgress)
        binding.statusAlert.setVisible(status == StepStatus.Alert)
        // Success and Shared both show the success icon.
        binding.statusSuccess.setVisible(status == StepStatus.Success || status == StepStatus.Shared)
        binding.statusDeclined.setVisible(status == StepStatus.Declined)
        // Needs stepArrowEnabled and a status that is not pending, Declined or Shared; for
        // example, Success shows the arrow and Shared does not.
        binding.imageArrow.setVisible(stepArrowEnabled && !status.pending && status != StepStatus.Declined && status != StepStatus.Shared)
        binding.stepValue.setVisible(!status.pending)
        if (status == StepStatus.Pending) {
            binding.stepName.setTextColor(ContextCompat.getColor(context, R.color.folio_bui_text_blue))
        } else {
            // Any status other than Pending uses a colour state list, which resolves against the
            // view's current state.
            binding.stepName.setTextColor(ContextCompat.getColorStateList(context, R.color.folio_bui_text_black_selector))
        }
    }

    private fun View.setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the given drawable in the success slot and hides three indicators, leaving
     * statusDeclined as it is. The next updateViews restores these visibilities but not the
     * success image.
     */
    fun setAlertIcon(@DrawableRes icon: Int) {
        binding.statusPending.visibility = View.GONE
        binding.statusProgress.visibility = View.GONE
        binding.statusAlert.visibility = View.GONE
        binding.statusSuccess.visibility = View.VISIBLE
        binding.statusSuccess.setImageResource(icon)
    }

    fun setArrowVisible(status: Boolean) {
        // updateViews never touches imageAlert, so this setting lasts across status changes.
        binding.imageAlert.visibility = if (status) View.VISIBLE else View.GONE
    }
}
