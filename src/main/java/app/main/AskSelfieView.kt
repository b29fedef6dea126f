package app.main

import app.di2.CaptureView
import selfie.AskSelfieRouter

/**
 * The ask-selfie screen (see AskSelfieViewStateProxy).
 */
interface AskSelfieView : CaptureView, AskSelfieRouter
