/*
 * Combines the capture view with the one-shot requirement commands into a single view contract.
 */
package app.form.field

import app.di2.CaptureView

interface RequirementFieldsView : CaptureView, OneExecutionRequirementView
