package app.belriza

/**
 * Flow context:
 * [StepOrigin] — the flow was started from a step,
 * [ScreenOrigin] — from a standalone screen.
 */
sealed class FlowOrigin {
    /**
     * StepOrigin routes to showChoiceFromStep; ScreenOrigin routes to showChoiceFromScreen.
     */
    object StepOrigin : FlowOrigin()
    object ScreenOrigin : FlowOrigin()
}
