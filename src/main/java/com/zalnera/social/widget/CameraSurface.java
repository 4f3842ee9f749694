/*
 * Owns an android.hardware.Camera for as long as the surface exists. surfaceCreated opens the
 * camera whose facing matches cameraFacing, records its sensor orientation and starts the preview;
 * surfaceDestroyed stops and releases it. A caller takes a photo with
 * takePicture(getCameraCallback()), and that callback saves the JPEG through save, restarts the
 * preview and hands the file path to the CameraCallBack. setCameraFacing has to be called before
 * the surface is created to change which camera opens.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera preview for the ID-card photos: opens the camera of {@link #setCameraFacing} while the
 * surface exists, focuses on tap and, on takePicture, keeps the part of the shot inside the host's
 * shadow frame (CameraCallBack.getShadowRect, in view coordinates) as a JPEG file whose path goes
 * to CameraCallBack.success.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {

    public interface CameraCallBack {
        Rect getShadowRect();

        void success(String path);
    }

    private Camera camera;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Sensor orientation of the opened camera, used to turn the shot upright; it stays 90 if no
     * camera matched the facing.
     */
    private int pictureRotation = 90;
    private CameraCallBack callBack;

    private final Camera.PictureCallback cameraCallback = (data, cam) -> {
        String path = save(data);
        // The camera stops its preview after taking a picture, so it is restarted here for the
        // next shot.
        cam.startPreview();
        if (callBack != null) callBack.success(path);
    };

    public CameraSurface(Context context) {
        this(context, null);
    }

    public CameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setCameraCallBack(CameraCallBack callBack) {
        this.callBack = callBack;
    }

    public Camera.PictureCallback getCameraCallback() {
        return cameraCallback;
    }

    /**
     * Like takePicture, does nothing while no camera is open, that is before surfaceCreated or
     * after surfaceDestroyed.
     */
    public void autoFocus() {
        if (camera != null) camera.autoFocus(null);
    }

    /**
     * Pass getCameraCallback() to get the cropped file; any other callback receives the raw JPEG
     * bytes instead.
     */
    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) camera.takePicture(null, null, callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The first camera whose facing matches wins.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraFacing) {
                    camera = Camera.open(i);
                    pictureRotation = info.orientation;
                    break;
                }
            }
            // Camera.open() with no index opens the first back-facing camera and returns null if
            // the device has none, in which case no preview starts.
            if (camera == null) camera = Camera.open();
            if (camera == null) return;
            // The preview is always turned 90 degrees for portrait, whatever the sensor
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Releasing here frees the camera for other apps, and nulling the field turns
            // autoFocus and takePicture into no-ops.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The shot cropped to the shadow frame (scaled from this view to the picture), as a file. */
    private String save(byte[] data) {
        // Uses the external cache directory when there is one, otherwise the internal cache; the
        // timestamp keeps file names apart between shots.
        File file = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(),
                "certification_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
            Rect frame = callBack == null ? null : callBack.getShadowRect();
            // Cropping needs the decoded bitmap, a non-empty frame from the callback and a
            // laid-out view. Otherwise the original bytes are written unchanged, neither rotated
            // nor cropped.
            if (shot != null && frame != null && getWidth() > 0 && getHeight() > 0 && !frame.isEmpty()) {
                Matrix rotation = new Matrix();
                rotation.postRotate(pictureRotation);
                // Rotated first, so the picture's axes match the portrait view before the frame is
                // scaled.
                shot = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), rotation, true);
                // Each axis is scaled separately from view pixels to picture pixels. With a
                // 1080x1920 view and a 3024x4032 rotated shot, sx is 2.8 and sy is 2.1, so a frame
                // at (100, 400) of 880x560 becomes (280, 840) of 2464x1176.
                float sx = shot.getWidth() / (float) getWidth();
                float sy = shot.getHeight() / (float) getHeight();
                int left = Math.max(0, (int) (frame.left * sx));
                int top = Math.max(0, (int) (frame.top * sy));
                // Width and height are cut to what remains of the bitmap after left and top, so a
                // frame reaching past the view's edge stays inside the shot.
                int width = Math.min(shot.getWidth() - left, (int) (frame.width() * sx));
                int height = Math.min(shot.getHeight() - top, (int) (frame.height() * sy));
                // If clamping leaves no area, the whole rotated shot is saved uncropped.
                if (width > 0 && height > 0) shot = Bitmap.createBitmap(shot, left, top, width, height);
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
