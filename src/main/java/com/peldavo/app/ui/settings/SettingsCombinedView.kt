package com.peldavo.app.ui.settings

import app.di2.CaptureView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/** Комбинированный контракт представления для экрана настроек. */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SettingsCombinedView : CaptureView, SettingsRouterView
