/*
 * Copies plain text to the clipboard and records in preferences whether the copy hint is still
 * needed.
 */
package app.ui.util

import android.content.ClipData
import android.content.ClipboardManager
import app.core.support.PreferencesStore

class ClipboardCopier(private val clipboardManager: ClipboardManager, private val preferences: PreferencesStore) {

    internal companion object {
        const val PREF_HINT_CLICK_TO_COPY = "document.click.to.copy.hint"
    }

    /**
     * Defaults to true until either copyToClipboard or dismissHint writes false.
     */
    fun shouldShowHint(): Boolean {
        return preferences.getBoolean(PREF_HINT_CLICK_TO_COPY, true)
    }

    fun copyToClipboard(label: String, value: String) {
        val clip = ClipData.newPlainText(label, value)
        clipboardManager.setPrimaryClip(clip)

        // A successful copy also counts as having seen the hint.
        preferences.putBoolean(PREF_HINT_CLICK_TO_COPY, false)
    }

    fun dismissHint() {
        preferences.putBoolean(PREF_HINT_CLICK_TO_COPY, false)
    }
}
