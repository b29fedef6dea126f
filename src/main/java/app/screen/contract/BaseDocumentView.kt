package app.screen.contract

import app.alert.AlertView

/**
 * Adds no members of its own beyond those of CaptureView (through AlertView, whose view state it uses).
 */
interface BaseDocumentView : AlertView
