/*
 * Matches input against the regex string that metadata.a() returns. Each instance compiles these
 * strings through its own cache of up to 100 patterns.
 */
package phonenumber;

import com.google.i18n.phonenumbers.l_2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CachedRegexMatcher implements NumberMatcher {

    private final PatternCache patternCache;

    private CachedRegexMatcher() {
        patternCache = new PatternCache(100);
    }

    public static NumberMatcher create() {
        return new CachedRegexMatcher();
    }

    private static boolean matchesPattern(CharSequence input, Pattern pattern,
                                          boolean allowMissingData) {
        Matcher matcher = pattern.matcher(input);
        if (!matcher.lookingAt()) {
            return false;
        }

        // Reached only when a prefix matches. A full match gives true; otherwise allowMissingData
        // decides. For example, "\d{3}" on "12345" matches only as a prefix, so the result equals
        // the flag.
        return matcher.matches() || allowMissingData;
    }

    @Override
    public boolean matches(CharSequence input, l_2 metadata,
                           boolean allowMissingData) {
        String regex = metadata.a();
        // An empty regex never matches and is neither compiled nor cached.
        if (regex.length() == 0) {
            return false;
        }

        Pattern pattern = patternCache.getPattern(regex);
        return matchesPattern(input, pattern, allowMissingData);
    }
}
