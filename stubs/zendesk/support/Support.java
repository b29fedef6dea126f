// Stand-in for the Zendesk Support SDK, zendesk.support.Support (not served here): only the members the app calls, written from its callers.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private SupportProvider provider;

    public void init(Zendesk zendesk) {
        if (provider == null) provider = new SupportProvider();
    }

    public SupportProvider provider() {
        return provider;
    }
}
