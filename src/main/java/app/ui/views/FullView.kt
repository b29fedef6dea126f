/*
 * Joins the capture and analytics view contracts into one view type.
 */
package app.ui.views

import app.di2.CaptureView

interface FullView : CaptureView, AnalyticsView
