/*
 * Lights the flash through the older android.hardware.Camera API by opening the camera, setting
 * torch flash mode and running a preview on an offscreen texture. A partial wake lock is held
 * while the torch is on. turnOff releases that lock, stops the preview and frees the camera. isOn
 * reads the flash mode back from the open camera, so the camera field is the state that turnOn,
 * turnOff and isOn share.
 */
package de.valvinor.android.simpletorch.app.torch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.PowerManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

class LegacyTorch implements TorchController {

    private static final String TAG = "e";

    private PowerManager.WakeLock wakeLock;

    private Camera camera;
    private Context context;

    public LegacyTorch(Context context) {
        this.context = context;
    }

    private void acquireWakeLock() {
        // The wake lock is created lazily. releaseWakeLock nulls it, so each turnOn after a
        // turnOff makes a fresh one.
        if (wakeLock == null) {
            Log.d(TAG, "wakeLock is null, getting a new WakeLock");
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Log.d(TAG, "PowerManager acquired");
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TORCH_WAKE_LOCK");
            Log.d(TAG, "WakeLock set");
        }
        wakeLock.acquire();
        Log.d(TAG, "WakeLock acquired");
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
            Log.d(TAG, "WakeLock released");
        }
    }

    @Override
    public void turnOff() {
        // With no open camera only the wake lock release runs, so calling turnOff twice is
        // allowed.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("flash-mode", Camera.Parameters.FLASH_MODE_OFF);
            try {
                // A failure to switch the flash off is logged, and the preview is still stopped
                // and the camera still released.
                camera.setParameters(parameters);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        releaseWakeLock();
    }

    @Override
    public boolean isOn() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                String flashMode = parameters.getFlashMode();
                // getFlashMode can return null when the camera has no flash. The
                // NullPointerException that follows lands in the catch and reads as off.
                return flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                return false;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    @Override
    public void turnOn() {
        // A torch that is already on is shut down first, releasing the camera and wake lock before
        // Camera.open() runs again.
        if (isOn()) {
            this.turnOff();
        }

        camera = Camera.open();

        // The preview needs a surface; an offscreen texture is used
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            Crashlytics.logException(e);
        }

        Camera.Parameters parameters = camera.getParameters();

        // Focus preference is infinity, then auto, then the first listed mode. For example,
        // supported modes [auto, macro] give auto, and an empty list leaves the focus mode
        // unchanged.
        if (parameters.getSupportedFocusModes().size() > 0) {
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                parameters.setFocusMode(parameters.getSupportedFocusModes().get(0));
            }
        }

        parameters.set("flash-mode", Camera.Parameters.FLASH_MODE_TORCH);

        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // If the parameters are rejected, turnOff releases the camera and the early return
            // means no preview starts and no wake lock is taken.
            turnOff();
            Crashlytics.logException(e);

            return;
        }

        camera.startPreview();

        // The wake lock is taken last, only once the preview has started.
        acquireWakeLock();
    }


}
