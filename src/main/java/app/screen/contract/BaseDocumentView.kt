package app.screen.contract

import app.di2.CaptureView

/**
 * Adds no members of its own beyond those of CaptureView.
 */
interface BaseDocumentView : CaptureView
