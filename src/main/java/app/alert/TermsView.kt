package app.alert

import app.di2.CaptureView
import terms.Router

/**
 * View of TermsConditionsActivity: the screen's errors and progress (CaptureView); as the terms
 * router it also adds the terms page.
 */
interface TermsView : CaptureView, Router
