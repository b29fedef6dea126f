/*
 * Builds the default ILivenessProcessor by wrapping the given NetworkModule in a
 * LivenessHttpClient and handing that to LivenessProcessor; each call creates new instances.
 */
package com.galroro.sdk.liveness

import app.network.NetworkModule
import com.galroro.sdk.liveness.api.LivenessHttpClient
import com.galroro.sdk.liveness.process.LivenessProcessor

class LivenessProcessorFactory {
    companion object {
        /**
         * @param folioHTTP from [NetworkModule]
         */
        @JvmStatic
        fun create(folioHTTP: NetworkModule): ILivenessProcessor {
            return LivenessProcessor(LivenessHttpClient(folioHTTP))
        }
    }
}
