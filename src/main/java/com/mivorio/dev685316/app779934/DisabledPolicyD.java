/*
 * AdPolicy subclass whose overrides all return constants: the three boolean checks return false
 * whatever activity, view, parent or position is passed, and getAdType returns 0.
 */
package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledPolicyD extends AdPolicy
{

   @Override
   protected final boolean isAdAllowed()
   {
      return false;
   }

   @Override
   protected final boolean canShowAdIn( final Activity activity, final View view )
   {
      return false;
   }

   @Override
   public final boolean canShowAdAt( final Activity activity, final ViewGroup adParent, final int adPosition )
   {
      return false;
   }

   @Override
   protected final int getAdType()
   {
      return 0;
   }

}
