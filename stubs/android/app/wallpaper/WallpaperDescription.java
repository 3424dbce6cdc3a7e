// Stand-in for the host's missing class: Robolectric 4.18.1's WallpaperManager shadow names
// android.app.wallpaper.WallpaperDescription, which SDK 35 lacks. This empty class lets it load.
package android.app.wallpaper;

public class WallpaperDescription {
}
