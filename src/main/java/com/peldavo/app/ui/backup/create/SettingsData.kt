/*
 * Maps the two backup settings between a Gson-serialized object and the preferences store:
 * saveToPrefs writes them, with Wi-Fi-only falling back to true when the flag is null, and load
 * reads them back with the same default.
 */
package com.peldavo.app.ui.backup.create

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.core.support.PreferencesStore

@Keep
data class SettingsData(
  @SerializedName("defaultBackupEmail") val defaultBackupEmail: String?,
  @SerializedName("useWiFiOnly") val useWiFiOnly: Boolean?,
) {

  fun saveToPrefs(preferences: PreferencesStore) {
    preferences.putString("backup.selected.email", defaultBackupEmail)
    preferences.putBoolean("backup.wifi_only", useWiFiOnly?:true)
  }

  companion object {

    fun load(preferences: PreferencesStore) =
        SettingsData(
            preferences.getStringOrDefault("backup.selected.email"),
            preferences.getBoolean("backup.wifi_only", true)
        )

  }
}
