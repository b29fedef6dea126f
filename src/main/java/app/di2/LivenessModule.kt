/*
 * Creates the liveness processor through its factory, handing it the injected network module.
 */
package app.di2

import app.network.NetworkModule
import com.galroro.sdk.liveness.ILivenessProcessor
import com.galroro.sdk.liveness.LivenessProcessorFactory

class LivenessModule {

    fun provideLivenessProcessor(
        folioHTTP: NetworkModule
    ): ILivenessProcessor = LivenessProcessorFactory.create(folioHTTP)

}
