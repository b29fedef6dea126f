/*
 * A Moxy view type that adds nothing to CaptureView's commands.
 */
package app.alerts

import app.di2.CaptureView

interface ResultView : CaptureView {
}
