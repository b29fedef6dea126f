// Stand-in for the Zendesk SDK, zendesk.core.JwtIdentity (not served here): only the members the app calls, written from its callers.
package zendesk.core;

public class JwtIdentity implements Identity {
    private final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }
}
