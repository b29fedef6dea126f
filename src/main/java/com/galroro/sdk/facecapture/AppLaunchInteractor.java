package com.galroro.sdk.facecapture;

import com.calrilin.R;

/** The app's notification icon, for the notifications the face SDK posts (holder over com.calrilin.R). */
public final class AppLaunchInteractor {
    public static final int notificationIcon = R.drawable.icon_logo_24;

    private AppLaunchInteractor() {
    }
}
