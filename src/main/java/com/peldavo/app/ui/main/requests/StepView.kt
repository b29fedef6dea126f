/*
 * Custom view for one numbered step of a request: name, value, a status icon, optional claims text
 * and condition list, and an optional arrow. Setting status, claimsValue or conditions triggers
 * refresh, which recomputes every visibility from the current status and the constructor flags
 * claimsDisabled and showArrow. Child views are looked up lazily, so they can only be touched
 * after init has inflated the layout. showSuccessIcon, setAlertVisible and the popup methods
 * change views directly, outside that refresh.
 */
package com.peldavo.app.ui.main.requests

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galroro.baseui.view.PopupUtils
import com.calrilin.R
import com.peldavo.app.ViewIds
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.main.requests.steps.StepStatus.Alert
import com.peldavo.app.ui.main.requests.steps.StepStatus.Blocked
import com.peldavo.app.ui.main.requests.steps.StepStatus.Declined
import com.peldavo.app.ui.main.requests.steps.StepStatus.InProgress
import com.peldavo.app.ui.main.requests.steps.StepStatus.Pending
import com.peldavo.app.ui.main.requests.steps.StepStatus.Shared
import com.peldavo.app.ui.main.requests.steps.StepStatus.Success
import com.peldavo.app.ui.utils.isNullOrEmpty
import kotlin.properties.Delegates
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

@SuppressLint("ViewConstructor")
class StepView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    stepNumber: Int,
    initialStepName: String,
    private val showArrow: Boolean = false,
    initialStatus: StepStatus = StepStatus.Blocked,
    private val claimsDisabled: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment refreshes, even when the value is unchanged; the initial value given here
     * does not, so init assigns it again.
     */
    var status: StepStatus by Delegates.observable(initialStatus) { _, _, _ ->
        refresh()
    }

    var name: String? by Delegates.observable(null) { _, _, newValue ->
        name_TV.text = newValue
    }

    var value: String? by Delegates.observable(null) { _, _, newValue ->
        value_TV.text = newValue
    }

    var claimsValue: String? by Delegates.observable(null) { _, _, newValue ->
        claimsValue_TV.text = newValue
        refresh()
    }

    /**
     * Passes the list to the conditions view and refreshes, because the requirements block is
     * shown only for a non-empty list.
     */
    var conditions: List<RequirementsView.ConditionItem>? by Delegates.observable(null) { _, _, newValue ->
        conditions_view.set(null, newValue, false)
        refresh()
    }

    /**
     * Null restores the default step_alert drawable.
     */
    var customAlertIcon: Int? by Delegates.observable(null) { _, _, icon ->
        icon_alert_IV.setImageResource(icon ?: R.drawable.step_alert)
    }

    private val icon_alert_highlight_IV by lazy { findViewById<ImageView>(ViewIds.imageAlert) }

    private val claimsValue_TV by lazy { findViewById<TextView>(ViewIds.claimsText) }
    private val requirements_LL by lazy { findViewById<LinearLayout>(ViewIds.requirementsLayout) }
    private val conditions_view by lazy { findViewById<RequirementsView>(ViewIds.requirementsView) }
    private val status_pending_TV by lazy { findViewById<TextView>(ViewIds.statusPending) }
    private val value_TV by lazy { findViewById<TextView>(ViewIds.stepValue) }
    private val name_TV by lazy { findViewById<TextView>(ViewIds.stepName) }
    private val status_progress_MPB by lazy { findViewById<MaterialProgressBar>(ViewIds.statusProgress) }
    private val icon_alert_IV by lazy { findViewById<ImageView>(ViewIds.statusAlert) }
    private val icon_success_IV by lazy { findViewById<ImageView>(ViewIds.statusSuccess) }
    private val icon_declined_IV by lazy { findViewById<ImageView>(ViewIds.statusDeclined) }
    private val arrow_IV by lazy { findViewById<ImageView>(ViewIds.imageArrow) }
    private val info_FL by lazy { findViewById<FrameLayout>(ViewIds.statusLayout) }

    /**
     * Kept so that dismissPopup can close the window returned by showPopup.
     */
    private var popupWindow: PopupWindow? = null

    fun dismissPopup() {
        popupWindow?.dismiss()
        // Cleared so that a second dismissPopup call does nothing.
        popupWindow = null
    }

    init {
        // Inflation must come before the assignments below, because their observers and refresh
        // look up child views.
        FrameLayout.inflate(context, R.layout.layout_step_view, this)

        findViewById<TextView>(ViewIds.statusPending).text = "$stepNumber"

        status = initialStatus

        name = initialStepName
    }

    /**
     * Convenience constructor: the step number is 0, so the pending label reads 0, and claims stay
     * enabled.
     */
    constructor(
        context: Context,
        initialStepName: String,
        showArrow: Boolean,
        initialStatus: StepStatus
    ) : this(context, null, 0, 0, initialStepName, showArrow, initialStatus)


    private fun refresh() = refresh(this)

    private fun refresh(view: StepView) {
        view.apply {
            initView()
        }
    }

    private fun initView() {

        // Blocked and Declined steps are disabled; every other status leaves the view enabled.
        isEnabled = status != Blocked && status != Declined

        // Claims text and the requirements block appear only for a Pending step with claims
        // enabled and content to show.
        setVisible(claimsValue_TV, !claimsDisabled && !claimsValue.isNullOrEmpty() && status == Pending)

        setVisible(requirements_LL, !claimsDisabled && !conditions.isNullOrEmpty() && status == Pending)

        setVisible(status_pending_TV, status.isWaiting())

        setVisible(status_progress_MPB, status == InProgress)

        setVisible(icon_alert_IV, status == Alert)

        setVisible(icon_success_IV, status == Success || status == Shared)

        setVisible(icon_declined_IV, status == Declined)

        // Example: a Declined step with showArrow true shows the declined icon and no arrow, and
        // it is disabled.
        setVisible(arrow_IV, showArrow && !status.isWaiting() && status != Declined && status != Shared)

        setVisible(value_TV, !status.isWaiting())

        // Pending steps get a fixed blue name; other statuses use a colour state list.
        if (status == Pending)
            name_TV.setTextColor(ContextCompat.getColor(context, R.color.text_blue))
        else
            name_TV.setTextColor(ContextCompat.getColorStateList(context, R.color.text_black_selector))
    }

    private fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Sets visibilities directly without changing status, so the next refresh recomputes them,
     * though the chosen image stays on the success icon.
     */
    fun showSuccessIcon(iconRes: Int) {

        status_pending_TV.visibility = View.GONE
        status_progress_MPB.visibility = View.GONE
        icon_alert_IV.visibility = View.GONE
        icon_declined_IV.visibility = View.GONE
        icon_success_IV.visibility = View.VISIBLE
        icon_success_IV.setImageResource(iconRes)
    }

    fun setAlertVisible(visible: Boolean) {
        // The highlight image is separate from the status alert icon, and refresh never changes
        // it.
        icon_alert_highlight_IV.visibility = if (visible) VISIBLE else GONE
    }

    fun showPopup(text: String, popupClickListener: (StepView.() -> Unit)) {

        // The offset is read from the indent2 dimension and passed to the popup anchored on the
        // status layout.
        val indent = context.resources.getDimensionPixelSize(R.dimen.indent2)

        popupWindow = PopupUtils.showPopup(info_FL, text, 0, indent, popupClickListener = {
            popupClickListener.invoke(this)
        })
    }
}
