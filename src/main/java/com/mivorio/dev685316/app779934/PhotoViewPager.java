package com.mivorio.dev685316.app779934;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager
{
   /**
    * Transformer for pages in motion; the activity clears it once a page is selected.
    */
   PageTransformer pageTransformer;

   /**
    * Layouts inflate the pager through this two-argument constructor.
    */
   public PhotoViewPager( final Context context, final AttributeSet attrs )
   {
      super( context, attrs );
   }
}
