package com.galroro.camera.support

import android.app.Activity

/**
 * Opens the support contact form from a capture screen. subject is a string resource for the
 * message subject (0: none) and description text added to the message, such as a tracking id.
 */
interface ContactSupportManager {
    fun openContactSupport(activity: Activity, subject: Int = 0, description: String? = null)
}
