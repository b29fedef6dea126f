// Stand-in for the Zendesk Support SDK, zendesk.support.UploadProvider (not served here): only the members the app calls, written from its callers.
// Keeps each uploaded file's content under a token it makes, and answers the token.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadProvider {
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        try {
            String token = UUID.randomUUID().toString();
            uploads.put(token, Files.readAllBytes(file.toPath()));
            if (callback != null) callback.onSuccess(new UploadResponse(token));
        } catch (IOException e) {
            if (callback != null) callback.onError(() -> "upload failed: " + e.getMessage());
        }
    }

    /** The content uploaded under [token] (what a run reads), or null. */
    public byte[] uploaded(String token) {
        return uploads.get(token);
    }
}
