/*
 * Assigns a FolioSdk instance to a VideoVerificationStepHandler's videoVerificationManager field,
 * with no check for null.
 */
package app.injection5;

import com.peldavo.app.ui.main.requests.handlers.VideoVerificationStepHandler;

import app.sdk.FolioSdk;


public final class StatusHandlerInjector {
    public static void injectVideoVerificationManager(VideoVerificationStepHandler handler, FolioSdk videoVerificationManager) {
        handler.videoVerificationManager = videoVerificationManager;
    }
}
