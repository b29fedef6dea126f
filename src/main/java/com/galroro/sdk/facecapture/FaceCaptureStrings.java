package com.galroro.sdk.facecapture;

import com.calrilin.R;

// holders.py
/** Resource ids of the capture screens (holder over com.calrilin.R; written by the capture part from the members its callers use). */
public final class FaceCaptureStrings {
    public static final int FEEDBACK_PROMPT = R.string.FEEDBACK_PROMPT;
    public static final int PROCESSING = R.string.PROCESSING;

    private FaceCaptureStrings() {
    }
}
