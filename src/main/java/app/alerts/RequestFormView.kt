/*
 * Joins CaptureView and RequestView into one view interface and adds no members of its own.
 */
package app.alerts

import app.di2.CaptureView

interface RequestFormView : CaptureView, RequestView
