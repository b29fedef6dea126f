package camera.capture;

import com.calrilin.R;

/**
 * Constants that define identifiers of particular strings
 * that are used within the library.
 */
public final class CaptureStringIds {

    /**
     * Title, message and retry and cancel labels, used together by the camera error dialog.
     */
    public static final int ERROR_TITLE_ID = R.string.capture_camera_error_title;

    public static final int ERROR_MESSAGE_ID = R.string.capture_camera_error_message;

    public static final int RETRY_LABEL_ID = R.string.capture_camera_error_retry_label;

    public static final int CANCEL_LABEL_ID = R.string.capture_error_dialog_cancel_button_label;
}
