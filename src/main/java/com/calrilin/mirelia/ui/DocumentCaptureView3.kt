package com.calrilin.mirelia.ui

import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.ui.DetectionView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The capture screen without rectification: a plain photo of the document, with the hint and
 * contact support.
 */
interface DocumentCaptureView3 : DetectionView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun stopPreview()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHintPopup()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissHintPopup()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openContactSupport(contactSupportManager: ContactSupportManager)
}
