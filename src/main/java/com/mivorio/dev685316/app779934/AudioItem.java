package com.mivorio.dev685316.app779934;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item an audio player was playing, as its broadcasts carry it.
 */
public final class AudioItem implements Parcelable
{
   @Override
   public int describeContents()
   {
      // 0: the parcel holds no file descriptors.
      return 0;
   }

   /**
    * Writes nothing, so a parceled item carries no data.
    */
   @Override
   public void writeToParcel( final Parcel dest, final int flags )
   {
   }
}
