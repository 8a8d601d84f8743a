/*
 * Drives the flash through camera2 CameraManager torch mode, using the first camera id the system
 * lists. The constructor checks for a flash feature and at least one camera. If either is missing,
 * it shows a dialog whose OK button exits the process. turnOn and turnOff call setTorchMode and
 * record the outcome in enabled, which isOn reports without querying the hardware.
 */
package de.valvinor.android.simpletorch.app.torch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.support.v7.app.AlertDialog;

public class CameraTorch implements TorchController {

    private CameraManager cameraManager;

    private String cameraId;

    private Boolean enabled = false;

    public CameraTorch(Context context) {
        boolean isFlashAvailable = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (!isFlashAvailable) {
            showNoFlashDialog(context);
        } else {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            try {
                // An empty id list is handled like a missing flash; otherwise index 0 is taken as
                // the torch camera.
                if (cameraManager.getCameraIdList().length < 1) {
                    showNoFlashDialog(context);
                } else {
                    cameraId = cameraManager.getCameraIdList()[0];
                }
            } catch(CameraAccessException e) {
                e.printStackTrace();
            }
        }

    }

    private void showNoFlashDialog(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context).a();
        alert.setTitle("Error !!");
        alert.setMessage("Your device doesn't support flash light!");
        // Pressing OK calls onDialogDismissed and then System.exit(0), so the process ends rather
        // than continuing without a torch.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            onDialogDismissed();
            System.exit(0);
        });
        alert.show();
    }

    private void onDialogDismissed() {
    }

    @Override
    public void turnOff() {
        try {
            cameraManager.setTorchMode(cameraId, false);
            // enabled changes only after setTorchMode returns. If it throws, for example because
            // cameraId was never set, enabled keeps its old value, and the same holds in turnOn.
            enabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOn() {
        return enabled;
    }

    @Override
    public void turnOn() {
        try {
            cameraManager.setTorchMode(cameraId, true);
            enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
