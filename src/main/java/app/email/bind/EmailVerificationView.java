package app.email.bind;

import app.di2.CaptureView;

/**
 * Joins CaptureView and NavigationView into the single view type that EmailVerificationViewState
 * implements.
 */
public interface EmailVerificationView extends CaptureView, NavigationView {}
