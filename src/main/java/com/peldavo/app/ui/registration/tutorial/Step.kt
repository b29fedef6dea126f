/*
 * Lists the tutorial pages in display order, each with its picture, heading and message resources.
 * Ordinals double as pager positions and tab indexes in RegistrationTutorialActivity, where
 * STEP_THIRD is treated as the last page. Reordering or adding entries therefore changes
 * navigation.
 */
package com.peldavo.app.ui.registration.tutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calrilin.R

enum class Step(
    @DrawableRes val imageId: Int,
    @StringRes val titleId: Int,
    @StringRes val messageId: Int
) {
    STEP_FIRST(R.drawable.ic_first_step, R.string.meet_tutorial_tip_header1, R.string.meet_tutorial_tip_message1),
    STEP_SECOND(R.drawable.ic_second_step, R.string.meet_tutorial_tip_header2, R.string.meet_tutorial_tip_message2),
    STEP_THIRD(R.drawable.ic_third_step, R.string.meet_tutorial_tip_header3, R.string.meet_tutorial_tip_message3)
}
