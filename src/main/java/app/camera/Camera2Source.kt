/*
 * Drives one Camera2 device for a live preview, per-frame analysis and video recording.
 * setPreviewDisplay reads the camera's characteristics, sizes the display surface, starts handler
 * threads and opens the device. The device callback then builds a session that feeds both the
 * display surface and a YUV ImageReader. Each reader frame goes through a one-slot buffer to a
 * FrameProcessor thread, which passes it to the frame listener and closes it. The stopped and
 * opening flags, guarded by lock, track the idle, opening and running states, and stop() unwinds
 * whatever is open.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.CamcorderProfile
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import camera.capture.CameraRecorder
import camera.capture.CameraStateListener
import camera.capture.ImageCaptureListener
import app.device.PreviewSizeSelector
import camera.capture.RecordingListener
import com.galroro.sdk.camera.recording.CameraVideoRecorder
import com.galroro.sdk.entity.logger.Logger
import java.io.File
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

/**
 * cameraId must name a camera known to CameraManager, such as one returned by findCameraId; facing
 * is passed to PreviewSizeSelector when the preview size is chosen.
 */
@Suppress("unused")
class Camera2Source(
	private val context: Context,
	private val cameraId: String,
	private val facing: Int,
	frameListener: ImageCaptureListener?,
	private val logger: Logger?
) : CameraRecorder {

	/**
	 * Holds the preview session from createPreviewSession, or the recording session after
	 * startRecording; lateinit, so it is unset until a session has been configured.
	 */
	private lateinit var cameraCaptureSession: CameraCaptureSession
	/**
	 * Set in onOpened; stop() closes the device but keeps the reference.
	 */
	private var cameraDevice: CameraDevice? = null


	/**
	 * Handler passed with the repeating requests and to the recording session's state callback;
	 * created in startBackgroundThreads and quit in stopBackgroundThreads.
	 */
	private lateinit var backgroundThreadPreview: HandlerThread
	private lateinit var backgroundHandlerPreview: Handler

	/**
	 * Runs onImageAvailable, so frames are handed to the FrameProcessor off the thread that opened
	 * the camera.
	 */
	private lateinit var backgroundThreadImageReader: HandlerThread
	private lateinit var backgroundHandlerImageReader: Handler

	private lateinit var backgroundThreadAutoFocus: HandlerThread


	/**
	 * Present only when a frame listener was given; the same processor is reused across stop and
	 * reopen, and setRunning(true) switches it back on each time.
	 */
	private val frameProcessor: FrameProcessor? =
		frameListener?.let { FrameProcessor(it) } ?: run { null };

	private var imageReader: ImageReader? = null

	private lateinit var previewSurface: Surface
	private var recorder: CameraVideoRecorder? = null

	private lateinit var characteristics: CameraCharacteristics

	/**
	 * Picked from the YUV_420_888 output sizes; it also sizes the ImageReader, so the display and
	 * the reader share one resolution.
	 */
	private var previewSize: Size? = null

	// Sensor orientation in degrees.
	private var sensorOrientation = 0

	private var frameThread: Thread? = null
	// Listener notified about camera state changes
	private var cameraListener: CameraStateListener? = null

	private val deviceStateCallback: CameraDevice.StateCallback =
	object : CameraDevice.StateCallback() {
		// Runs on the Looper of the thread that called setPreviewDisplay, because openCamera gets
		// a null handler.
		override fun onOpened(cameraDevice: CameraDevice) {
			this@Camera2Source.cameraDevice = cameraDevice;
			synchronized(lock) {
				// If stop() ran while the device was opening, opening is already false and the new
				// device is closed instead of getting a session.
				if (!opening) {
					cameraDevice.close();
				} else {
					createPreviewSession();
				}
			}
		}

		override fun onDisconnected(cameraDevice: CameraDevice) {
			// Clearing opening returns a source that never reached a configured session to the
			// idle state, so a later setPreviewDisplay can open the camera again.
			opening = false;
			cameraDevice.close();
		}

		override fun onError(cameraDevice: CameraDevice, errCode: Int) {
			opening = false;
			cameraDevice.close();
		}
	}

	/**
	 * stopped is false only while a configured session runs; opening is true from
	 * setPreviewDisplay until that session is configured or the open fails.
	 */
	private var stopped: Boolean = true
	private var opening: Boolean = false

	private var minFocusDistance = 0f;
	/**
	 * Guards the open/stop state; onOpened, startRepeating and AutoFocusCallback.notifyListener
	 * take it from camera callback threads.
	 */
	private val lock = Object();

	init {
		this.stopped = true;
		AtomicBoolean();
	}

	@SuppressLint("MissingPermission")
	override fun setPreviewDisplay(surfaceHolder: SurfaceHolder): CameraRecorder {
		synchronized(lock)
		{
			// If already opened don't re-open.
			if (!stopped || opening) return this
			// Setting opening before openCamera lets a stop() that arrives before onOpened be seen
			// there, so the device is closed instead of configured.
			opening = true
			val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
			try {
				characteristics = manager.getCameraCharacteristics(cameraId)
				val map = characteristics
					.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
				val outputSizes = map!!.getOutputSizes(ImageFormat.YUV_420_888);
				this.previewSize =
					PreviewSizeSelector.selectPreviewSize(outputSizes.toList(), this.facing);
				this.logger?.i("OpenCameraSource", "Selected preview size: $previewSize")
				surfaceHolder.setFixedSize(previewSize!!.width, previewSize!!.height)
				// Degrees in steps of 90; FrameProcessor divides by 90, so 270 reaches the
				// listener as 3.
				sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!;
				var calibrationType =
					characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
				when (calibrationType) {
					CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED ->
						logger?.d(
							"Camera2Source",
							"CAMERA2: focus distance calibration : LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED"
						)
					CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_APPROXIMATE ->
						logger?.d(
							"Camera2Source",
							"CAMERA2: focus distance calibration : LENS_INFO_FOCUS_DISTANCE_CALIBRATION_APPROXIMATE"
						)
					CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED ->
						logger?.d(
							"Camera2Source",
							"CAMERA2: focus distance calibration : LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED"
						)
					else ->
						logger?.d(
							"Camera2Source",
							"CAMERA2: Unknown focus distance calibration : $calibrationType"
						)
				}
				minFocusDistance =
					characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)
						?: 0f
				logger?.d("Camera2Source", "CAMERA2: minFocusDistance = $minFocusDistance")
				val availFocusLengths =
					characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
				logger?.d(
					"Camera2Source",
					"CAMERA2: availFocusLengths = " + Arrays.toString(availFocusLengths)
				);
				val hyperfocalDistance =
					characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
				logger?.d("Camera2Source", "CAMERA2: hyperfocalDistance = $hyperfocalDistance");
				// Split the sensor area into three horizontal metering bands
				val sensorRect: Rect? =
					characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
				if (sensorRect != null) {
					val sectionHeight = sensorRect.height() / 3;
					val middleWeight = 1000;
					val topMiddleRect = MeteringRectangle(
						0,
						0,
						sensorRect.width(),
						sectionHeight,
						middleWeight
					);
					val middleMiddleRect = MeteringRectangle(
						0,
						sectionHeight,
						sensorRect.width(),
						sectionHeight,
						middleWeight
					);
					val bottomMiddleRect = MeteringRectangle(
						0,
						sectionHeight * 2,
						sensorRect.width(),
						sectionHeight,
						middleWeight
					);
					meteringRegions.add(topMiddleRect)
					meteringRegions.add(middleMiddleRect)
					meteringRegions.add(bottomMiddleRect)
				}
				this.previewSurface = surfaceHolder.surface
				// Must precede openCamera: onOpened leads to createPreviewSession, which registers
				// the image listener on backgroundHandlerImageReader.
				startBackgroundThreads()
				// With a null handler, onOpened is queued on this thread's Looper and runs only
				// after this call returns.
				manager.openCamera(cameraId, deviceStateCallback, null)
				// The frame thread starts before any frame exists and waits on frameProcessor.lock
				// until onImageAvailable posts one.
				if (frameProcessor != null) {
					frameThread = Thread(frameProcessor);
					frameProcessor.setRunning(true);
					frameThread!!.start();
				}
				// Fires once the open has been requested, before onOpened has run or any session
				// exists.
				cameraListener?.onCameraOpened();
			} catch (ex: CameraAccessException) {
				opening = false
				this.logger?.logNonFatalException(ex)
			}
		}
		return this
	}

	override fun setMuted(muted: Boolean) {
		if (this.recording.get()) {
			this.recorder?.let {

				if (it.state == CameraVideoRecorder.RecorderState.STARTED) {
					val file = it.file
					it.stop()
					file.delete()
				}
			}
			this.recording.set(false)
		}
	}


	private fun createPreviewSession()
	{
		// Returns without a session when the surface is gone; opening stays set, so stop() still
		// closes the device and threads.
		if (!previewSurface.isValid) {
			logger?.logNonFatalException(IllegalStateException("Preview surface not valid while starting camera!"));
				return;
		}
		val cameraDevice = this.cameraDevice ?: return
		try {
			// Three slots cover the image waiting for processing, the one being processed and a
			// new arrival; onImageAvailable closes a superseded pending image to stay within them.
			val imageReader = ImageReader.newInstance(
				previewSize!!.width,
				previewSize!!.height,
				ImageFormat.YUV_420_888,
				3
			);
			val listener = ImageReader.OnImageAvailableListener { r -> onImageAvailable(r) }
			imageReader.setOnImageAvailableListener(listener, backgroundHandlerImageReader);
			this.imageReader = imageReader;
			// Must follow the imageReader assignment: startAutoFocus targets the reader surface
			// and returns without building continuousFocusPreviewRequest when the reader is null.
			startAutoFocus(null);
			val surfaces = ArrayList<Surface>(listOf(previewSurface, imageReader.surface));

			// The session callback gets a null handler, so it runs on the Looper of the thread
			// running this method.
			cameraDevice.createCaptureSession(surfaces, object:CameraCaptureSession.StateCallback(){
				override fun onConfigured(session: CameraCaptureSession) {
					// stopped becomes false only here. Until the session is configured, stop()
					// finds opening set and closes what is already open.
					opening = false;
					stopped = false;
					cameraCaptureSession = session;
					startRepeating();
				}

				// A session that fails leaves nothing open: stop() still finds opening set and
				// closes the device and the threads, and a later setPreviewDisplay can retry.
				override fun onConfigureFailed(session: CameraCaptureSession) {
					stop();
				}
			}, null);
		} catch(ex:CameraAccessException){
			stop();
			logger?.logNonFatalException(ex);
		}
	}

	private fun startRepeating() {
		synchronized(lock)
		{
			// Drops the request when stop() ran between onConfigured and this point.
			if (stopped) return;
			try {
                cameraCaptureSession.setRepeatingRequest(
                    continuousFocusPreviewRequest,
                    null,
                    backgroundHandlerPreview
                );

			} catch (ex:CameraAccessException) {
				this.logger?.logNonFatalException(ex)
			}
		}
	}
	private val recording = AtomicBoolean(false);
	private val mainHandler: Handler = Handler(Looper.getMainLooper())

	override fun release() {
		// stop() signals and joins the frame thread for up to a second when the source was open,
		// before the listener's release() is called.
		this.stop()
		frameProcessor?.let {
			frameThread?.state == Thread.State.TERMINATED
			it.frameListener?.release();
		}
	}

	override fun stop() {
		synchronized(lock) {
			// Acts when a session runs or an open is in progress; the flags are reset first, so
			// onOpened, startRepeating and notifyListener, which take the same lock later, see the
			// source as stopped.
			if (!stopped || opening) {
				stopped = true;
				opening = false;
				// With no listener, onCaptureCompleted ignores further results, so no autofocus
				// notification fires after stop.
				autoFocusCallback.listener = null;
				cameraDevice?.close();
				// Quits and joins the handler threads, so onImageAvailable is not running once
				// this returns.
				stopBackgroundThreads();
				if (null != frameProcessor) {
					// Clearing running and notifying wakes FrameProcessor.run from its wait so its
					// loop returns.
					synchronized(frameProcessor.lock) {
						frameProcessor.running = false;
						frameProcessor.lock.notifyAll();
					}
				}
				// Wait for the frame processing thread to finish.
				if (frameThread?.isAlive == true && (Thread.currentThread() !== frameThread)) {
					// The current-thread check skips the join when stop() is called from the frame
					// thread itself, for example from processImage.
					try {
						// After the one-second timeout the reference is dropped even if the thread
						// is still inside processImage.
						frameThread!!.join(1000);
						frameThread = null;
					} catch (e: InterruptedException) {
						Log.d("Camera2Source", "Frame processing thread interrupted on release.");
					}
				}
				imageReader?.close()
				cameraListener?.onCameraClosed()
			} else {
				logger?.d("Camera2Source", "Already stopped")
			}
		}
	}

	override fun setCallback(cameraListener: CameraStateListener) {
		this.cameraListener = cameraListener
	}

	override fun getPreviewSize(): Size? {
		return this.previewSize;
	}

	override fun getMaxDuration() = this.facing
	override fun getElapsedSeconds() = this.sensorOrientation


	override fun startRecording(file: File, listener: RecordingListener) {
		if (!recording.get()) {
			// Ignored while already recording. The preview session is closed first; the new
			// session below carries the display, recorder and reader surfaces together.
			cameraCaptureSession.close()

			// Video size comes from the 720p camcorder profile, not from previewSize; the rotation
			// value is the sensor orientation, 0 when absent.
			val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P)
			val orientation = characteristics
				.get(CameraCharacteristics.SENSOR_ORIENTATION)
			val configuration = RecorderOptions(
				1_500_000,
				10,
				2,
				2,
				2,
				Size(
					profile.videoFrameWidth, profile.videoFrameHeight
				),
				orientation ?: 0
			);
			this.recorder = CameraVideoRecorder(
				file,
				configuration
			);
			val thiz = this.recorder!!;
			thiz.applyConfiguration(thiz.mediaRecorder)
			// Capture is reconfigured only when the recorder prepared successfully.
			if (thiz.prepare()) {
				val builder = this.cameraDevice
					?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
				// Adds the preview
				builder?.addTarget(this.previewSurface);
				// Adds the video
				val previewSurface =
					thiz.mediaRecorder.surface ?: return
				// The recorder's input surface becomes the request's second target, after the
				// display surface.
				builder?.addTarget(previewSurface!!)

				var surfaces =

					listOf(this.previewSurface, previewSurface!!, this.imageReader?.surface);
				if (builder != null) {
					// The reader stays a target, so the FrameProcessor keeps receiving frames
					// while recording.
					builder.addTarget(this.imageReader!!.surface)
				}

				this.cameraDevice?.createCaptureSession(
					surfaces,
					object : CameraCaptureSession.StateCallback() {
						// Runs on backgroundHandlerPreview; the recorder is started through
						// mainHandler only after the repeating request is submitted, so frames are
						// already flowing to its surface.
						override fun onConfigured(session: CameraCaptureSession) {
							cameraCaptureSession = session
							builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
							cameraCaptureSession.setRepeatingRequest(
								builder!!.build(),
								null,
								backgroundHandlerPreview
							)
							mainHandler.post {
								// If start() throws, the exception is logged and
								// onRecordingStarted is not called.
								try {
									recorder!!.start()
									listener.onRecordingStarted()
								} catch (e: Throwable) {
									this@Camera2Source.logger?.logNonFatalException(e)
								}
							}
						}

						override fun onConfigureFailed(session: CameraCaptureSession) {
							this@Camera2Source.logger?.e("Camera2Source", "onConfigureFailed: Failed")
						}

					}
					, backgroundHandlerPreview
				)

				// Set as soon as the session is requested, before onConfigured, so a second
				// startRecording in between is ignored.
				this.recording.set(true)
			}
		}
	}

	override fun pauseRecording() {
		if (recording.get()) {

			// Stops capture into the recorder surface before stopping the recorder;
			// RuntimeExceptions from the session calls and any Throwable from stop() are
			// swallowed. No repeating request is restarted here.
			try{
				cameraCaptureSession.stopRepeating();
				cameraCaptureSession.abortCaptures();
			}catch(e :RuntimeException) {

			}
			try{
				this.recorder!!.stop()
			} catch (e : Throwable){

			}
			recording.set(false);
		}
	}

	private fun onImageAvailable(imageReader: ImageReader) : Unit {
		// Runs on the image-reader handler thread; a null from acquireNextImage means there is no
		// frame.
		val img = imageReader.acquireNextImage() ?: return;
		if (this.frameProcessor == null){
			// Without a processor each frame is closed at once, so the reader's slots do not fill.
			img.close();
		} else {
			synchronized(this.frameProcessor.lock){
				// Keeps only the newest frame: an unprocessed pending image is closed and
				// replaced, so a slow listener skips frames instead of queueing them.
				if(this.frameProcessor.pendingImage != null){
					this.frameProcessor.pendingImage!!.close();
					this.frameProcessor.pendingImage = null;
				}
				val nextTimestamp = SystemClock.elapsedRealtime();
				// Counts every posted frame, including ones replaced before processing.
				this.frameProcessor.frameCount ++;
				this.frameProcessor.pendingImage = img;
				this.frameProcessor.lock.notifyAll();
			}
		}
	}

	/**
	 * Consumer side of the one-slot hand-off: onImageAvailable writes pendingImage under lock and
	 * notifies, run() takes it under the same lock, empties the slot and processes outside the
	 * lock.
	 */
	inner class FrameProcessor(val frameListener:ImageCaptureListener?):Runnable{
		val startTimeMillis = SystemClock.elapsedRealtime();
		var frameCount = 0;

		val lock = Object();
		@JvmField
		var running = true;
		var pendingImage: Image? = null;

		override fun run() {
			while (true) {
				val data: Image
				synchronized(lock) {
					// Waiting in a loop means a wakeup without a frame, while still running, waits
					// again.
					while (running && pendingImage == null) {
						try {
							lock.wait();
						} catch (e: InterruptedException) {
							logger?.d("Camera2Source", "Frame processing loop terminated.");
							logger?.logNonFatalException(e);
							return;
						}
					}
					if (!running) {
						// Don't continue to process frames if we're stopping.
						return;
					} else {
						data = pendingImage ?: return;
					}
					// Hold onto the frame data locally, so that we can use this for processing
					// below without the main camera2 processing thread changing it out from
					// under us.
					pendingImage = null;
				}
				// The image is closed in finally, also when the listener throws, returning its
				// slot to the reader.
				try {
					// Do processing without holding the lock so we do not block new frames
					// that may arrive in the form a call to onImageAvailable by the camera.
					this.frameListener?.processImage(data, sensorOrientation / 90)

				}catch(e:Throwable){
					Log.e("Camera2Source", "Exception thrown from receiver.", e);
				} finally {
					data.close();
				}
			}
		}

		/**
		 * Notifying makes a waiting run() recheck running at once.
		 */
		fun setRunning(isRunning:Boolean) {
			synchronized(lock) {
				running = isRunning;
				lock.notifyAll();
			}
		}
	}
	private val meteringRegions: MutableList<MeteringRectangle> = ArrayList()

	/**
	 * Used for camera autofocus callback
	 */
	inner class AutoFocusCallback : CameraCaptureSession.CaptureCallback() {
		// Auto focus completion checks only run while a listener is set
		var listener: PreviewSizeSelector.AutoFocusListener? = null

		// Under lock: after stop() neither the listener nor the closed session is touched. The
		// listener is cleared after one call, so each notification is one-shot, and continuous
		// focus is resubmitted as the repeating request.
		fun notifyListener(success: Boolean) {
			synchronized(lock) {
				if (stopped) return

				listener?.onAutoFocus(success);
				listener = null
				//Resume preview
				cameraCaptureSession.setRepeatingRequest(
					continuousFocusPreviewRequest,
					null,
					backgroundHandlerPreview
				);
			}
		}


		override fun onCaptureCompleted(
			session: CameraCaptureSession,
			request: CaptureRequest,
			result: TotalCaptureResult
		){
			if (listener == null) return;
			val state = result.get(CaptureResult.CONTROL_AF_STATE) ?: return;
			// INACTIVE and both FOCUSED states report success, the two UNFOCUSED states report
			// failure; scanning states match no branch, so the callback waits for a later result.
			when (state){
				CaptureResult.CONTROL_AF_STATE_INACTIVE,
					CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED->{
						this.notifyListener(true);
					}
				CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED,
				CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED->{
							this.notifyListener(false);
				}
				CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED->{
							this.notifyListener(true);
				}
			}
		}
	}

	private val autoFocusCallback = AutoFocusCallback();
	/**
	 * Preview request with continuous-picture autofocus that targets the reader and display
	 * surfaces; set by startAutoFocus and resubmitted by startRepeating and notifyListener.
	 */
	private lateinit var continuousFocusPreviewRequest: CaptureRequest;

	private fun startAutoFocus(rectangle: MeteringRectangle?){
		// Returns before building anything when there is no device or reader yet, so it must run
		// after both are set.
		val captureRequestBuilder = this.cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW) ?: return;
		captureRequestBuilder.addTarget(this.imageReader?.surface ?: return);
		captureRequestBuilder.addTarget(this.previewSurface);
		captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

		// A given rectangle restricts autofocus to that region; with null the request carries no
		// AF region.
		if (rectangle != null)
			captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(rectangle));
		// Only this request is stored; later changes to the builder do not alter a request already
		// built.
		this.continuousFocusPreviewRequest = captureRequestBuilder.build();


		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);

		val see = captureRequestBuilder.build();

		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
		val sea = captureRequestBuilder.build();

		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
		val coord = captureRequestBuilder.build();

		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
		captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
		captureRequestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, minFocusDistance);
		val off = captureRequestBuilder.build();
	}
	// Starts a background thread and its Handler.
	private fun startBackgroundThreads() {
		this.backgroundThreadPreview = HandlerThread("Camera Background");
		this.backgroundThreadPreview.start()
		this.backgroundHandlerPreview = Handler(backgroundThreadPreview.looper);

		this.backgroundThreadImageReader = HandlerThread("Frames Processing Thread");
		this.backgroundThreadImageReader.start();
		this.backgroundHandlerImageReader = Handler(this.backgroundThreadImageReader.looper);


		this.backgroundThreadAutoFocus = HandlerThread("Auto Focus Thread");
		this.backgroundThreadAutoFocus.start();
		Handler(this.backgroundThreadAutoFocus.looper);
	}
	// Stops the background thread and its Handler.
	private fun stopBackgroundThreads() {
		// All three loopers are quit before any join, so their remaining messages drain side by
		// side; an interrupt during the joins is logged and the later joins are skipped.
		backgroundThreadPreview.quitSafely()
		backgroundThreadImageReader.quitSafely()
		backgroundThreadAutoFocus.quitSafely()

		try {
			backgroundThreadPreview.join();
			backgroundThreadImageReader.join();
			backgroundThreadAutoFocus.join();
		} catch (e:InterruptedException){
			this.logger?.logNonFatalException(e);
		}

	}



	// Helper used to find a camera with a given facing.
	companion object CameraIdFinder {
		/**
		 * Finds the camera id for the specified facing.
		 *
		 * @return the ID or null if no matching camera was found
		 */
		fun findCameraId(
			 context: Context, facing: Int, allowLegacy: Boolean,
			logger: Logger?
		): String?
		{
			try
			{
				val manager =
					context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

				// Facing 1 selects the front lens, anything else the back lens
				val nativeFacingInt = if (facing == 1) 0 else 1;


				val cameraIds = manager.cameraIdList

				// Cameras are checked in CameraManager's order, and the first one with matching
				// facing and a reported hardware level decides the result.
				for (id in cameraIds) {
					val characteristics = manager.getCameraCharacteristics(id);

					val isFront = characteristics.get(CameraCharacteristics.LENS_FACING);
					if (isFront == null || isFront != nativeFacingInt)
						continue;
					else {
						val i = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
						if (i != null) {
							val levelStr = when (i){
								CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED"
								CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "INFO_SUPPORTED_HARDWARE_LEVEL_FULL"
								CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY"
								CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "INFO_SUPPORTED_HARDWARE_LEVEL_3"
								else -> "UNKNOWN"
							}
							logger?.d("Camera2Source", "CAMERA2 support level: $levelStr");
							// For example, a FULL back camera yields its id, while a LEGACY one
							// with allowLegacy false yields null without any other camera being
							// checked.
							return if (allowLegacy || i == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
								i == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3 ||
								i == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
							) id else return null
						}
					}
				}

			} catch(e:CameraAccessException) {
				logger?.e(
					"Camera2Source",
					"Exception while trying to access camera!"
				);
				logger?.logNonFatalException(e);
			}
			// Reached when no camera has the facing and a hardware level, or after an access
			// failure.
			return null;
		}
	}

}
