// Stand-in for Firebase Cloud Messaging, FirebaseMessaging (not served here): only the members the app calls, written from its callers.
// Push delivery stand-in: hands out a token made on this machine (a new one after deleteToken);
// messages reach the app through FirebaseMessagingService.onMessageReceived, called by the run.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = "local-push-" + UUID.randomUUID();
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
