/*
 * Merges CaptureView and EmailListView into one view contract that adds no members of its own.
 */
package app.email.chooser

import app.di2.CaptureView

interface CombinedEmailView : CaptureView, EmailListView {
}
