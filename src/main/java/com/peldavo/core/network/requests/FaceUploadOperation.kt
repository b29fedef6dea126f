package com.peldavo.core.network.requests

/**
 * Why a face photo is uploaded; its name is sent as the "operation" of the face upload
 * (FaceUploadOperationData).
 */
enum class FaceUploadOperation {
    REGISTRATION,
    FACE_UNLOCK,
    BACKUP_RESTORING,
    FACE_CHANGE,
    FACE_MATCH
}
