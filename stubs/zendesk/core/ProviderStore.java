// Stand-in for the Zendesk SDK, zendesk.core.ProviderStore (not served here): only the members the app calls, written from its callers.
package zendesk.core;

public class ProviderStore {
    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
