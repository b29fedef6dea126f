/*
 * Picks a language source once, at construction, based on whether a stored language exists, and
 * exposes it through the most recently constructed instance.
 */
package app.language;

import com.onesignal.OSSharedPreferences;

public class LanguageManager {

    private LanguageSource source;
    private static LanguageManager instance;

    public LanguageManager(OSSharedPreferences storageManager) {
        instance = this;
        // A stored language selects the prefs-backed source, otherwise the default one is used
        if (storageManager.getString(storageManager.getPreferencesName(), "PREFS_OS_LANGUAGE", null) != null) {
            source = new PrefsLanguageSource(storageManager);
        } else {
            source = new DefaultLanguageSource();
        }
    }

    /**
     * Returns null until a LanguageManager has been constructed; each later construction replaces
     * the instance.
     */
    public static LanguageManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return source.getSavedLanguage();
    }
}
