/*
 * Runs the capture screen. onCreate takes the SessionController prepared by JalleLor, reads its
 * options, locks the orientation and binds the layout views. It then attaches itself as the view
 * before starting the session. The controller calls back with guidance, tracking and progress
 * events; these recolour the oval, zoom the reticle and set the title and subtitle. They also
 * drive a progress view whose first third fills during a two-second countdown and whose remaining
 * two thirds follow capture progress. Lifecycle methods stop and restart the session and release
 * or restore window flags, and a confirmed single tap cancels the countdown and restarts the
 * session.
 */
package com.jallelor.sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jallelor.sdk.JalleLor;
import com.jallelor.sdk.ResourceIds;
import com.jallelor.sdk.StringIds;
import com.jallelor.sdk.LayoutIds;
import com.jallelor.sdk.ViewIds;
import com.jallelor.sdk.accessibility.AccessibilityHelper;
import com.jallelor.sdk.cameray.Orientation;
import com.jallelor.sdk.fonts.FontUtils;
import com.jallelor.sdk.graphics.gpuimage.GPUImageView;
import com.jallelor.sdk.logging.IPLog;
import com.jallelor.sdk.session.SessionController;
import com.jallelor.sdk.session.state.DocumentCaptureResultViewState;
import com.jallelor.sdk.session.state.Guidance;
import com.jallelor.sdk.ui.views.OvalView;
import com.jallelor.sdk.ui.views.ProgressView;
import com.jallelor.sdk.ui.views.ReticleView;
import com.jallelor.sdk.ui.views.ShapesView;
import com.jallelor.sdk.utils.FeedbackController;
import com.jallelor.sdk.utils.WindowHelper;

/**
 * Capture screen driven by the SessionController taken from JalleLor, which pushes guidance,
 * progress and tracking updates through the listener methods.
 */
public final class JalleLorActivity extends Activity implements JalleLorView, DocumentCaptureResultViewState.Listener {
    private static final String TAG = JalleLorActivity.class.getSimpleName();

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView promptView;
    private ReticleView reticleView;
    private OvalView ovalView;
    private ProgressBar progressBar;
    private ShapesView shapesView;
    private ImageView previewView;
    private GPUImageView cameraView;
    private ProgressView progressView;

    private JalleLor.Option config;

    private WindowHelper windowHelper;
    private GestureDetector gestureDetector;
    /**
     * Non-null only while the READY countdown runs; onGuidanceUpdate tests it so a second
     * countdown is never started on top of a running one.
     */
    private CountDownTimer timeoutTimer;
    private SessionController sessionController;
    private FeedbackController feedbackController;
    private AccessibilityHelper accessibilityHelper;

    /**
     * Set only when camera permission is not yet granted before asking for it, so the pause caused
     * by the permission dialog does not stop the session; onPause clears it every time.
     */
    private boolean cameraPermissionRequested = false;

    /** Set when onPause stopped the session, so that onResume starts it again. */
    private boolean sessionStopped = false;

