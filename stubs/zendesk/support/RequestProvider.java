// Stand-in for the Zendesk Support SDK, zendesk.support.RequestProvider (not served here): only the members the app calls, written from its callers.
// Keeps every ticket it is given (in memory, for this run) and answers it back with an id.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestProvider {
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public void createRequest(CreateRequest request, ZendeskCallback<Request> callback) {
        Request created = new Request(String.valueOf(requests.size() + 1), request);
        requests.add(created);
        if (callback != null) callback.onSuccess(created);
    }

    /** The tickets created in this run (what a run reads; the SDK's agents see them). */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }
}
