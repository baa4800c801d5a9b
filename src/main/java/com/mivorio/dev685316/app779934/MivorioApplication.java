package com.mivorio.dev685316.app779934;

import android.app.Application;

/**
 * The app's Application: starts the analytics session at launch and gives classes without a
 * Context of their own (FileAssetProvider's messages, the device checks) the app's one.
 */
public class MivorioApplication extends Application
{
   private static MivorioApplication instance;

   public static MivorioApplication getInstance()
   {
      return instance;
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      // Set in onCreate, so getInstance() returns null until the application has been created.
      instance = this;
      com.flurry.android.a.a( this, new AnalyticsLaunchListener() );
   }
}
