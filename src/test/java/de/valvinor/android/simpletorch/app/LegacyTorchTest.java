/*
 * Runs MainActivity with SDK_INT forced to 22 and a Camera shadow whose open or torch setting can
 * be made to throw. It then clicks the torch toggle and checks the flash and focus modes, the wake
 * lock and the logs under the Crashlytics tag. setUp clears TorchProvider's static instance and
 * tearDown restores SDK_INT, so neither the provider nor the level leaks into other tests.
 * deviceCamera must run before start, because the parameters it prepares are what the app's later
 * open sees.
 */
package de.valvinor.android.simpletorch.app;

import static de.valvinor.android.simpletorch.app.MainActivityTest.click;
import static de.valvinor.android.simpletorch.app.MainActivityTest.screen;
import static de.valvinor.android.simpletorch.app.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.widget.ToggleButton;

import de.valvinor.android.simpletorch.app.torch.TorchProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The torch screen on a device before API 23, where TorchProvider hands out LegacyTorch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyTorchTest.FaultyCamera.class)
public class LegacyTorchTest {

    /** The old Camera as a device offers it, failing where a test asks it to. */
    @Implements(Camera.class)
    public static class FaultyCamera extends ShadowCamera {

        /**
         * Static so every shadow instance sees the test's switch; setUp clears both, so a failure
         * never carries into the next test.
         */
        static boolean openFails;

        static boolean torchFails;

        @Implementation
        protected static Camera open() {
            if (openFails) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open();
        }

        @Override
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Only the torch setting fails, so setting flash off, and so turning the light off,
            // still goes through.
            if (torchFails && "torch".equals(parameters.getFlashMode())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

    }

    /**
     * Read when the test object is built, before setUp lowers it, so tearDown can put the real
     * level back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(TorchProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        FaultyCamera.openFails = false;
        FaultyCamera.torchFails = false;
        // Report a flash; without it the app shows its no-flash error dialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** The device's camera parameters, shared with every later Camera.open(). */
    private static Camera.Parameters deviceCamera(String... focusModes) {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        shadowOf(parameters).setSupportedFocusModes(focusModes);
        // Released so the app can open the camera itself; the returned parameters stay shared, so
        // the test sees the app's changes in them.
        camera.release();
        return parameters;
    }

    private static ToggleButton toggle(MainActivity activity) {
        return screen(activity).getView().findViewById(R.id.toggleButton);
    }

    @Test
    public void toggleLightsTheOldCameraWithAPreviewAndAWakeLock() {
        // Both infinity and auto are offered, and infinity is the one chosen.
        Camera.Parameters parameters = deviceCamera("auto", "infinity");
        MainActivity activity = start();

        click(screen(activity), R.id.toggleButton);
        assertTrue(TorchProvider.getInstance(activity).isOn());
        assertEquals("torch", parameters.getFlashMode());
        assertEquals("infinity", parameters.getFocusMode());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // mFlags is the platform WakeLock's private flag field; a partial lock keeps the CPU
        // running without holding the screen on.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK,
                (int) ReflectionHelpers.getField(wakeLock, "mFlags"));

        click(screen(activity), R.id.toggleButton);
        assertFalse(TorchProvider.getInstance(activity).isOn());
        assertEquals("off", parameters.getFlashMode());
        // Turning off releases the same lock that was taken when turning on.
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void focusModeFallsBackToAutoThenToTheFirstSupported() {
        Camera.Parameters parameters = deviceCamera("fixed", "auto");
        MainActivity activity = start();
        click(screen(activity), R.id.toggleButton);
        assertEquals("auto", parameters.getFocusMode());
        click(screen(activity), R.id.toggleButton);

        // Preparing the camera again changes the shared parameters, so the next light-up finds
        // neither infinity nor auto and takes fixed, the first one listed.
        deviceCamera("fixed", "macro");
        click(screen(activity), R.id.toggleButton);
        assertEquals("fixed", parameters.getFocusMode());
    }

    @Test
    public void aFailingTorchIsTurnedOffAndLoggedWithTheToggleUnchecked() {
        deviceCamera("auto");
        FaultyCamera.torchFails = true;
        MainActivity activity = start();

        // Setting torch throws, so the light ends off, no wake lock is ever made and one exception
        // is logged.
        click(screen(activity), R.id.toggleButton);
        assertFalse(TorchProvider.getInstance(activity).isOn());
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());

        // Now open itself throws; the toggle is set back to unchecked and a second exception is
        // logged.
        FaultyCamera.openFails = true;
        click(screen(activity), R.id.toggleButton);
        assertFalse(toggle(activity).isChecked());
        assertEquals(2, ShadowLog.getLogsForTag("Crashlytics").size());
    }

}
