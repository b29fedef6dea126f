// Stand-in for the Zendesk SDK, zendesk.core.Zendesk (not served here): only the members the app calls, written from its callers.
// Keeps the settings and identity it is given; provider() answers once init has run.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private ProviderStore providerStore;
    private Identity identity;
    private String zendeskUrl;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.providerStore = new ProviderStore();
    }

    public ProviderStore provider() {
        return providerStore;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }
}
