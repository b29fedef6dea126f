package app.capture.ui

/** One state of a backup restore, as CaptureRepository.observeState streams it. */
data class CaptureState(val status: CaptureStatus)
