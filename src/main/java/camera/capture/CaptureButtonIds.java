package camera.capture;

import com.calrilin.R;

/**
 * Constants that define the identifiers of the capture buttons:
 * <ul>
 * <li>Capture button identifier - {@link #SHUTTER_BUTTON_ID}</li>
 * <li>Gallery button identifier - {@link #GALLERY_BUTTON_ID}</li>
 * <li>Camera switch button identifier - {@link #SWITCH_CAMERA_BUTTON_ID}</li>
 * <li>Flash control button identifier - {@link #FLASH_BUTTON_ID}</li>
 * </ul>
 */
public final class CaptureButtonIds {

    /**
     * Unique toggle button identifier for the flash control.
     *
     * @see R.id#capture_flash_toggle_btn
     */
    public static final int FLASH_BUTTON_ID = R.id.capture_flash_toggle_btn;

    /**
     * Unique button identifier to switch the camera.
     *
     * @see R.id#capture_camera_toggle_btn
     */
    public static final int SWITCH_CAMERA_BUTTON_ID = R.id.capture_camera_toggle_btn;

    /**
     * Unique button identifier for the image capture process.
     */
    public static final int SHUTTER_BUTTON_ID = R.id.capture_image_capture_btn;

    /**
     * Unique button identifier for the gallery button.
     */
    public static final int GALLERY_BUTTON_ID = R.id.capture_thumbnail_click_target;
}
