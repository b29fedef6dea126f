/*
 * Started service that turns a notification's extras into an activity launch. onCreate injects its
 * dependencies through the application component. onStartCommand reads the feed extra, picks the
 * main tabs screen or the splash screen based on the session state, and starts that activity from
 * the service context. It returns START_NOT_STICKY, so the system does not recreate the service
 * with a null intent after killing it. Binding is not supported.
 */
package com.peldavo.app.data.cloudmessage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.peldavo.app.YourIdApplication;
import com.peldavo.app.data.model.feed.Feed;
import com.peldavo.app.ui.main.MainTabsActivity;
import com.peldavo.app.ui.start.SplashScreenActivity;

import app.status.SessionManager;

public class MessageNotificationService extends Service {

    /**
     * Set by the members injector while onCreate runs; this class never reads it.
     */
    Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        YourIdApplication.getComponentInstance().injectMessageNotificationService(this);
    }

    @Override
    public int onStartCommand(Intent intentExtras, int flags, int startId) {
        // A null intent starts no activity.
        if (intentExtras != null) {
            final SessionManager sessionManager = SessionManager.getInstance();
            Feed feed = intentExtras.getParcelableExtra("extra_notification_feed");
            Intent intent;
            // With an active session and a feed, the app opens directly on the feed tab. Every other case goes
            // through the splash screen, with the three notification extras copied across.
            if (sessionManager.isSessionActive() && feed != null) {
                intent = MainTabsActivity.Companion.getIntentBuilder(this)
                        .setTab(MainTabsActivity.Tab.TAB_FEED)
                        .setFeed(feed)
                        .build();
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings
                // an existing main tabs activity forward and removes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("extra_notification_type", intentExtras.getSerializableExtra("extra_notification_type"));
                intent.putExtra("extra_notification_feed", (Parcelable) intentExtras.getParcelableExtra("extra_notification_feed"));
                intent.putExtra("extra_notification_message_type", intentExtras.getSerializableExtra("extra_notification_message_type"));
                // CLEAR_TASK together with NEW_TASK clears the existing task, so the splash screen
                // starts on a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
