/*
 * Reads the language stored under PREFS_OS_LANGUAGE, in the preferences file that the store itself
 * names.
 */
package app.language;

import com.onesignal.OSSharedPreferences;

/**
 * {@link OSSharedPreferences} as source for getting current language.
 */
public class PrefsLanguageSource implements LanguageSource {

    private final OSSharedPreferences prefs;

    public PrefsLanguageSource(OSSharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public String getSavedLanguage() {
        // Falls back to "en" when no value is stored.
        return prefs.getString(prefs.getPreferencesName(), "PREFS_OS_LANGUAGE", "en");
    }
}
