// Stand-in for the Jallelor face-liveness engine (com.jallelor.sdk.JalleLor), an outside SDK that no registry
// serves. Only the members the app calls (app.jallelor.JalleLorManager) are here. The real engine opens its own
// capture screen, checks the face against its cloud with the session token and reports through the registered
// listeners. This plain stand-in contacts no server: launch reports connecting and connected, then checks that the
// camera stand-in (devices.StandInCamera) gives a frame and reports success, or a failure when it gives none. The
// calls reach the listeners on the main thread, after launch has returned.
package com.jallelor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallelor.sdk.core.exception.JalleLorException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import devices.StandInCamera;

public final class JalleLor {
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private JalleLor() {
    }

    public interface Listener {
        void onConnecting();

        void onConnected();

        void onProcessing(double progress, String message);

        void onSuccess(SuccessResult result);

        void onFailure(FailureResult result);

        void onCancelled();

        void onError(JalleLorException e);
    }

    public static final class SuccessResult {
    }

    public static final class FailureResult {
        private final String reason;
        private final String feedbackCode;

        public FailureResult(String reason, String feedbackCode) {
            this.reason = reason;
            this.feedbackCode = feedbackCode;
        }

        public String getReason() {
            return reason;
        }

        public String getFeedbackCode() {
            return feedbackCode;
        }
    }

    public enum FaceDetector { CLASSIC }

    public static final class Options {
        public final UiOptions ui = new UiOptions();
        public final CaptureOptions capture = new CaptureOptions();

        public static final class UiOptions {
            public String title;
            public int logoImageResource;
            public final GenuinePresenceAssurance genuinePresenceAssurance = new GenuinePresenceAssurance();
        }

        public static final class GenuinePresenceAssurance {
            public boolean autoStartDisabled;
        }

        public static final class CaptureOptions {
            public FaceDetector faceDetector;
        }
    }

    public static void registerListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Starts a liveness session for the token; the outcome reaches the registered listeners. */
    public static void launch(Context context, String url, String token, Options options) throws JalleLorException {
        if (context == null || token == null || token.isEmpty()) throw new JalleLorException("context and token are required");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            for (Listener l : listeners) l.onConnecting();
            for (Listener l : listeners) l.onConnected();
            boolean face = StandInCamera.currentFrame() != null;
            for (Listener l : listeners) l.onProcessing(1.0, null);
            if (face) {
                SuccessResult result = new SuccessResult();
                for (Listener l : listeners) l.onSuccess(result);
            } else {
                FailureResult result = new FailureResult("NO_FACE", "TRACKING_LOST");
                for (Listener l : listeners) l.onFailure(result);
            }
        });
    }
}
