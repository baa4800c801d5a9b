package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu handling shared by the app's screens.
 */
final class MenuItemHandler
{
   /**
    * Position of the activity among its getClassNames(), names relative to the app package, or -1
    * when it is not listed.
    */
   static int resolveId( final MivorioActivity activity )
   {
      final String[] classNames = activity.getClassNames();
      final String className = activity.getClass().getName();
      for (int i = 0; i < classNames.length; i++)
      {
         // Matches the full class name, so nested classes need their $ name, e.g.
         // "DashboardActivityTest$Screen". The package name must equal the Java package. The first
         // matching entry wins.
         if (className.equals( activity.getPackageName() + "." + classNames[i] ))
            return i;
      }
      return -1;
   }

   /**
    * Up (android.R.id.home) finishes the screen and returns to the one below; other items are not
    * handled here.
    */
   static boolean handle( final Activity activity, final MenuItem item )
   {
      // Returning true consumes the item, so the activity's own handling never sees Up.
      if (item.getItemId() == android.R.id.home)
      {
         activity.finish();
         return true;
      }
      return false;
   }
}
