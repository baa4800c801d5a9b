/*
 * Runnable that starts a stored Animation on a View when run, holding the View only weakly so that
 * a pending task does not keep it from being collected.
 */
package com.mivorio.dev685316.app779934;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
   private final WeakReference<View> viewRef;
   private final Animation           animation;

   public AnimationStarter( final View       view,
                            final Animation  anim)
   {
      this.viewRef    = new WeakReference<View>( view );
      this.animation  = anim;
   }

   @Override
   public final void run()
   {
      final View view = viewRef.get();
      final Animation anim = animation;
      // Skips silently when the view was already collected, no animation was given, or the view is
      // GONE.
      if (view != null && anim != null && view.getVisibility() != View.GONE)
      {
         view.startAnimation( anim);
      }
   }

}
