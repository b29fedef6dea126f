package docs.capture.core.feature

/**
 * Switches of the capture screens. The supporting documents section (proof of address, bank
 * statement, certificates) is offered: the build's DocumentCategory has the SUPPORTING category
 * and its types.
 */
object FeatureFlags {
    fun isSupportingDocumentsEnabled(): Boolean = true
}
