/*
 * Supplies the full height that HeightAnimator expands to and scales collapse durations against.
 */
package app.core.support

interface OriginalHeightProvider {
    val originalHeight: Int
}
