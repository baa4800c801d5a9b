package com.mivorio.dev685316.app779934;

import android.content.Context;

import java.io.Serializable;

/**
 * Settings that the photo pages share, handed to each page in its arguments.
 */
final class ViewerSettings implements Serializable
{
   /**
    * How long a caption takes to fade in or out, in milliseconds.
    */
   final int captionFadeMillis;

   private ViewerSettings( final int captionFadeMillis )
   {
      this.captionFadeMillis = captionFadeMillis;
   }

   static ViewerSettings load( final Context context )
   {
      // The platform's short animation time, read once and copied into each page's arguments.
      return new ViewerSettings( context.getResources().getInteger( android.R.integer.config_shortAnimTime ) );
   }
}
