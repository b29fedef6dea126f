/*
 * Renders one verification step as a row with a name, a step-type icon, a caption, a field
 * description, a requirement list and one status indicator. Each observable property writes its
 * own part of the layout, and most of them then call updateViews. updateViews recomputes the
 * enabled state and every visibility from status, compact, step, claimsValue and conditions, then
 * picks the icon through updateIcon. Only one popup above the row is held at a time, and
 * dismissPopup must clear it before another can be created.
 */
package app.capture.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.ui.binding.StepViewBinding
import app.ui.util.CollectionUtils
import app.ui.widget.PopupUtils
import com.calrilin.R
import com.peldavo.app.ui.main.requests.RequirementsView
import com.peldavo.app.ui.main.requests.steps.Step
import com.peldavo.app.ui.main.requests.steps.StepStatus
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
class RequirementStepView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int,
        initialStepName: String,
        flag: Boolean = false,
        initialStatus: StepStatus = StepStatus.Blocked,
        private val compact: Boolean = false,
        private val step: Step = Step.Custom
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is inflated and attached before any property delegate below, so the change callbacks
     * fired from init can already reach the views.
     */
    private val binding = StepViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var popupWindow: PopupWindow? = null

    /**
     * Every assignment re-runs updateViews, even one of the same value, because observable calls
     * back without comparing the old and new values.
     */
    var status: StepStatus by Delegates.observable(initialStatus) { _, _, _ ->
        updateViews()
    }

    var name: String? by Delegates.observable<String?>(null) { _, _, new ->
        binding.stepName.text = new
    }

    var value: String? by Delegates.observable<String?>(null) { _, _, new ->
        binding.claimsText.text = if ((status == StepStatus.Success || status == StepStatus.Shared) && new.isNullOrEmpty()) {
            context.getString(R.string.verified_document_title)
        } else new

        updateViews()
    }

    var claimsValue: String? by Delegates.observable<String?>(null) { _, _, new ->
        binding.stepFieldsDescription.visibility = if (new.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both value and claimsValue write claimsText, and outside Success and Shared the later
        // assignment wins: value "A" then claimsValue "B" shows "B". Changing status alone never
        // rewrites this text, only its visibility.
        if (status != StepStatus.Success && status != StepStatus.Shared) {
            binding.claimsText.text = new
        }

        updateViews()
    }

    var conditions: List<RequirementsView.RequirementItem>? by Delegates.observable<List<RequirementsView.RequirementItem>?>(null) { _, _, new ->
        binding.requirementsView.showSection(null, new, false)
        updateViews()
    }

    /**
     * Null restores the default warning drawable; the icon only appears when updateViews shows
     * statusAlert for Alert status.
     */
    var customAlertIcon: Int? by Delegates.observable<Int?>(null) { _, _, new ->
        binding.statusAlert.setImageResource(new ?: R.drawable.ic_warning)
    }

    /**
     * The delegates start from their initial values without calling back, so these assignments are
     * what first run updateViews and fill stepName.
     */
    init {
        this.status = initialStatus
        this.name = initialStepName
    }

    fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun showPopup(text: String, popupClickListener: (RequirementStepView) -> Unit) {
        // While a popup is held, further calls are ignored, even with different text.
        if (popupWindow == null) {
            val padding = resources.getDimensionPixelSize(R.dimen.indent2)
            popupWindow = PopupUtils.showAbove(binding.root, text, 0, padding) {
                popupClickListener.invoke(this)
            }
        }
    }

    private fun updateViews() {
        // Blocked and Declined rows are disabled; every other status, Alert and InProgress
        // included, leaves the row enabled.
        isEnabled = status != StepStatus.Blocked && status != StepStatus.Declined

        val isSuccess = status == StepStatus.Success || status == StepStatus.Shared

        // In compact mode the caption shows only on success: compact with Shared still shows it,
        // while compact with InProgress hides it whatever claimsValue holds.
        setVisible(binding.claimsText, (!compact && !claimsValue.isNullOrEmpty()) || isSuccess)
        // Email and Phone steps never show the field description.
        setVisible(binding.stepFieldsDescription, !compact && !claimsValue.isNullOrEmpty() && !isSuccess && step != Step.Email && step != Step.Phone)
        // Condition lists are hidden for Selfie, Liveness and VideoVerification steps, for
        // successful steps and in compact mode.
        setVisible(binding.requirementsLayout, !compact && !CollectionUtils.isNullOrEmpty(conditions) && step != Step.Selfie && step != Step.Liveness && step != Step.VideoVerification && !isSuccess)
        setVisible(binding.statusProgress, status == StepStatus.InProgress)
        setVisible(binding.statusAlert, status == StepStatus.Alert)
        setVisible(binding.statusSuccess, isSuccess)

        binding.stepName.setTextColor(ContextCompat.getColor(context, R.color.folio_bui_text_black_selector))

        updateIcon()
    }

    private fun updateIcon() {
        val isSuccess = status == StepStatus.Success || status == StepStatus.Shared

        // ProfileFacePhoto shares the selfie icons, and any step not listed here, such as Custom,
        // falls back to the custom icons.
        val iconResId = when (step) {
            Step.ProfileFacePhoto,
            Step.Selfie -> if (isSuccess) {
                R.drawable.ic_selfie_checked
            } else {
                R.drawable.ic_selfie_unchecked
            }
            Step.Liveness -> if (isSuccess) {
                R.drawable.ic_liveness_checked
            } else {
                R.drawable.ic_liveness_unchecked
            }
            Step.VideoVerification -> if (isSuccess) {
                R.drawable.ic_liveness_video_checked
            } else {
                R.drawable.ic_liveness_video_unchecked
            }
            Step.Document -> if (isSuccess) {
                R.drawable.ic_photoid_checked
            } else {
                R.drawable.ic_photoid_unchecked
            }
            Step.Payment -> if (isSuccess) {
                R.drawable.ic_pay_checked
            } else {
                R.drawable.ic_pay_unchecked
            }
            Step.Phone -> if (isSuccess) {
                R.drawable.ic_mobilenumber_checked
            } else {
                R.drawable.ic_mobilenumber_unchecked
            }
            Step.Email -> if (isSuccess) {
                R.drawable.ic_email_checked
            } else {
                R.drawable.ic_email_unchecked
            }
            Step.Address -> if (isSuccess) {
                R.drawable.ic_address_checked
            } else {
                R.drawable.ic_address_unchecked
            }
            else -> if (isSuccess) {
                R.drawable.ic_custom_checked
            } else {
                R.drawable.ic_custom_unchecked
            }
        }
        binding.stepType.setImageResource(iconResId)
    }

    private fun setVisible(view: View, flag: Boolean) {
        view.visibility = if (flag) View.VISIBLE else View.GONE
    }
}
