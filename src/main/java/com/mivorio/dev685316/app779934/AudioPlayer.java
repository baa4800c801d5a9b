package com.mivorio.dev685316.app779934;

/**
 * The states an audio player reports in its broadcasts.
 */
public final class AudioPlayer
{
   public enum State
   {
      /**
       * Paused is the only state this enum can name.
       */
      Paused
   }
}
