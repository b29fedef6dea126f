/*
 * Display data for one chooser row. Only title and isSelected are required, and subtitle defaults
 * to -1.
 */
package app.chooser

import com.peldavo.app.ui.main.requests.steps.StepStatus

data class ChooserItem(
        val title: String,
        val isSelected: Boolean,
        val status: StepStatus = StepStatus.Success,
        val subtitle: Int = -1,
        val isEnabled: Boolean = true,
        val iconRes: Int? = null)
