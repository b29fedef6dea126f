package app.alerts

import app.di2.CaptureView

interface StepView : CaptureView {
}
