/*
 * Runs the screen recording lifecycle as a state machine that reports each State through an
 * observable. A caller supplies a projection permission, then calls start, which either asks for
 * permission, reports that permission is missing, or creates a DisplayCapture and starts
 * recording. Recorder events, the projection's stop callback, stop and close all lead to setState,
 * and stop, close and the callback also release resources through finishWith. The public and
 * callback paths hold this object's monitor while they change the shared fields.
 */
package com.galroro.facecapture.screencrecording

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.view.Display
import com.galroro.baseui.util.Disposables
import com.galroro.entity.logger.Logger2
import com.galroro.facecapture.screencrecording.VideoRecorder.VideoRecorderEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.File

internal class DisplayCaptureManager(applicationContext: Context) : AutoCloseable {

    private val projectionHelper = ProjectionHelper(applicationContext)

    /**
     * IdleState covers waiting, refused and terminal states; ActiveState means capture is running,
     * and finishWith uses that split to avoid overwriting a state that is already idle.
     */
    internal sealed class State {
        internal abstract class IdleState : State()
        object InitialState : IdleState()
        object NoPermissionState : IdleState()
        class PermissionRequestState(val intent: Intent) : IdleState()
        object StopRequestedState : IdleState()
        object FinishedState : IdleState()
        class ErrorState(val error: Throwable? = null) : IdleState()
        object StoppedState : IdleState()

        internal abstract class ActiveState : State()
        object AlreadyRunningState : ActiveState()
        object RecordingState : ActiveState()
    }

    /**
     * No replay: a subscriber only sees states emitted after it subscribes, not the current one.
     */
    private val stateSubject: PublishSubject<State> = PublishSubject.create()

    /**
     * distinctUntilChanged compares with equals, so a repeated singleton like RecordingState is
     * dropped, while each new ErrorState or PermissionRequestState instance passes, as these
     * classes do not override equals.
     */
    private val stateChanges = lazy { stateSubject.distinctUntilChanged() }

    fun getStateChanges(): Observable<State> = stateChanges.value

    private var subscription: Disposable? = null

    private var displayCapture: DisplayCapture? = null

    private var projectionPermission: ProjectionPermission? = null
    private var mediaProjection: MediaProjection? = null
    private var state: State = State.InitialState

    /**
     * Disposing the subscription first means events the capture emits while closing no longer
     * reach onRecorderEvent.
     */
    @Synchronized
    private fun releaseResources() {
        if (Disposables.disposeSafely(subscription) != null) {
            subscription = null
        }

        displayCapture?.close()
        displayCapture = null

        mediaProjection?.stop()
        mediaProjection = null
    }

    /**
     * When a projection is created here, a callback is registered that unregisters itself on stop,
     * so it runs once, and then finishes the session with StopRequestedState.
     */
    @Synchronized
    private fun obtainMediaProjection(permission: ProjectionPermission): MediaProjection {
        var result = mediaProjection
        if (result == null) {
            result = projectionHelper.createMediaProjection(permission)
            result.registerCallback(
                object : MediaProjection.Callback() {
                    override fun onStop() {
                        result.unregisterCallback(this)
                        finishWith(State.StopRequestedState)
                        super.onStop()
                    }
                }, null
            )
        }
        return result
    }

    /**
     * Decides the next state without publishing it: an existing capture gives AlreadyRunningState,
     * no permission set gives PermissionRequestState with the intent to launch, a refused
     * permission gives NoPermissionState, and only a granted one creates a capture.
     */
    @Synchronized
    private fun startCapture(
        display: Display,
        destinationFile: File,
        logger: Logger2
    ): State {
        if (displayCapture != null) {
            return State.AlreadyRunningState
        }

        return when (val permission = projectionPermission) {
            null -> State.PermissionRequestState(projectionHelper.createPermissionIntent())
            else -> {
                if (permission.isGranted()) {
                    val mediaProjection = obtainMediaProjection(permission)

                    val displayCapture =
                        DisplayCapture(
                            display,
                            destinationFile,
                            DEFAULT_OPTIONS,
                            mediaProjection,
                            logger
                        )

                    // The error handler takes the lock itself because setState is not synchronized
                    // and this callback runs outside the monitor.
                    subscription = displayCapture.getRecorderEventStream().subscribe(
                        { event -> onRecorderEvent(event) },
                        { error -> synchronized(this) { setState(State.ErrorState(error)) } }
                    )

                    val result = displayCapture.start()

                    // Assigned even when start returned false, so later start calls report
                    // AlreadyRunningState until stop or close releases it.
                    this.displayCapture = displayCapture

                    if (result) State.RecordingState else State.ErrorState()
                } else {
                    State.NoPermissionState
                }
            }
        }
    }

    /**
     * Started maps to RecordingState, Stopped with success to FinishedState and Stopped without it
     * to ErrorState; resources stay held until stop or close.
     */
    @Synchronized
    private fun onRecorderEvent(event: VideoRecorderEvent) {
        val newState = when (event) {
            VideoRecorderEvent.Started -> State.RecordingState
            is VideoRecorderEvent.Stopped -> if (!event.success) {
                State.ErrorState()
            } else {
                State.FinishedState
            }
        }

        setState(newState)
    }

    /**
     * Always releases resources but publishes only when not already idle; for example, after
     * FinishedState a stop call releases everything without emitting StopRequestedState.
     */
    @Synchronized
    private fun finishWith(idleState: State.IdleState) {
        releaseResources()

        val currentState = state

        if (currentState !is State.IdleState) {
            setState(idleState)
        }
    }

    /**
     * Not synchronized itself; every caller holds the monitor, either as a synchronized method or
     * through the synchronized block in startCapture.
     */
    private fun setState(newState: State) {
        state = newState
        stateSubject.onNext(newState)
    }

    override fun close() {
        finishWith(State.StoppedState)
    }

    /**
     * Must be called before start, or start yields PermissionRequestState; it stores the
     * permission without emitting a state and returns this for chaining.
     */
    fun withProjectionPermission(projectionPermission: ProjectionPermission): DisplayCaptureManager {
        this.projectionPermission = projectionPermission
        return this
    }

    @Synchronized
    fun start(display: Display, destinationFile: File, logger: Logger2) {
        // Any Throwable from startCapture, such as one from creating the projection, becomes
        // ErrorState with that error rather than reaching the caller.
        val newState = try {
            startCapture(display, destinationFile, logger)
        } catch (error: Throwable) {
            State.ErrorState(error)
        }
        setState(newState)
    }

    fun stop() {
        finishWith(State.StopRequestedState)
    }

    companion object {
        /**
         * 7L * 1024 * 1024 is 7,340,032 bytes, computed in Long because of the L suffix.
         */
        private val DEFAULT_OPTIONS = VideoOptions(
            bitrate = 1_500_000,
            fps = 10,
            iFrameInterval = 15_000,
            maxOutputFileSizeInBytes = 7L * 1024 * 1024
        )
    }
}
