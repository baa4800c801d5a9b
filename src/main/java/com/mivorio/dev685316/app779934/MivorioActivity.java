package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, content view, title, Up navigation, menu handling and the
 * page view that each screen logs when it is shown.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
   /**
    * Decides for the screens whether ads are shown.
    */
   public static class ActivityHelper
   {
      /**
       * No ads for the ad network "none".
       */
      public boolean shouldShowAds( final Activity activity, final String adNetwork )
      {
         // Any other value, null included, shows ads.
         return !"none".equals( adNetwork );
      }
   }

   protected abstract boolean isNavigationEnabled();

   public abstract String[] getClassNames();

   protected abstract String getTitleText();

   protected abstract String getActivityTitle();

   protected abstract boolean showAds();

   protected abstract void setupContentView();

   /**
    * The screen's theme. This app has no background image and its screens let the content scroll
    * beneath the action bar. Public, as the platform's ContextThemeWrapper has it.
    */
   public int getThemeResId()
   {
      return R.style.DetailOverrides_UnpinnedNoImage;
   }

   @Override
   protected void onCreate( final Bundle savedInstanceState )
   {
      // The theme must be set before super.onCreate(), so the window and action bar are built with
      // it.
      setTheme( getThemeResId() );
      super.onCreate( savedInstanceState );
      // Runs after super.onCreate(), so the subclass can call setContentView().
      setupContentView();
   }

   /**
    * Title from getActivityTitle(), and the Up arrow when navigation is enabled.
    */
   protected void initializeActivity()
   {
      setTitle( getActivityTitle() );
      final ActionBar actionBar = getSupportActionBar();
      // There is no action bar when the theme has none.
      if (actionBar != null)
         actionBar.setDisplayHomeAsUpEnabled( isNavigationEnabled() );
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      // Logged on every resume, so returning to a screen logs another page view.
      AnalyticsTracker.logPageView( getTitleText() );
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      // The last screen of the app ends the analytics session.
      if (isFinishing() && isTaskRoot())
         AnalyticsTracker.endSession();
   }

   @Override
   public boolean onOptionsItemSelected( final MenuItem item )
   {
      // Up is handled first; anything else falls through to the platform.
      return MenuItemHandler.handle( this, item ) || super.onOptionsItemSelected( item );
   }
}
