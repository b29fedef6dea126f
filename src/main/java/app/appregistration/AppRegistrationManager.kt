/*
 * Contract for reading and observing registration status, feeding captured photos, controlling
 * capture and logging out.
 */
package app.appregistration

import android.graphics.Bitmap
import io.reactivex.Observable

interface AppRegistrationManager {
    val status: AppRegistrationStatus
    fun observeStatus(): Observable<AppRegistrationStatus>
    fun sendBitmap(bitmap: Bitmap)
    fun pauseCapture()
    fun resumeCapture()
    fun isCaptureActive(): Boolean
    fun logout()
}
