/*
 * Contract for checking a face secret or a password, each returning whether it matches.
 */
package com.peldavo.app.ui.applock

interface AppLockChecker {
    fun verifyFaceSecret(faceSecret: String): Boolean

    fun verifyPassword(password: String): Boolean
}
