// Stand-in for Firebase Cloud Messaging, FirebaseMessagingService (not served here): only the members the app calls, written from its callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /** The started intent carries either a new token or a message (FirebaseMessaging.toService). */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN));
        } else if (intent != null && FirebaseMessaging.ACTION_RECEIVE.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
