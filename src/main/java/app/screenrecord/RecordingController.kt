/*
 * Drives one screen recording at a time and reports its progress as State values. A
 * ProjectionPermission is supplied through withProjectionPermission. start then turns it into a
 * MediaProjection, builds a DisplayRecorder and maps its events to states. stop and close release
 * the recorder and clear the permission. Every assignment to state is pushed to stateChanges, and
 * the monitor on this guards the recorder, subscription and permission fields.
 */
package app.screenrecord

import android.content.Context
import android.content.Intent
import android.view.Display
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.screencrecording.VideoRecorder
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File

class RecordingController(applicationContext: Context) : AutoCloseable {
    sealed class State {
        sealed class InactiveState : State() {
            object Idle : InactiveState()
            object PermissionDenied : InactiveState()
            class PermissionRequired(val intent: Intent) : InactiveState()

            object Stopped : InactiveState()
            object Completed : InactiveState()
            class Failed(val error: Throwable? = null) : InactiveState()
            object Closed : InactiveState()
        }

        sealed class ActiveState : State() {
            object Recording : ActiveState()
            object AlreadyRecording : ActiveState()
        }
    }

    companion object {
        /**
         * startCapture always uses these options, and no caller can pass others.
         */
        val defaultOptions = RecordingOptions(
            bitRate = 1500000,
            frameRate = 10,
            maxFileSize = 7340032,
            durationMillis = 15000
        )
    }

    private val stateSubject = PublishSubject.create<State>()
    /**
     * Consecutive equal states are dropped, but Failed and PermissionRequired are fresh instances
     * each time, so each one passes. New subscribers get no current value and should read state.
     */
    private val stateChangesProvider = lazy {
        stateSubject.distinctUntilChanged()
    }
    private val projectionHelper = MediaProjectionHelper(applicationContext)

    private var projectionPermission: ProjectionPermission? = null

    private var recorder: DisplayRecorder? = null

    private var stateSubscription: Disposable? = null

    /**
     * Each assignment is emitted even when unchanged; stateChanges does the filtering.
     */
    var state: State = State.InactiveState.Idle
        set(value) {
            field = value
            stateSubject.onNext(value)
        }

    val stateChanges: Observable<State> get() = stateChangesProvider.value

    fun withProjectionPermission(projectionPermission: ProjectionPermission): RecordingController {
        this.projectionPermission = projectionPermission
        return this
    }

    @Synchronized
    fun start(display: Display, destinationFile: File, logger: Logger) {
        // Any throw from startCapture, such as one from getMediaProjection or DisplayRecorder,
        // becomes Failed carrying the error.
        state = try {
            startCapture(display, destinationFile, logger = logger)
        } catch (error: Throwable) {
            State.InactiveState.Failed(error)
        }
    }

    fun stop() {
        shutdown(State.InactiveState.Stopped)
    }

    override fun close() {
        shutdown(State.InactiveState.Closed)
    }

    private fun shutdown(finalState: State.InactiveState) {
        synchronized(this) {
            synchronized(this) {
                // This is disposed before the recorder closes, so events emitted while closing do
                // not reach handleRecorderEvent and overwrite the final state.
                stateSubscription?.dispose()?.also {
                    stateSubscription = null
                }
                recorder?.also {
                    it.close()
                    recorder = null
                }
                // A media-projection consent is good for one session: the next start asks again.
                projectionPermission = null
            }
            // Only an active state is replaced. Stopping after Completed or Failed keeps that
            // state, while Recording becomes Stopped or Closed.
            if (state !is State.InactiveState) {
                state = finalState
            }
        }
    }

    private fun startCapture(display: Display, destinationFile: File, logger: Logger): State {
        synchronized(this) {
            if (recorder != null) {
                return State.ActiveState.AlreadyRecording
            }

            // Without a permission, the returned state carries a capture intent;
            // withProjectionPermission must be called before the next start.
            val projectionPermission = this@RecordingController.projectionPermission
                ?: return State.InactiveState.PermissionRequired(projectionHelper.createCaptureIntent())

            if (!projectionPermission.isGranted) {
                return State.InactiveState.PermissionDenied
            }
            val recordingOptions = defaultOptions
            val projection = synchronized(this) {
                projectionHelper.getMediaProjection(projectionPermission).also {
                    it.registerCallback(ProjectionStopCallback(it, this), null)
                }
            }
            val recorder = DisplayRecorder(
                display,
                destinationFile,
                recordingOptions,
                projection,
                logger = logger
            ).also {
                // The subscription is made before startRecording, so events emitted while starting
                // reach handleRecorderEvent.
                stateSubscription = it.recorderEvents.subscribe { event ->
                    handleRecorderEvent(event)
                }
            }
            val started = recorder.startRecording()
            this.recorder = recorder
            // This state is assigned after any state set by events during startRecording, so it
            // wins.
            return if (started) State.ActiveState.Recording else State.InactiveState.Failed()
        }
    }

    /**
     * Runs under the controller's lock, so events arriving on other threads wait for start or
     * shutdown to finish. The when is an expression, so every event type needs a branch.
     */
    private fun handleRecorderEvent(event: VideoRecorder.VideoRecorderEvent) {
        synchronized(this) {
            state = when (event) {
                is VideoRecorder.VideoRecorderEvent.StoppedEvent -> {
                    if (event.success) State.InactiveState.Completed else State.InactiveState.Failed()
                }
                is VideoRecorder.VideoRecorderEvent.StartedEvent -> State.ActiveState.Recording
            }
        }
    }
}
