// Stand-in for the host: Robolectric's WallpaperManager shadow names this API 36 class, which SDK 35 lacks.
package android.app.wallpaper;

/**
 * Has no members here, unlike the Android class.
 */
public final class WallpaperDescription {
}
