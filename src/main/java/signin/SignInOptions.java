/*
 * Immutable sign-in options with a shared DEFAULT_OPTIONS instance. The constructor assigns only
 * false and null, so every instance holds the same field values whatever it was built with.
 */
package signin;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Api;

import util.EqualityUtils;

public final class SignInOptions implements Api.ApiOptions {

    @RecentlyNonNull
    public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null,
            null);

    /**
     * Each field is final and set once in the constructor, and none has a getter here.
     */
    private final boolean forceAccountChooser;
    private final boolean forceCodeExchange;
    private final String serverClientId;
    private final boolean offlineAccess;
    private final boolean forceConsent;
    private final String accountName;
    private final String hostedDomain;
    private final Long sessionExpiry;
    private final Long tokenExpiry;

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SignInOptions)) return false;
        SignInOptions other = (SignInOptions) o;
        // forceAccountChooser is false in every instance, so this first test always holds for two
        // instances. The result then rests on the five EqualityUtils.equal(null, null) calls,
        // which take no input from either object.
        return this.forceAccountChooser == other.forceAccountChooser
                && EqualityUtils.equal(null, null)
                && EqualityUtils.equal(null, null)
                && EqualityUtils.equal(null, null)
                && EqualityUtils.equal(null, null)
                && EqualityUtils.equal(null, null);

    }

    @Override
    public final int hashCode() {
        // The arguments are constants rather than fields, so every instance gets the same hash, in
        // line with their identical field values.
        return EqualityUtils.hash(Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE,
                Boolean.FALSE, null, null, null, null);
    }

    // The arguments are ignored; every field keeps its default value.
    SignInOptions(boolean forceAccountChooser, boolean forceCodeExchange, String serverClientId,
                  boolean offlineAccess, String accountName, String hostedDomain, boolean forceConsent, Long sessionExpiry, Long tokenExpiry,
                  DisabledNotificationStrategy notificationsStrategy) {
        this.forceAccountChooser = false;
        this.forceCodeExchange = false;
        this.serverClientId = null;
        this.offlineAccess = false;
        this.forceConsent = false;
        this.accountName = null;
        this.hostedDomain = null;
        this.sessionExpiry = null;
        this.tokenExpiry = null;
    }
}
