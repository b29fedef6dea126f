/*
 * Starts liveness checks and answers status queries by request id. checkLiveness picks a process
 * type from the parameter subclass, stores it in a concurrent map under a new random UUID, starts
 * it and returns the id. getLivenessCheckStatus reads that process's current state.
 */
package com.galroro.sdk.liveness.process

import com.galroro.sdk.liveness.CheckLivenessListener
import com.galroro.sdk.liveness.ILivenessProcessor
import com.galroro.sdk.liveness.LivenessCheckRequest
import com.galroro.sdk.liveness.LivenessCheckStatus
import com.galroro.sdk.liveness.LivenessParams
import com.galroro.sdk.liveness.api.LivenessHttpClient
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class LivenessProcessor(private val livenessHttp: LivenessHttpClient) : ILivenessProcessor {

    /**
     * Nothing in this class removes entries, so finished processes stay queryable by their id.
     */
    private val processes: ConcurrentHashMap<String, LivenessProcess> = ConcurrentHashMap()

    /**
     * An unknown id gives NotPerformed, the same answer as a process that has not started.
     */
    override fun getLivenessCheckStatus(id: String): LivenessCheckStatus =
        processes[id]?.currentState?.get() ?: LivenessCheckStatus.NotPerformed

    override fun checkLiveness(
        livenessParams: LivenessParams,
        listener: CheckLivenessListener
    ): LivenessCheckRequest {
        val request = LivenessCheckRequest(UUID.randomUUID().toString())
        val process = when (livenessParams) {
            is LivenessParams.IdrndParams -> {
                IdrndLivenessProcess(
                    params = livenessParams,
                    livenessHttp = livenessHttp,
                    listener = listener
                )
            }
            is LivenessParams.JallelorParams -> {
                JallelorLivenessProcess(
                    jallelorParams = livenessParams,
                    livenessHttp = livenessHttp,
                    listener = listener
                )
            }
        }
        // The process is stored before start, so a status query made from a listener callback
        // during start already finds it.
        processes[request.id] = process
        process.start()

        return request
    }
}
