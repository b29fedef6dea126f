package app.belriza

/**
 * Shows the accepted or pending choice on the view, depending on where the flow started.
 */
fun ChoiceResultView.routeChoice(
    isAccepted: Boolean,
    animated: Boolean,
    fromStep: FlowOrigin = FlowOrigin.ScreenOrigin
) {
    // A false isAccepted maps to PendingChoice, never DeclineChoice, so this route cannot yield a
    // declined choice.
    val choice = if (isAccepted) {
        ConfirmChoice.AcceptChoice
    } else {
        ConfirmChoice.PendingChoice
    }
    when (fromStep) {
        is FlowOrigin.ScreenOrigin ->
            showChoiceFromScreen(choice, animated)

        is FlowOrigin.StepOrigin ->
            showChoiceFromStep(choice, animated)
    }
}
