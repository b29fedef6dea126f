package app.injection5;

import com.peldavo.app.ui.main.requests.handlers.VideoVerificationStepHandler;

import video.VideoVerificationManager;

import ei.b_2;

/**
 * This helper assigns videoVerificationManager directly to a public handler field. The value is
 * stored as given, null included.
 */
public final class StatusHandlerInjector implements b_2<VideoVerificationStepHandler> {
    public static void injectVideoVerificationManager(VideoVerificationStepHandler handler, VideoVerificationManager videoVerificationManager) {
        handler.videoVerificationManager = videoVerificationManager;
    }
}
