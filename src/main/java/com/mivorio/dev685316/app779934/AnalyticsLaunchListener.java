/*
 * Implements callback a() of com.flurry.android.b by passing the package key and value straight to
 * com.flurry.android.a.a, then passing the event name app_launch with a new map that holds the
 * same pair.
 */
package com.mivorio.dev685316.app779934;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsLaunchListener implements com.flurry.android.b
{
   private static final String PACKAGE_KEY   = "package_name";
   private static final String PACKAGE_VALUE = "com.mivorio.dev685316.app779934";

   @Override
   public final void a()
   {
      com.flurry.android.a.a( PACKAGE_KEY, PACKAGE_VALUE );
      final Map<String, String> params = new HashMap<String, String>();
      params.put( PACKAGE_KEY, PACKAGE_VALUE );
      com.flurry.android.a.a( "app_launch", params );
   }
}
