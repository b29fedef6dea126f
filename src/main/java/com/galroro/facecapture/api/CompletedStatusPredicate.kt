/*
 * Passes only statuses whose summary is COMPLETED or FACE_ERROR, the final results trackFace
 * keeps.
 */
package com.galroro.facecapture.api

import io.reactivex.functions.Predicate

internal object CompletedStatusPredicate : Predicate<FaceStatus> {
    override fun test(status: FaceStatus) = status.summary == FaceStatus.Summary.COMPLETED
            || status.summary == FaceStatus.Summary.FACE_ERROR
}
