/*
 * Parcelable analytics user story, identified by the name getUserStoryName returns.
 */
package com.galroro.sdk.baseui.analytics;

import android.os.Parcelable;

public interface AnalyticsUserStory extends Parcelable {
    String getUserStoryName();
}
