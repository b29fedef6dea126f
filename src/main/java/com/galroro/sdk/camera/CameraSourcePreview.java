/*
 * Shows a camera recorder's preview in a SurfaceView child. The preview starts only after two
 * events: start supplies a recorder and sets startPending, and the surface callback sets
 * surfaceReady. Whichever comes second makes startIfReady hand the holder to the recorder and size
 * the overlay. onLayout scales the child to cover the view at the preview's aspect ratio, cropping
 * one dimension. Start failures are logged only when a logger is set.
 */
package com.galroro.sdk.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galroro.sdk.entity.logger.Logger;

import camera.capture.CameraRecorder;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreview extends ViewGroup {
  public Context context;
  public SurfaceView surfaceView;
  public boolean startPending = false;
  public boolean surfaceReady = false;

  public CameraRecorder cameraSource;
  public GraphicOverlay graphicOverlay;
  public Logger logger;

  public PreviewSizeChangedListener previewSizeListener;

  public interface PreviewSizeChangedListener {
    void onPreviewSizeChanged(CameraSourcePreview cameraSourcePreview);
  }

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    surfaceView = new SurfaceView(context);
    surfaceView.getHolder().addCallback(new PreviewSurfaceCallback());
    addView(surfaceView);
  }

  /**
   * Only ORIENTATION_PORTRAIT counts as portrait; undefined or any other value is treated as
   * landscape.
   */
  public static boolean isPortrait(Context context) {
    switch (context.getResources().getConfiguration().orientation) {
      case Configuration.ORIENTATION_LANDSCAPE: {
        return false;
      }
      case Configuration.ORIENTATION_PORTRAIT: {
        return true;
      }
      default: {
        return false;
      }
    }
  }

  public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder surface) {
      surfaceReady = true;
      try {
        startIfReady();
      } catch (SecurityException se) {
        if (logger != null) {
          logger.e("CameraSourcePreview", "Do not have permission to start the camera");
          logger.logNonFatalException(se);
        }
      } catch (RuntimeException e) {
        if (logger != null) {
          logger.logNonFatalException(e);
          logger.e("CameraSourcePreview", "Could not start camera source.");
        }
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
      // Clearing the flag only blocks later starts; the recorder itself is not stopped here.
      surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
  }

  /**
   * Runs at most once per start call, because startPending is cleared at the end; further calls
   * from onLayout then do nothing.
   */
  public final void startIfReady() {
    if (startPending && surfaceReady) {
      cameraSource.setPreviewDisplay(surfaceView.getHolder());
      if (graphicOverlay != null) {
        Size size = cameraSource.getPreviewSize();
        // Without a preview size the overlay falls back to 320x240, oriented the same way.
        int min = size != null ? Math.min(size.getWidth(), size.getHeight()) : 240;
        int max = size != null ? Math.max(size.getWidth(), size.getHeight()) : 320;
        // The overlay gets the short side as width in portrait and the long side as width
        // otherwise, so its preview frame matches the screen orientation.
        if (isPortrait(context)) {
          graphicOverlay.setCameraInfo(min, max, cameraSource.getMaxDuration());
        } else {
          graphicOverlay.setCameraInfo(max, min, cameraSource.getMaxDuration());
        }
        graphicOverlay.clear();
      }
      startPending = false;
    }
  }

  /**
   * A null recorder stops the current one and leaves nothing pending. A non-null recorder replaces
   * the old one without stopping it.
   */
  public void start(CameraRecorder recorder, GraphicOverlay graphicOverlay, Logger logger) {
    this.graphicOverlay = graphicOverlay;
    this.logger = logger;
    if (recorder == null) {
      stopCamera();
    }
    cameraSource = recorder;

    if (cameraSource != null) {
      startPending = true;
      startIfReady();
    }
  }

  public void stopCamera() {
    if (cameraSource != null) {
      cameraSource.stop();
    }
  }

  /**
   * Children are laid out only while a recorder is set, so before start the SurfaceView gets no
   * bounds from this method.
   */
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (cameraSource != null) {
      int previewWidth = 320;
      int previewHeight = 240;
      int width;
      int height;
      Size size = cameraSource.getPreviewSize();
      if (size != null) {
        previewWidth = size.getWidth();
        previewHeight = size.getHeight();
      }

      // Swap width and height sizes when not in portrait
      if (!isPortrait(context)) {
        int tmp = previewWidth;
        previewWidth = previewHeight;
        previewHeight = tmp;
      }

      final int viewWidth = right - left;
      final int viewHeight = bottom - top;

      // In portrait this is the long side over the short side of the preview, compared with view
      // height over view width.
      final float previewRatio = (float) previewWidth / previewHeight;
      final float surfaceRatio = (float) viewHeight / viewWidth;

      // The child fills the view in one dimension and overflows in the other. View 1080x1600
      // (ratio 1.481) with preview 1280x720 (ratio 1.778): width 1080, height 1920, and the y
      // offset is -160. View 1080x2400 (ratio 2.222): width 1350, height 2400, and the x offset is
      // -135.
      if (previewRatio > surfaceRatio) {
        width = viewWidth;
        height = (int) (viewWidth * previewRatio);
      } else {
        width = (int) (viewHeight / previewRatio);
        height = viewHeight;
      }

      int childXOffset = 0;
      int childYOffset = 0;
      if (width > viewWidth) {
        childXOffset = (viewWidth - width) / 2;
      }
      if (height > viewHeight) {
        childYOffset = (viewHeight - height) / 2;
      }

      for (int i = 0; i < getChildCount(); ++i) {
        // One dimension will be cropped. We shift child over or up by this offset.
        getChildAt(i).layout(
            childXOffset, childYOffset, childXOffset + width, childYOffset + height);
      }

      // Layout can come after the surface exists, so a pending start may run here too.
      try {
        startIfReady();
      } catch (SecurityException se) {
        if (logger != null) {
          logger.e("CameraSourcePreview", "Do not have permission to start the camera");
          logger.logNonFatalException(se);
        }
      } catch (RuntimeException e) {
        if (logger != null) {
          logger.logNonFatalException(e);
          logger.e("CameraSourcePreview", "Could not start camera source.");
        }
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The listener is called on every size change, including the first layout.
    if (previewSizeListener != null) {
      previewSizeListener.onPreviewSizeChanged(this);
    }
  }

  public void setPreviewSizeChangedListener(PreviewSizeChangedListener l) {
    previewSizeListener = l;
  }
}
