/*
 * Handles the avatar notification actions on IntentService's worker thread. A retry intent makes
 * the injected AvatarManager upload the stored encrypted avatar again. A dismiss intent cancels
 * the notification and deletes that file.
 */
package com.peldavo.app.ui.main.profile.avatar;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.peldavo.app.YourIdApplication;

import app.core.support.AppLogger;

public class AvatarService extends IntentService {

    AvatarManager avatarManager;

    public static Intent dismissIntent(Context context) {
        Intent intent = new Intent(context, AvatarService.class);
        intent.setAction("action.dismiss");
        return intent;
    }

    public static Intent retryIntent(Context context) {
        Intent intent = new Intent(context, AvatarService.class);
        intent.setAction("action.retry");
        return intent;
    }

    public AvatarService() {
        super("AvatarService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, before any intent is delivered, so avatarManager is set
        // by the time onHandleIntent runs.
        YourIdApplication.getComponentInstance().injectAvatarService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or one without an action is ignored, and an unrecognised action is only
        // logged.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "action.retry":
                    avatarManager.uploadStoredAvatar();
                    break;
                case "action.dismiss":
                    avatarManager.dismissNotification();
                    break;
                default:
                    AppLogger.warning("AvatarService", "Unknown action: " + intent.getAction());
            }
        }
    }
}
