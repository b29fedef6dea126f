package app.influence2

import com.onesignal.influence.domain.OSInfluenceChannel

/**
 * Open base pairing an influence id with its OneSignal channel; subclasses can override both.
 */
open class InfluenceParams(
    open val influenceId: String,
    open val channel: OSInfluenceChannel
)
