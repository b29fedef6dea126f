package cg

import app.di2.CaptureView
import phonechooser.PhoneChooserRouter

/**
 * The phone chooser screen (see PhoneChooserViewState).
 */
interface PhoneChooserView : CaptureView, PhoneChooserRouter
