package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * Device wallpaper support and the intent that shares the app itself.
 */
final class ShareIntentFactory
{
   /**
    * Answered by the device's WallpaperManager.
    */
   static boolean isWallpaperUnsupported()
   {
      // isWallpaperSupported() exists from API 23 (M), so older devices count as supported. Needs
      // MivorioApplication to have been created.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && !WallpaperManager.getInstance( MivorioApplication.getInstance() ).isWallpaperSupported();
   }

   /**
    * A chooser for a text that shares the app: its name and its store link by package name.
    */
   static Intent createShareIntent( final Activity activity )
   {
      final String appName = activity.getString( R.string.app_name );
      final Intent send = new Intent( Intent.ACTION_SEND );
      send.setType( "text/plain" );
      send.putExtra( Intent.EXTRA_SUBJECT, appName );
      // The link uses the package name, so it follows the application id.
      send.putExtra( Intent.EXTRA_TEXT, appName + " market://details?id=" + activity.getPackageName() );
      return Intent.createChooser( send, activity.getString( R.string.share_using ) );
   }
}
