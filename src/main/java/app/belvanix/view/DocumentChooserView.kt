package app.belvanix.view

import app.di2.CaptureView

/**
 * The document chooser screen (see DocumentChooserViewState).
 */
interface DocumentChooserView : CaptureView, DocumentChooserPresenterContract
