/*
 * Tests a character sequence against metadata, with a flag passed to implementations.
 */
package phonenumber;

import com.google.i18n.phonenumbers.l_2;

public interface NumberMatcher {
    boolean matches(CharSequence input, l_2 metadata, boolean allowMissingGroups);
}