    /**
     * Nulling the field is how the other methods tell that no countdown is running; with no timer
     * this does nothing.
     */
    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Needs bindViews and accessibilityHelper first. In landscape the subtitle is limited to one
     * line; prompt and preview are only visible with accessibility on; the icon stays hidden until
     * a guidance update applies it.
     */
    private void configureViews() {
        if (!config.ui.orientation.isPortrait()) {
            subtitleView.setMaxLines(1);
        }

        promptView.setVisibility(accessibilityHelper.isAccessibilityEnabled() ? View.VISIBLE : View.INVISIBLE);
        previewView.setVisibility(accessibilityHelper.isAccessibilityEnabled() ? View.VISIBLE : View.INVISIBLE);
        ovalView.setStrokeColor(config.ui.strokeColor);
        ovalView.setReticleView(reticleView);
        iconView.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the windowHelper later used by onRestart, onStop and setFaceDistance. FLAG_SECURE
     * blocks screenshots of this window unless the options allow them.
     */
    private void setupWindow() {
        windowHelper = new WindowHelper(getWindow());

        feedbackController = new FeedbackController(this);

        if (!config.ui.allowScreenshots) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        windowHelper.setImmersive(true);
        windowHelper.setKeepScreenOn(true);
    }

    /**
     * Animates back to 0 with a duration of 100, short next to the 2000 used by the countdown,
     * after a running countdown is cancelled.
     */
    private void resetProgress() {
        progressView.animateTo(0, 100);
    }

    /**
     * A font resource id wins over an asset path; -1 means no resource, and a null or empty path
     * means no asset. If neither gives a typeface the views keep their default font, and only
     * title and subtitle are changed.
     */
    private void applyTypeface() {
        Typeface typeface = null;
        JalleLor.Option.UiOption ui = config.ui;

        if (ui.fontResId != -1) {
            typeface = FontUtils.fromResource(this, ui.fontResId);
        } else if (ui.fontPath != null && !ui.fontPath.isEmpty()) {
            typeface = FontUtils.fromAsset(this, config.ui.fontPath);
        }

        if (typeface == null) {
            return;
        }

        FontUtils.apply(titleView, typeface);
        FontUtils.apply(subtitleView, typeface);
    }

    private void bindViews() {
        ovalView = findViewById(ViewIds.OVAL_VIEW);
        cameraView = findViewById(ViewIds.CAMERA_VIEW);
        promptView = findViewById(ViewIds.PROMPT_TEXT);
        shapesView = findViewById(ViewIds.SHAPES_VIEW);
        previewView = findViewById(ViewIds.PREVIEW_IMAGE);
        progressView = findViewById(ViewIds.PROGRESS_VIEW);
        iconView = findViewById(ViewIds.ICON_IMAGE);
        subtitleView = findViewById(ViewIds.SUBTITLE_TEXT);
        titleView = findViewById(ViewIds.TITLE_TEXT);
        reticleView = findViewById(ViewIds.RETICLE_VIEW);
        progressBar = findViewById(ViewIds.PROGRESS_BAR);
    }

    /**
     * Any value outside these four throws, so the options must use one of them or onCreate fails.
     */
    private static int toScreenOrientation(Orientation uiOrientation) {
        switch (uiOrientation) {
            case PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            case REVERSE_PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

            case LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            case REVERSE_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

            default:
                throw new IllegalStateException("Undefined Orientation");
        }
    }

    /**
     * -1 is the sentinel for no text: the view is cleared instead of passing -1 to setText(int),
     * which would treat it as a resource id.
     */
    private void setTextOrEmpty(TextView target, int value) {
        if (value == -1) {
            target.setText("");
        } else {
            target.setText(value);
        }
    }

    /**
     * A resource id takes precedence over a drawable. When neither is set the icon stays
     * invisible, so onGuidanceUpdate tries again on the next update.
     */
    private void applyIcon(JalleLor.Option.UiOption ui) {
        if (ui.iconResId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(config.ui.iconResId);
        } else if (ui.iconDrawable != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(config.ui.iconDrawable);
        }
    }

    /**
     * Ticks every 1000 do nothing; only onFinish matters. Meanwhile the progress animates to 33
     * over the same 2000, so the first third fills as the countdown runs. On finish the field is
     * cleared so a later READY can start a new countdown, the bar is set to exactly 33 and the
     * session restarts.
     */
    private void startCountdown() {
        timeoutTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                timeoutTimer.cancel();
                timeoutTimer = null;
                progressView.reset();
                progressView.setProgress(33);
                sessionController.restart();
            }
        }.start();

