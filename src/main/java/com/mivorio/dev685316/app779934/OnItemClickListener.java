package com.mivorio.dev685316.app779934;

/**
 * Told which item of a list was tapped.
 */
public interface OnItemClickListener
{
   /**
    * Gets only the position; the listener looks the item up itself.
    */
   void onItemClick( int position );
}
