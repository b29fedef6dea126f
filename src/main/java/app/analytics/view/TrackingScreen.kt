/*
 * Merges capture view and tracking view contracts into one screen type.
 */
package app.analytics.view

import app.di2.CaptureView

interface TrackingScreen : CaptureView, TrackingView {}
