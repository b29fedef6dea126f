// Stand-in for the Zendesk SDK, zendesk.core.PushRegistrationProvider (not served here): only the members the app calls, written from its callers.
package zendesk.core;

import com.zendesk.service.ZendeskCallback;

public class PushRegistrationProvider {
    private String identifier;

    /** Keeps the device identifier and answers it back at once. */
    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        this.identifier = identifier;
        if (callback != null) callback.onSuccess(identifier);
    }
}
