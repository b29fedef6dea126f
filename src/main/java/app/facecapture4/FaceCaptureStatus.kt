/*
 * Keeps one persisted flag recording that face capture succeeded; it reads false until
 * markFaceCaptured, and nothing here resets it.
 */
package app.facecapture4

import app.core.support.PreferencesStore

class FaceCaptureStatus internal constructor(private val preferences: PreferencesStore) {

    companion object {
        private const val KEY_FACE_SUCCESSFULLY_CAPTURED = "key_face_successfully_captured"
    }

    val isFaceCaptured: Boolean
        get() = preferences.getBoolean(KEY_FACE_SUCCESSFULLY_CAPTURED, false)

    fun markFaceCaptured() {
        preferences.putBoolean(KEY_FACE_SUCCESSFULLY_CAPTURED, true)
    }
}
