/*
 * Screen contract for PurchaseFragment. Under AddToEndSingleStrategy, Moxy keeps only the latest
 * call of each view command for replay.
 */
package com.peldavo.app.ui.webview.payment

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PurchaseView : CaptureView
