package com.peldavo.app.ui.main.requests.handlers

import app.injection5.HandlerCallbacks
import app.request.steps.StepInfo

// Handlers of the request kinds' own steps (landing, C2P, purchase, indirect), each injected by its
// own AppComponent method. No Step kind plans them yet, so each is a base for its handler.

abstract class LandingStepHandler(stepInfo: StepInfo, handlerCallbacks: HandlerCallbacks, isCancellable: Boolean) :
    BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable)

abstract class C2PStepHandler(stepInfo: StepInfo, handlerCallbacks: HandlerCallbacks, isCancellable: Boolean) :
    BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable)

abstract class PurchaseStepHandler(stepInfo: StepInfo, handlerCallbacks: HandlerCallbacks, isCancellable: Boolean) :
    BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable)

abstract class IndirectStepHandler(stepInfo: StepInfo, handlerCallbacks: HandlerCallbacks, isCancellable: Boolean) :
    BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, isCancellable)
