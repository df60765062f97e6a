/*
 * Drives the BriroTiaSettings tools activity under Robolectric: its six buttons, the flashlight
 * through both the camera and the LED file, its widget-configuration launch, the package check and
 * the gradient helper. Camera and flash state sit in static fields of the activity, so setUp
 * clears them and several tests plant or read them directly.
 */
package com.brirotia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.brirotia.service.BatteryService;
import com.brirotia.src.data.GradientColor;
import com.brirotia.src.utils.DroidLED;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BriroTiaSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static camera and flag outlive a single activity, so clearing them keeps one test's
        // flash state out of the next.
        BriroTiaSettings.camera = null;
        BriroTiaSettings.flashLightIsOn = false;
    }

    private BriroTiaSettings launchTools() {
        // setup() runs the full create, start and resume sequence, so views and click listeners
        // exist when the call returns.
        return Robolectric.buildActivity(BriroTiaSettings.class).setup().get();
    }

    @Test
    public void launchShowsSixWiredToolButtons() {
        BriroTiaSettings activity = launchTools();
        int[] buttons = {R.id.flashLightButton, R.id.closeButton, R.id.goToSettingsButton,
                R.id.videoButton, R.id.photoButton, R.id.mapsButton};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            assertTrue(button instanceof ImageButton);
            assertTrue(button.hasOnClickListeners());
        }
    }

    @Test
    public void buttonsStartTheirTargetAndCloseTheScreen() {
        int[] buttons = {R.id.mapsButton, R.id.goToSettingsButton, R.id.photoButton,
                R.id.videoButton, R.id.closeButton};
        // Expected actions match the buttons by index. The close button starts nothing, so its
        // expected action is null and the started intent itself is null.
        String[] actions = {Intent.ACTION_VIEW, "android.settings.SETTINGS",
                MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE, null};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh activity is launched each round, because every click is expected to finish
            // the one it was made on.
            BriroTiaSettings activity = launchTools();
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(actions[i], started == null ? null : started.getAction());
            // Index 0 is the maps button, whose intent also carries the maps URL as data.
            if (i == 0)
                assertEquals("http://maps.google.com/maps", started.getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void flashButtonSwitchesTheCameraFlash() {
        View flash = launchTools().findViewById(R.id.flashLightButton);
        Camera camera = Camera.open();
        // The test plants its own camera, so every click acts on an instance it can inspect.
        BriroTiaSettings.camera = camera;
        // With torch supported, the first click is expected to pick torch, start the preview and
        // set the flag. The second stops the preview, releases the camera and clears both statics.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Parameters.FLASH_MODE_TORCH,
                Parameters.FLASH_MODE_OFF);
        flash.performClick();
        assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(BriroTiaSettings.flashLightIsOn);
        flash.performClick();
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(BriroTiaSettings.camera);
        assertFalse(BriroTiaSettings.flashLightIsOn);

        camera = Camera.open();
        BriroTiaSettings.camera = camera;
        // With only the plain on mode offered, the click falls back to it and requests autofocus.
        // The click after that turns the flash off, so the next case starts from off.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Parameters.FLASH_MODE_ON,
                Parameters.FLASH_MODE_OFF);
        flash.performClick();
        assertEquals(Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        flash.performClick();

        camera = Camera.open();
        BriroTiaSettings.camera = camera;
        // Removing the supported-modes list leaves no mode to choose. The preset auto mode is
        // expected to stay, and the click ends with the camera released and the flag off.
        camera.getParameters().remove("flash-mode-values");
        camera.getParameters().set("flash-mode", Parameters.FLASH_MODE_AUTO);
        flash.performClick();
        assertEquals(Parameters.FLASH_MODE_AUTO, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(BriroTiaSettings.camera);
        assertFalse(BriroTiaSettings.flashLightIsOn);
    }

    @Test
    public void motorolaFlashButtonDrivesTheLed() throws Exception {
        File led = folder.newFile("brightness");
        // Pointing LED_PATH at a fresh temporary file lets DroidLED's existence check pass, and
        // each write can then be read back. The manufacturer is set before the launch.
        DroidLED.LED_PATH = led.getPath();
        ShadowBuild.setManufacturer("motorola");
        View flash = launchTools().findViewById(R.id.flashLightButton);
        flash.performClick();
        assertEquals("255", new String(Files.readAllBytes(led.toPath())));
        flash.performClick();
        assertEquals("0", new String(Files.readAllBytes(led.toPath())));
        // The LED route never opens a camera, so the static stays null.
        assertNull(BriroTiaSettings.camera);
    }

    @Test
    public void widgetHostLaunchSetsWallpaperAndReturnsTheId() {
        Intent noId = new Intent(app, BriroTiaSettings.class).putExtra("other", 1);
        // An intent without EXTRA_APPWIDGET_ID is an ordinary launch: no result is set and the
        // wallpaper is left alone.
        BriroTiaSettings plain = Robolectric.buildActivity(BriroTiaSettings.class, noId).setup().get();
        assertNull(shadowOf(plain).getResultIntent());
        assertFalse(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.var_3));

        Intent configure = new Intent(app, BriroTiaSettings.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        BriroTiaSettings activity = Robolectric.buildActivity(BriroTiaSettings.class, configure)
                .setup().get();
        // With widget id 7, the activity sets the var_3 resource as wallpaper, starts
        // BatteryService, returns RESULT_OK carrying the same id and finishes.
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.var_3));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent()
                .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashLightOnNeedsAFlashAndOffReleasesTheCamera() {
        BriroTiaSettings activity = launchTools();
        // No camera-flash feature is declared yet, so flashLightOn opens nothing.
        activity.flashLightOn();
        assertNull(BriroTiaSettings.camera);

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Once the feature is present, flashLightOn is expected to use the plain on mode with
        // preview and autofocus, and flashLightOff to release the camera and clear the static.
        activity.flashLightOn();
        Camera camera = BriroTiaSettings.camera;
        assertEquals(Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        activity.flashLightOff();
        assertNull(BriroTiaSettings.camera);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void isPackageExistsAsksThePackageManager() {
        BriroTiaSettings activity = launchTools();
        // Robolectric's package manager knows the app's own package, so "com.brirotia" exists and
        // the suffixed name does not.
        assertTrue(activity.isPackageExists("com.brirotia"));
        assertFalse(activity.isPackageExists("com.brirotia.missing"));
    }

    @Test
    public void newGradientRunsTopRightToBottomLeft() {
        GradientDrawable gradient = BriroTiaSettings.NewGradient(new GradientColor(0xff112233, 0xff445566));
        // The colours are expected in constructor order, start then end.
        assertEquals(GradientDrawable.Orientation.TR_BL, gradient.getOrientation());
        assertArrayEquals(new int[]{0xff112233, 0xff445566}, gradient.getColors());
    }
}