        progressView.animateTo(33, 2000);
    }

    /**
     * Swaps the progress bar for the subtitle. The comparison runs before setText, so a repeated
     * identical message is not announced again.
     */
    public void showSubtitle(String subtitle) {
        progressBar.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);

        if (!subtitle.equals(subtitleView.getText().toString())) {
            subtitleView.announceForAccessibility(subtitle);
        }

        subtitleView.setText(subtitle);
    }

    @Override
    public void requestCameraPermission() {
        // The request below is sent either way, and its answer arrives in
        // onRequestPermissionsResult under code 2001.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionRequested = true;
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2001);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Orientation getOrientation() {
        // Display rotation is a quarter-turn index from 0 to 3, so multiplying by 90 gives
        // degrees; for example ROTATION_270, value 3, gives 270 for findByDegrees.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int defaultRotation = rotation * 90;

        return Orientation.findByDegrees(defaultRotation);
    }

    @Override
    public GPUImageView getCameraView() {
        return cameraView;
    }

    @Override
    public void showPrompt(String prompt) {
        if (accessibilityHelper.isAccessibilityEnabled()) {
            promptView.setText(prompt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees every touch first; when it consumes the event the views do not
        // receive it.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void setFaceDistance(double distance) {
        windowHelper.setDistance((float) distance);
    }

    @Override
    public void finish() {
        IPLog.d(TAG, "*** finish() ***");

        // Detaches so the controller stops calling into this activity; onDestroy detaches again.
        sessionController.attachView(null);
        super.finish();
    }

    @Override
    public void onGuidanceUpdate(DocumentCaptureResultViewState.BankCardCaptureView update) {
        String message = update.getMessage();
        if (message != null) {
            showSubtitle(message);
        }

        //Apply icon if not applied yet
        if (iconView.getVisibility() != View.VISIBLE) {
            applyIcon(config.ui);
        }

        Guidance guidance = update.getGuidance();
        // READY starts the countdown unless auto start is disabled or one is already running,
        // switches the oval to the success colour, zooms the reticle in and gives START feedback.
        // Any other guidance cancels a running countdown, resets progress to 0, switches to the
        // failure colour and zooms out.
        switch (guidance) {
            case READY:
                if (!config.ui.autoStartDisabled && timeoutTimer == null) {
                    startCountdown();
                }

                ovalView.setStrokeColor(config.ui.successStrokeColor);
                reticleView.zoomIn();
                feedbackController.show(FeedbackController.Step.START);
                break;

            default:
                if (timeoutTimer != null) {
                    cancelTimer();
                    resetProgress();
                }

                ovalView.setStrokeColor(config.ui.failureStrokeColor);
                reticleView.zoomOut();
                break;
        }

        // Sets the title for each listed guidance; unlisted values leave the current title in
        // place.
        switch (guidance) {
            case READY:
                // With auto start disabled no countdown runs, so the manual-start text is shown
                // instead.
                if (config.ui.autoStartDisabled) {
                    setMessage(StringIds.READY_MANUAL_START);
                } else {
                    setMessage(StringIds.READY);
                }
                break;

            case NO_FACE:
                setMessage(StringIds.NO_FACE);
                break;

            case TOO_FAR:
                setMessage(StringIds.TOO_FAR);
                break;

            case TOO_CLOSE:
                setMessage(StringIds.TOO_CLOSE);
                break;

            case TOO_BRIGHT:
                setMessage(StringIds.TOO_BRIGHT);
                break;

            case ROLL_TOO_LOW:
                setMessage(StringIds.ROLL_TOO_LOW);
                break;

            case YAW_TOO_HIGH:
                setMessage(StringIds.YAW_TOO_HIGH);
                break;

            case YAW_TOO_LOW:
                setMessage(StringIds.YAW_TOO_LOW);
                break;

            case PITCH_TOO_LOW:
                setMessage(StringIds.PITCH_TOO_LOW);
                break;

            case PITCH_TOO_HIGH:
                setMessage(StringIds.PITCH_TOO_HIGH);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTrackingLost(DocumentCaptureResultViewState.TrackingLostEvent event) {
        // The progress bar replaces the subtitle while tracking is lost or restored; showSubtitle
        // swaps them back on the next guidance message.
        subtitleView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        setMessage(event.isLost() ? StringIds.TRACKING_LOST : StringIds.TRACKING_RESTORED);
    }

    @Override
    public void onProgressUpdate(DocumentCaptureResultViewState.ProgressEvent event) {
        // On completion: STOP feedback, success title, success colour from resources, reticle and
        // banner hidden. Otherwise progress*66.6+33.3 is truncated, so 0 gives 33, matching the
        // countdown's end, 0.5 gives 66 and 1 gives 99.
        if (event.isComplete()) {
            feedbackController.show(FeedbackController.Step.STOP);
            setMessage(StringIds.SUCCESS);
            ovalView.setStrokeColor(ContextCompat.getColor(this, ResourceIds.SUCCESS_COLOR));
            ovalView.setReticleHidden(true);
            setBannerHidden(true);
        } else {
            shapesView.setShapes(event.getShapes());
            int progress = (int) (event.getProgress() * 66.6 + 33.3);
            progressView.animateTo(progress, event.getDuration());
        }
    }

    @Override
    public void showPreview(Bitmap bitmap) {
        // Returns when the layout provides no preview view.
        if (previewView == null) {
            return;
        } else {
            previewView.setVisibility(View.VISIBLE);
            previewView.setImageBitmap(bitmap);
            previewView.destroyDrawingCache();
        }
    }

    @Override
    public void onBackPressed() {
        IPLog.d(TAG, "*** onBackPressed() ***");
        // Stops the session before the default back handling finishes the activity.
        sessionController.stop();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IPLog.d(TAG, "*** onCreate() ***");

        /* Check singleInstance mode */
        this.sessionController = JalleLor.getSessionController();

        if (this.sessionController == null) {
            throw new IllegalStateException("Error launching jalleLor. A common cause of this error is launching jalleLor from an Activity with android:launchMode=\"singleInstance\". Please either change the launchMode in AndroidManifest.xml, or consider using Option.ui.activityCompatibilityRequestCode and read the FAQ (https://github.com/jalleLor/android/wiki/Frequently-Asked-Questions).");
        }

        config = this.sessionController.getOptions();
        // The orientation is requested before super.onCreate, using the options from the
        // controller.
        setRequestedOrientation(JalleLorActivity.toScreenOrientation(config.ui.orientation));

        super.onCreate(savedInstanceState);

        accessibilityHelper = new AccessibilityHelper(this);
        gestureDetector = new GestureDetector(this, new TapListener());

        setContentView(LayoutIds.ACTIVITY_JALLELOR);
        bindViews();

        // Views are bound before attachView and start; configureViews, applyTypeface and
        // setupWindow run after the session has started.
        this.sessionController.attachView(this);
        this.sessionController.start();

        configureViews();
        applyTypeface();
        setupWindow();
    }

    @Override
    protected void onDestroy() {
        IPLog.d(TAG, "*** onDestroy() ***");
        // Cancelling here keeps onFinish from restarting the session after destruction.
        cancelTimer();
        sessionController.attachView(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        IPLog.d(TAG, "*** onPause() ***");

        // Stops the session only on a pause that is neither part of finishing nor caused by the
        // permission dialog, and records it so onResume starts it again. The flag below is cleared
        // every time, so only the first pause after a request is skipped.
        if (!isFinishing() && !cameraPermissionRequested) {
            sessionController.stop();
            sessionStopped = true;
        }

        cameraPermissionRequested = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 2001 from requestCameraPermission is handled; an empty result array, as when
        // the request is interrupted, is ignored.
        if (requestCode == 2001 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IPLog.d(TAG, "Camera permission granted");
                sessionController.onCameraPermissionGranted();
            } else {
                IPLog.d(TAG, "Camera permission denied");
                sessionController.onCameraPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        IPLog.d(TAG, "*** onResume() ***");
        super.onResume();
        // Starts the session only if onPause stopped it, and clears the flag so each stop is
        // matched by one start.
        if (sessionStopped) {
            sessionStopped = false;
            sessionController.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets again the keep-screen-on and immersive mode that onStop() released.
        windowHelper.setKeepScreenOn(true);
        windowHelper.setImmersive(true);
    }

    @Override
    protected void onStop() {
        IPLog.d(TAG, "*** onStop() ***");
        // Stops GPU rendering and releases keep-screen-on and immersive mode, which onRestart sets
        // again.
        cameraView.stopRendering();
        windowHelper.setKeepScreenOn(false);
        windowHelper.setImmersive(false);
        super.onStop();
    }

    public void setMessage(int resource) {
        // -1 clears the title without an announcement; otherwise the text is announced only when
        // it differs from the current title.
        if (resource != -1 && !getString(resource).equals(titleView.getText().toString())) {
            titleView.announceForAccessibility(getString(resource));
        }

        setTextOrEmpty(titleView, resource);
    }

    public void setBannerHidden(boolean hidden) {
        ((View) subtitleView.getParent()).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        ((View) titleView.getParent()).setBackgroundColor(hidden ? Color.TRANSPARENT : getResources().getColor(ResourceIds.BANNER_COLOR));
    }

    /**
     * A single tap that is confirmed not to be part of a double tap cancels the countdown and
     * restarts the session; returning true marks it handled.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            cancelTimer();
            sessionController.restart();
            return true;
        }
    }

    /**
     * These listener events cause no change on this screen.
     */
    @Override
    public void onFrameEvent(DocumentCaptureResultViewState.FrameEvent event) {

    }

    @Override
    public void onStatusEvent(DocumentCaptureResultViewState.StatusEvent event) {

    }

    @Override
    public void onStateChanged(DocumentCaptureResultViewState state) {

    }

    @Override
    public void onResultEvent(DocumentCaptureResultViewState.ResultEvent event) {

    }

    @Override
    public void onSessionEvent(DocumentCaptureResultViewState.SessionEvent event) {

    }
}
