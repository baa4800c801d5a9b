package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens of the app.
 */
final class ActivityLauncher
{
   /**
    * Throws ActivityNotFoundException when no installed activity handles the intent.
    */
   static void launch( final Activity activity, final Intent intent )
   {
      activity.startActivity( intent );
   }
}
