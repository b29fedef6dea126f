/*
 * Declares string value storage, token and user id lookup, and getters for a PasswordKeyStore and
 * a FaceSecretStore.
 */
package com.peldavo.app.data

interface SettingsStore {

    fun setValue(value: String)

    fun removeValue(key: String)

    fun getToken(): String?

    fun getUserId(): String?

    fun getSession(): PasswordKeyStore

    fun getConfig(): FaceSecretStore
}
