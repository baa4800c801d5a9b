package com.mivorio.dev685316.app779934;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid: each cell gives half the space on every side, so neighbours are
 * the whole space apart.
 */
final class SpacingDecoration extends RecyclerView.ItemDecoration
{
   private final int halfSpace;

   SpacingDecoration( final Context context, final float dp )
   {
      final float space = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics() );
      // Example: 8dp at density 2 is 16px, giving 8px per side. Cells at the grid's edge get only
      // half a space there.
      halfSpace = Math.round( space / 2 );
   }

   @Override
   public void getItemOffsets( final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state )
   {
      outRect.set( halfSpace, halfSpace, halfSpace, halfSpace );
   }
}
