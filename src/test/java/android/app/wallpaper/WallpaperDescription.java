package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this class (an API 36
 * type) in its method signatures, and SDK 35's android-all lacks it, so without it the shadow, and
 * with it WallpaperManager, cannot load. Nothing creates or reads one.
 */
public final class WallpaperDescription {
}
