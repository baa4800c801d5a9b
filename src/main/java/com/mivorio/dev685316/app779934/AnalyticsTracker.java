/*
 * Static helpers where each first checks isEnabled(), which returns com.flurry.android.a.a(), and
 * does nothing when that is false. When it is true, the two event methods build a fresh map
 * holding the package pair and pass it with an event name to the two-argument
 * com.flurry.android.a.a, while endSession calls com.flurry.android.a.b() instead.
 */
package com.mivorio.dev685316.app779934;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker
{
   private static final String PACKAGE_KEY   = "package_name";
   private static final String PACKAGE_VALUE = "com.mivorio.dev685316.app779934";
   private static final String ACTIVITY_KEY  = "activity_type";
   private static final String BANNER_KEY   = "banner_ad";
   private static final String PAGEVIEW_KEY   = "page_view";

   public static void logPageView( final String activityName )
   {
      if (isEnabled())
      {
         final Map<String, String> params = new HashMap<String, String>();
         params.put( PACKAGE_KEY, PACKAGE_VALUE );
         // A null or empty activityName leaves out the activity_type entry, so the page_view map
         // then holds only the package pair.
         if (activityName != null && !activityName.equals( "" ))
         {
            params.put( ACTIVITY_KEY, activityName );
         }
         com.flurry.android.a.a( PAGEVIEW_KEY, params );
      }
   }

   public static boolean isEnabled()
   {
      return com.flurry.android.a.a();
   }

   public static void endSession()
   {
      if (isEnabled())
         com.flurry.android.a.b();
   }

   public static void logBannerView()
   {
      if (isEnabled())
      {
         final Map<String, String> params = new HashMap<String, String>();
         params.put( PACKAGE_KEY, PACKAGE_VALUE );
         com.flurry.android.a.a( BANNER_KEY, params );
      }
   }
}
