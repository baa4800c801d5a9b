package com.mivorio.dev685316.app779934;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A grid cell waiting for the thumbnail of one asset.
 */
final class ThumbnailRequest
{
   private final ImageView view;
   private final String    assetPath;

   ThumbnailRequest( final ImageView view, final String assetPath )
   {
      this.view      = view;
      this.assetPath = assetPath;
   }

   /**
    * Sets the thumbnail only while the view's tag still names this asset: a cell recycled for
    * another photo meanwhile is left alone.
    */
   void deliver( final BitmapDrawable drawable )
   {
      // The caller must set the view's tag to the asset path before loading. Clearing the tag
      // ignores any later delivery for this cell until the tag is set again.
      if (assetPath.equals( view.getTag() ))
      {
         view.setImageDrawable( drawable );
         view.setTag( null );
      }
   }
}
