/*
 * Joins the capture view with the wallet progress and error commands.
 */
package app.ui.alerts

import app.di2.CaptureView

interface WalletView : CaptureView, WalletStatusView
