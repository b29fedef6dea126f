package com.galroro.sdk.baseui.analytics;

import android.os.Parcelable;

/**
 * Interface for defining an application's analytics state
 */
public interface AnalyticsState extends Parcelable {
    /**
     * The returned name is what identifies this state; as a Parcelable, the state can be carried
     * in a Bundle or Intent.
     */
    String getStateName();
}
