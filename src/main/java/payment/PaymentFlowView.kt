package payment

import app.di2.CaptureView

/**
 * Combines the capture, navigation and result commands into one view interface.
 */
interface PaymentFlowView : CaptureView,
    PaymentNavigator,
    PaymentResultView
