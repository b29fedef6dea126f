// Stand-in for the Zendesk Support SDK, zendesk.support.Request (not served here): only the members the app calls, written from its callers.
package zendesk.support;

import java.util.List;

public class Request {
    private final String id;
    private final String subject;
    private final String description;
    private final List<String> attachmentTokens;

    Request(String id, CreateRequest from) {
        this.id = id;
        this.subject = from.getSubject();
        this.description = from.getDescription();
        this.attachmentTokens = from.getAttachments();
    }

    public String getId() { return id; }
    public String getSubject() { return subject; }
    public String getDescription() { return description; }
    public List<String> getAttachments() { return attachmentTokens; }
}
