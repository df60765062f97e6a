/*
 * Runs as an activity with two roles chosen by its launch intent. With a widget id in the extras,
 * it finishes widget setup by setting the wallpaper, starting BatteryService and returning
 * RESULT_OK with that id. With no extras, it shows the tools screen, and all its buttons route
 * through onClickGetter. The flashlight button toggles between onFlash and offFlash, which share
 * the static camera, count and flashLightIsOn, so the light's state outlives each activity
 * instance. The other buttons start maps, system settings, photo capture or video capture and then
 * finish.
 */
package com.brirotia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirotia.service.BatteryService;
import com.brirotia.src.data.GradientColor;
import com.brirotia.src.data.Store;
import com.brirotia.src.utils.DroidLED;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class BriroTiaSettings extends Activity {

    /**
     * Request code passed with the video capture intent in onClickGetter; it holds the same value
     * as PHOTO_CAPTURED.
     */
    public static int VIDEO_CAPTURED = 1;
    public static int PHOTO_CAPTURED = 1;
    /**
     * Set to the first entry of AllGradients each time the tools screen is built.
     */
    private static GradientColor bgGradient = null;
    /**
     * Zero means onFlash must first set the flash mode to off and start the preview. The autofocus
     * callback in onFlash sets it to 1, and offFlash sets it back to 0.
     */
    private static int count = 0;
    /**
     * Lower-cased device maker, set in onCreate. onFlash and offFlash drive the light through
     * DroidLED when it contains "motorola" and through the camera otherwise. Before onCreate runs
     * it is empty, so the camera path is taken.
     */
    public static String manufacturer = "";
    /**
     * Static, so an opened camera outlives this activity, which finishes after most button
     * actions. onFlash reuses it, and offFlash and flashLightOff release it and set it back to null.
     */
    public static Camera camera = null;
    /**
     * Read by the flashlight button to pick onFlash or offFlash; onFlash sets it when it succeeds
     * and offFlash clears it on every path.
     */
    public static Boolean flashLightIsOn = false;
    /**
     * Holds the widget id from the launch extras, INVALID_APPWIDGET_ID when the extras lack one,
     * or -100 when there are no extras at all.
     */
    private int mAppWidgetId = 0;
    /**
     * Built once per activity instance by showPopupWindow and reused on later calls.
     */
    private PopupWindow popUp;
    private LinearLayout popUpLayout;
    View.OnClickListener listener = null;
    private final Handler handler = new Handler();
    private HashMap<Integer, Animation> animations = new HashMap<Integer, Animation>();

    /**
     * Builds a fresh list of start and end color pairs on every call. showPopupWindow only takes
     * index 0, and any pair can be turned into a drawable with NewGradient.
     */
    private final static ArrayList<GradientColor> AllGradients() {
        ArrayList<GradientColor> colors = new ArrayList<GradientColor>();
        colors.add(new GradientColor(1254551040, 580502016));
        colors.add(new GradientColor(-3268567, -6421749));
        colors.add(new GradientColor(-7073252, -9566707));
        colors.add(new GradientColor(-6084096, -7792896));
        colors.add(new GradientColor(-1883596, -5430250));
        colors.add(new GradientColor(-55808, -4252416));
        colors.add(new GradientColor(-65480, -4259798));
        colors.add(new GradientColor(-45568, -3724544));
        colors.add(new GradientColor(-1549294, -4902144));
        colors.add(new GradientColor(-35560, -5620224));
        colors.add(new GradientColor(-28928, -889843));
        colors.add(new GradientColor(-24832, -887552));
        colors.add(new GradientColor(-32183, -1021641));
        colors.add(new GradientColor(-3118530, -4893134));
        colors.add(new GradientColor(-6927616, -9356800));
        colors.add(new GradientColor(-9423838, -11396077));
        colors.add(new GradientColor(-7588335, -9885939));
        colors.add(new GradientColor(-10274778, -11593213));
        colors.add(new GradientColor(-9223666, -10932224));
        colors.add(new GradientColor(-6986174, -9417422));
        colors.add(new GradientColor(-4092320, -6723011));
        colors.add(new GradientColor(-2982103, -5874671));
        colors.add(new GradientColor(-19712, -1214704));
        colors.add(new GradientColor(-9984, -23552));
        colors.add(new GradientColor(-13795, -678116));
        colors.add(new GradientColor(-3328, -11264));
        colors.add(new GradientColor(-2826725, -4866297));
        colors.add(new GradientColor(-4065024, -6300125));
        colors.add(new GradientColor(-6502107, -8673779));
        colors.add(new GradientColor(-9663717, -11046130));
        colors.add(new GradientColor(-9865216, -11906560));
        colors.add(new GradientColor(-11445992, -13354236));
        colors.add(new GradientColor(-10770395, -13140736));
        colors.add(new GradientColor(-11946240, -13137664));
        colors.add(new GradientColor(-14907364, -15374827));
        colors.add(new GradientColor(-16744898, -16753878));
        colors.add(new GradientColor(-16738186, -16747943));
        colors.add(new GradientColor(-16731230, -16739192));
        colors.add(new GradientColor(-13400684, -16750727));
        colors.add(new GradientColor(-16738889, -16748407));
        colors.add(new GradientColor(-16732433, -16740161));
        colors.add(new GradientColor(-14560777, -16735527));
        colors.add(new GradientColor(-13134627, -15503947));
        colors.add(new GradientColor(-16751425, -16756842));
        colors.add(new GradientColor(-13007946, -14391916));
        colors.add(new GradientColor(-16742913, -16751425));
        colors.add(new GradientColor(-14126877, -14789462));
        colors.add(new GradientColor(-16763756, -16768931));
        colors.add(new GradientColor(-12052348, -13434002));
        colors.add(new GradientColor(-8640613, -10674828));
        colors.add(new GradientColor(-3261294, -5565075));
        colors.add(new GradientColor(-21815, -3377515));
        colors.add(new GradientColor(-27229, -2526337));
        colors.add(new GradientColor(-305783, -3916953));
        colors.add(new GradientColor(-777354, -3136927));
        colors.add(new GradientColor(-53105, -4250517));
        colors.add(new GradientColor(-1884575, -5037762));
        return colors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView in showPopupWindow, because window features cannot be
        // requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar

        // Lower-cased so the "motorola" checks match whatever case the device reports.
        manufacturer = Build.MANUFACTURER.toLowerCase();
        mAppWidgetId = getmAppWidgetId();

        // -100 means the intent carried no extras, which is a plain launch of the tools screen;
        // any other value means extras were present.
        if (mAppWidgetId > -100) {
            if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {

                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // A failure here is only logged; the service start and RESULT_OK below still
                    // follow.
                    myWallpaperManager.setResource(R.drawable.var_3);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startService(new Intent(BriroTiaSettings.this, BatteryService.class));
                Intent resultValue = new Intent();
                resultValue.putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // RESULT_OK with the same widget id tells the widget host that configuration
                // succeeded, so the widget is kept.
                setResult(RESULT_OK, resultValue);
                finish();
            } else {
                // Extras without a widget id leave nothing to configure or show.
                finish();
            }
        } else {
            //Show popUp window
            showPopupWindow();
        }
        // Runs on every path, even after finish(). On the widget path the service is started a
        // second time, which reaches the already running service rather than creating another.
        startService(new Intent(BriroTiaSettings.this, BatteryService.class));
    }

    /**
     * Create all buttons for application
     */
    private void showPopupWindow() {
        // The layout must be set before the findViewById calls below can find the buttons.
        setContentView(R.layout.tab_tools);

        //Add Popup window
        if (popUp == null) {
            popUp = new PopupWindow(this);
            popUp.setHeight(300);
            popUp.setWidth(300);
            popUp.setContentView(popUpLayout);
            popUp.setBackgroundDrawable(null);
        }

        if (popUpLayout == null) {
            popUpLayout = new LinearLayout(this);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // popupInUse lives in the shared Store, so the show-or-dismiss choice alternates across
        // calls and outlives this activity. When the flag is already set, this call dismisses and
        // clears it instead of showing.
        if (!Store.getInstance().popupInUse) {
            // The offsets shift the centered position: on a 1080 by 1920 display the popup moves
            // 270 pixels right and 480 pixels down from the center.
            popUp.showAtLocation(popUpLayout, Gravity.CENTER, width / 4, height / 4);
            popUp.update();
            Store.getInstance().popupInUse = true;
        } else {
            popUp.dismiss();
            Store.getInstance().popupInUse = false;
        }
        // One listener serves all six buttons; onClickGetter tells them apart by view id.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGetter(view);
            }
        };
        bgGradient = BriroTiaSettings.AllGradients().get(0);
        RelativeLayout fon = (RelativeLayout) findViewById(R.id.toolsBody);

        ImageButton flashButton = (ImageButton) findViewById(R.id.flashLightButton);
        // Each button is wired only if the layout contains it; a missing id yields null and is
        // skipped.
        if (flashButton != null)
            flashButton.setOnClickListener(listener);

        ImageButton exitButton = (ImageButton) findViewById(R.id.closeButton);
        if (exitButton != null)
            exitButton.setOnClickListener(listener);

        ImageButton goToSettings = (ImageButton) findViewById(R.id.goToSettingsButton);
        if (goToSettings != null)
            goToSettings.setOnClickListener(listener);

        ImageButton goToVideo = (ImageButton) findViewById(R.id.videoButton);
        if (goToVideo != null)
            goToVideo.setOnClickListener(listener);

        ImageButton goToPhoto = (ImageButton) findViewById(R.id.photoButton);
        if (goToPhoto != null)
            goToPhoto.setOnClickListener(listener);

        ImageButton goToMaps = (ImageButton) findViewById(R.id.mapsButton);
        if (goToMaps != null)
            goToMaps.setOnClickListener(listener);
    }

    /**
     * With no extras at all this returns -100, which onCreate treats as a plain launch. With
     * extras but no widget id key it returns INVALID_APPWIDGET_ID, and onCreate then just
     * finishes.
     */
    private int getmAppWidgetId() {
        //Get Widget id
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        } else return -100;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reports whether the package is installed by asking for its info: success yields true and
     * NameNotFoundException yields false; other exceptions are not caught here.
     */
    public boolean isPackageExists(String targetPackage) {
        PackageManager pm = getPackageManager();
        boolean res = false;
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            res = true;
        } catch (PackageManager.NameNotFoundException e) {
            res = false;
        }
        return res;
    }

    /**
     * Turns the light on and sets flashLightIsOn if it succeeds. On the motorola path DroidLED is
     * enabled directly. Otherwise the static camera is opened or reused, reset to flash off with
     * the preview started while count is 0, and then switched to torch mode. When torch is
     * unsupported, it switches to FLASH_MODE_ON and runs autofocus. If the camera cannot be
     * opened, it stays null and the flag stays false.
     */
    @SuppressLint("NewApi")
    public void onFlash() {
        if (manufacturer.contains("motorola")) {
            try {
                DroidLED droidLED = new DroidLED();
                droidLED.enable(true);
                // Reached only if enable(true) did not throw; otherwise the flag stays false and
                // the next press calls onFlash again.
                flashLightIsOn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A camera kept from an earlier call is reused instead of opened again.
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (camera != null) {
                Parameters params = camera.getParameters();
                List<String> flashModes = params.getSupportedFlashModes();
                // Null means the device exposes no flash control, so the camera is released and
                // the method returns without setting flashLightIsOn.
                if (flashModes == null) {
                    camera.release();
                    camera = null;
                    return;
                }
                // count is 0 on first use and after offFlash, so the preview is started once per
                // opened camera before the flash mode is changed.
                if (count == 0) {
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.startPreview();
                }
                // When count was 0, this is the off mode just set, so the switch below runs.
                String flashMode = params.getFlashMode();
                // Only switch if the torch isn't already on
                if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    // Turn on the flash
                    if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                    } else {
                        params.setFlashMode(Parameters.FLASH_MODE_ON);
                        camera.setParameters(params);
                        try {
                            // Used when the device has no torch mode. The callback sets count to
                            // 1, so later calls skip the off reset and preview start.
                            camera.autoFocus(new AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    count = 1;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // On the camera branch the on-flag follows whether a camera is held.
        if (camera != null) {
            flashLightIsOn = true;
        }
    }

    /**
     * Stops the preview and releases the camera, which the next onFlash opens again. Resetting
     * count makes it reinitialize the flash mode.
     */
    public void offFlash() {
        // On the motorola path a failure to disable is only logged, yet the flag below is still
        // cleared.
        if (manufacturer.contains("motorola")) {
            try {
                DroidLED droidLED = new DroidLED();
                droidLED.enable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (camera != null) {
                count = 0;
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        flashLightIsOn = false;
    }

    /**
     * Turn light on
     */
    public void flashLightOn() {
        // Opens a new camera into the static field whenever the device reports a flash, choosing
        // torch mode if supported and FLASH_MODE_ON otherwise. Any exception releases the camera,
        // logs it and shows a toast.
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                camera = Camera.open();
                Parameters p = camera.getParameters();
                List<String> pList = camera.getParameters().getSupportedFlashModes();
                camera.getParameters().getSupportedFocusModes();
                // A null flash mode means the parameters expose no flash setting, so the mode is
                // left unchanged.
                if (p.getFlashMode() != null) {
                    if (pList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else if (pList.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                }
                camera.setParameters(p);
                camera.startPreview();
                // Without torch mode, the callback starts autofocus again each time it finishes,
                // so focusing repeats until the camera is released.
                if (!pList.contains(Camera.Parameters.FLASH_MODE_TORCH))
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.autoFocus(this);
                        }
                    });

            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
            Toast.makeText(this, "Exception flashLightOn()", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turn light off
     */
    public void flashLightOff() {
        // When no camera is held, stopPreview throws, so the catch below finds camera null and
        // only logs and shows the toast.
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                // Releases the camera fully, as offFlash does.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
            Toast.makeText(this, "Exception flashLightOff", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Call for buttons of application menu, depends on choose what kind of button make some action
     *
     * @param v clicked view
     */
    private void onClickGetter(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.flashLightButton:
                // The shared flag chooses the direction of the toggle.
                if (!flashLightIsOn) {
                    onFlash();
                } else {
                    offFlash();
                }
                break;
            case R.id.mapsButton:
                // Opens the URL with whatever app handles ACTION_VIEW for it.
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps"));
                startActivity(mapsIntent);
                // Each launch action finishes this screen straight after starting the other
                // activity; of the six buttons, only the flashlight one keeps it open.
                finish();
                break;
            case R.id.goToSettingsButton:
                // Action string for the system settings screen, started with request code 0.
                Intent preferencesIntent = new Intent("android.settings.SETTINGS");
                startActivityForResult(preferencesIntent, 0);
                finish();
                break;
            case R.id.photoButton:
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePhotoIntent, BriroTiaSettings.PHOTO_CAPTURED);
                finish();
                break;
            case R.id.videoButton:
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                startActivityForResult(takeVideoIntent, BriroTiaSettings.VIDEO_CAPTURED);
                finish();
                break;
            case R.id.closeButton:
                finish();
                break;

        }
    }

    /**
     * Create new gradient for menu
     *
     * @param gc start and end colors
     * @return top-right to bottom-left gradient
     */
    public static GradientDrawable NewGradient(GradientColor gc) {
        // The start color comes first in the array, so it sits at the top-right corner.
        return new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[]{
                        gc.getStartColor(),
                        gc.getEndColor()
                });
    }
}
