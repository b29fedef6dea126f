package app.items.view

import app.di2.CaptureView

/**
 * Combines capture and progress commands and adds no members of its own.
 */
interface ScreenView : CaptureView, ProgressView
