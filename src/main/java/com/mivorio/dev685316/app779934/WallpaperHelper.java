package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper, asked of its package manager.
 */
final class WallpaperHelper
{
   /**
    * Whether an app takes ACTION_ATTACH_DATA for an image.
    */
   static boolean canUseAttachData()
   {
      return hasActivityFor( new Intent( Intent.ACTION_ATTACH_DATA ).setType( "image/*" ) );
   }

   /**
    * Whether the device has its own wallpaper picker (an activity for ACTION_SET_WALLPAPER).
    */
   static boolean hasCustomWallpaperPicker()
   {
      return hasActivityFor( new Intent( Intent.ACTION_SET_WALLPAPER ) );
   }

   static void openCustomWallpaperPicker( final Activity activity )
   {
      // Throws ActivityNotFoundException when no activity handles it; check
      // hasCustomWallpaperPicker() first.
      activity.startActivity( new Intent( Intent.ACTION_SET_WALLPAPER ) );
   }

   private static boolean hasActivityFor( final Intent intent )
   {
      // With flags 0, all matching activities count, not only default ones.
      return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities( intent, 0 ).isEmpty();
   }
}
