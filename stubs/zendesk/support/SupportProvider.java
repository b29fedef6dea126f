// Stand-in for the Zendesk Support SDK, zendesk.support.ProviderStore (SupportProvider) (not served here): only the members the app calls, written from its callers.
package zendesk.support;

public class SupportProvider {
    private final RequestProvider requestProvider = new RequestProvider();
    private final UploadProvider uploadProvider = new UploadProvider();

    public RequestProvider requestProvider() {
        return requestProvider;
    }

    public UploadProvider uploadProvider() {
        return uploadProvider;
    }
}
