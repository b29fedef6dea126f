package app.items.view

import app.di2.CaptureView

/**
 * The payment-method chooser screen (see PaymentMethodViewState).
 */
interface PaymentMethodActivityView : CaptureView, ProgressView
