package app.alert

import app.di2.CaptureView

/**
 * View of the terms page (TermsConditionsFragment): errors and progress only, the page itself is a
 * WebView.
 */
interface AlertView : CaptureView
