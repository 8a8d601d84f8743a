/*
 * Drives MainActivity through Robolectric with a camera registered on the camera2 CameraManager
 * and with the billing stub, covering navigation, the torch, the no-flash dialog, ad banners and
 * the support screen's billing. The static helpers start, screen and click are shared with
 * LegacyTorchTest. screen idles the main looper first, so queued transactions and the billing
 * stub's posted ready callback run before the current fragment is read. What the user owns lives
 * in the stub's static set, which setUp empties; tests that call d.own before start have every
 * screen's billing see those products as bought.
 */
package de.valvinor.android.simpletorch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import b.a.a.a.a.d;
import b.a.a.a.a.n;

import de.valvinor.android.simpletorch.app.fragment.AboutFragment;
import de.valvinor.android.simpletorch.app.fragment.SupportFragment;
import de.valvinor.android.simpletorch.app.fragment.TorchFragment;
import de.valvinor.android.simpletorch.app.torch.TorchProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's jobs, each started from MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final CameraManager cameraManager = app.getSystemService(CameraManager.class);

    @Before
    public void setUp() {
        // Drop any provider left by an earlier test, so this one is built against the camera
        // registered below.
        ReflectionHelpers.setStaticField(TorchProvider.class, "instance", null);
        d.own();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Camera id 0 is the one the toggle lights; the tests read its torch mode by that id.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, but the committed
        // transaction may still wait on the looper.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment screen(MainActivity activity) {
        // Queued transactions and posted billing callbacks run here, so the fragment found is the
        // current one and billing has answered.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    static Fragment open(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        return screen(activity);
    }

    static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
    }

    private static d billing(Fragment screen) {
        // Reads the screen's private billing client by field name, so renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(screen, "billing");
    }

    private static TextView banner(Fragment screen) {
        // Null once the screen has dropped its banner view, which the no-ads tests assert.
        return screen.getView().findViewById(R.id.adView);
    }

    @Test
    public void startsOnTorchAndMenuOpensSupportAndAboutWithBackReturning() {
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof TorchFragment);

        Fragment support = open(activity, R.id.action_support);
        assertTrue(support instanceof SupportFragment);
        assertEquals("noads", ReflectionHelpers.getField(support, "firstArg"));
        assertEquals("donate", ReflectionHelpers.getField(support, "secondArg"));
        assertTrue(open(activity, R.id.action_about) instanceof AboutFragment);

        // About replaced support, leaving torch and support stacked, so two Backs return to torch.
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof SupportFragment);
        activity.onBackPressed();
        assertTrue(screen(activity) instanceof TorchFragment);
    }

    @Test
    public void toggleLightsTheFirstCameraAndARebuiltScreenShowsItLit() {
        MainActivity activity = start();
        click(screen(activity), R.id.toggleButton);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        // Leaving and coming back rebuilds the torch view; the new toggle must show that the light
        // is still on.
        open(activity, R.id.action_about);
        activity.onBackPressed();
        Fragment torch = screen(activity);
        ToggleButton toggle = torch.getView().findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());

        click(torch, R.id.toggleButton);
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertFalse(toggle.isChecked());
    }

    @Test
    public void withoutAFlashTheErrorDialogShows() {
        // Turned off before start, so the app shows the error dialog while starting.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error !!", shadowOf(dialog).getTitle());
        assertEquals("Your device doesn't support flash light!", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void everyScreenLoadsItsBannerWithTheTestDeviceOnceBillingIsReady() {
        MainActivity activity = start();
        // The banner loads only after billing's posted ready callback, which screen's idling
        // delivers.
        assertEquals("Test Ad", banner(screen(activity)).getText());
        assertEquals("Test Ad", banner(open(activity, R.id.action_support)).getText());
        assertEquals("Test Ad", banner(open(activity, R.id.action_about)).getText());
    }

    @Test
    public void ownedNoAdsRemovesTheBannerOnEveryScreen() {
        // With a product owned, the stub also reports restored purchases before ready, and each
        // screen removes its banner.
        d.own("noads");
        MainActivity activity = start();
        assertNull(banner(screen(activity)));
        assertNull(banner(open(activity, R.id.action_support)));
        assertNull(banner(open(activity, R.id.action_about)));
    }

    @Test
    public void aReportedPurchaseLoadsOrRemovesTheBanner() {
        MainActivity activity = start();
        TorchFragment torch = (TorchFragment) screen(activity);
        // Blanked so that the next check proves the purchase report loaded the ad again.
        banner(torch).setText("");
        torch.a("donate", new n());
        assertEquals("Test Ad", banner(torch).getText());

        // noads is made owned before it is reported, as a real purchase would leave it.
        d.own("noads");
        torch.a("noads", new n());
        assertNull(banner(torch));
        SupportFragment support = (SupportFragment) open(activity, R.id.action_support);
        support.a("noads", new n());
        assertNull(banner(support));
        AboutFragment about = (AboutFragment) open(activity, R.id.action_about);
        about.a("noads", new n());
        assertNull(banner(about));
    }

    @Test
    public void supportShowsASpinnerUntilBillingIsReadyThenPriceButtons() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_support);
        // Runs the transaction without idling the looper, so billing's ready callback is still
        // pending and the spinner shows.
        activity.getFragmentManager().executePendingTransactions();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals("Please wait", shadowOf(spinner).getTitle());

        // screen idles the looper: the ready callback closes the spinner and labels each button
        // with its listing's price text.
        Fragment support = screen(activity);
        assertFalse(spinner.isShowing());
        Button noAds = support.getView().findViewById(R.id.btnNoAds);
        Button donate = support.getView().findViewById(R.id.btnDonate);
        assertEquals("Remove Ads\nprice unavailable", noAds.getText());
        assertEquals("Donate\nprice unavailable", donate.getText());
        // noads is not owned here, so its button stays enabled.
        assertTrue(noAds.isEnabled());

        // Each click asks billing for its purchase; with no store here it fails quietly.
        click(support, R.id.btnNoAds);
        click(support, R.id.btnDonate);
    }

    @Test
    public void supportDisablesOwnedNoAdsAndConsumesOwnedDonate() {
        d.own("noads", "donate");
        Fragment support = open(start(), R.id.action_support);
        // Owned noads disables its button; owned donate is consumed once billing is ready, so only
        // noads is still owned.
        assertFalse(support.getView().findViewById(R.id.btnNoAds).isEnabled());
        assertFalse(billing(support).e("donate"));
        assertTrue(billing(support).e("noads"));
    }

    @Test
    public void leavingAScreenReleasesBillingAndTheSupportSpinner() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_support);
        activity.getFragmentManager().executePendingTransactions();
        SupportFragment support = (SupportFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        Dialog spinner = ShadowDialog.getLatestDialog();
        Button noAds = support.getView().findViewById(R.id.btnNoAds);

        // Back comes before the ready callback runs; the screen must dismiss the spinner and
        // release billing, so the pending callback finds billing released and returns.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
        assertFalse(billing(support).c());
        // The button stays blank because the ready callback that would label it never ran.
        assertEquals("", noAds.getText().toString());
    }

}
