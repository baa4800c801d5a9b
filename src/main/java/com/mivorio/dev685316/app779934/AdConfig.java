package com.mivorio.dev685316.app779934;

/**
 * Where on a screen an ad goes.
 */
public final class AdConfig
{
   /**
    * AdManager passes a placement's ordinal as the ad position, so CONTENT is 0.
    */
   public enum Placement
   {
      CONTENT
   }
}
