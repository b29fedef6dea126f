// Stand-in for Firebase Cloud Messaging, FirebaseMessaging (not served here): only the members the app calls, written from its callers.
// Push delivery stand-in: hands out a token made on this machine (a new one after deleteToken) and, as FCM does, tells the
// app's messaging service (the one its manifest declares for com.google.firebase.MESSAGING_EVENT) of each new token;
// messages that a run gives (deliver) reach that service the same way. The service is started by an intent, as the system
// starts it: the run (Robolectric) creates it from the started intent.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_TOKEN = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "local-push-" + UUID.randomUUID();
            toService(new Intent(ACTION_NEW_TOKEN).putExtra(EXTRA_TOKEN, token));
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }

    /** The backend's delivery of a data message (its data pairs) to this device. */
    public void deliver(Map<String, String> data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        toService(intent);
    }

    private static void toService(Intent intent) {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (app == null) return;
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(ACTION_MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        if (services.isEmpty()) return;
        intent.setClassName(app, services.get(0).serviceInfo.name);
        app.startService(intent);
    }
}
