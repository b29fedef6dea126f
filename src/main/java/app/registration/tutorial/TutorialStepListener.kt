/*
 * The host activity implements this to learn that the continue button on a tutorial step was
 * tapped.
 */
package app.registration.tutorial

interface TutorialStepListener {
    fun onContinue()
}
