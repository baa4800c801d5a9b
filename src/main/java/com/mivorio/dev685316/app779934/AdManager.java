package com.mivorio.dev685316.app779934;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Ads on the app's screens. No ad network is built into this app: each call asks the AdPolicy and
 * the screen's showAds(), and as every one of them refuses, ad containers are hidden and no ad is
 * requested.
 */
final class AdManager
{
   private static final AdPolicy POLICY = new DisabledPolicyA();

   static void showBanner( final MivorioActivity activity, final LinearLayout adLayout )
   {
      loadBanner( activity, adLayout, AdConfig.Placement.CONTENT );
   }

   static void loadBanner( final MivorioActivity activity, final LinearLayout adLayout,
                           final AdConfig.Placement placement )
   {
      // showAds() is asked first; when the screen refuses, && skips the policy. The placement goes
      // on as its ordinal.
      show( adLayout, activity.showAds() && POLICY.canShowAdAt( activity, adLayout, placement.ordinal() ) );
   }

   static void loadContentAd( final MivorioActivity activity, final LinearLayout adLayout )
   {
      show( adLayout, activity.showAds() && POLICY.canShowAdIn( activity, adLayout ) );
   }

   /**
    * Whether an ad may be requested: never, as no ad network is built in.
    */
   static boolean requestAd()
   {
      return POLICY.isAdAllowed();
   }

   /**
    * No interstitial is ever shown, so there is nothing to resume after one.
    */
   static void onInterstitialFinished()
   {
   }

   private static void show( final LinearLayout adLayout, final boolean allowed )
   {
      // GONE, not INVISIBLE, so a refused container takes no room in the layout.
      adLayout.setVisibility( allowed ? View.VISIBLE : View.GONE );
   }
}
