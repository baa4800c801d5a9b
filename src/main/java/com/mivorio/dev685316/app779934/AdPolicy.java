/*
 * Abstract ad rules: whether any ad may be requested, whether one fits a view, and whether one
 * fits a container at a numbered position.
 */
package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Decides whether and where ads may be shown.
 */
public abstract class AdPolicy
{
   protected abstract boolean isAdAllowed();

   protected abstract boolean canShowAdIn( final Activity activity, final View view );

   /**
    * AdManager passes the placement's enum ordinal as adPosition.
    */
   public abstract boolean canShowAdAt( final Activity activity, final ViewGroup adParent, final int adPosition );

   protected abstract int getAdType();
}
