package com.mivorio.dev685316.app779934;

/**
 * The largest bitmap the display can draw. The defaults are safe on every device until
 * MaxTextureSizeLinearLayout records the real limit.
 */
final class MaxTextureSize
{
   /**
    * Read when a photo page loads, so pages loaded earlier keep 2048.
    */
   static int width  = 2048;
   static int height = 2048;
}
