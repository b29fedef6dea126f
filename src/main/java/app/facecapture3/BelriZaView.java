/*
 * Joins the capture and face capture view contracts into one type.
 */
package app.facecapture3;

import app.di2.CaptureView;

public interface BelriZaView extends CaptureView, FaceCaptureView {

}
