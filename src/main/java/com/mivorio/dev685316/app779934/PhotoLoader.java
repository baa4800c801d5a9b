/*
 * Loads asset thumbnails for grid cells. load() answers from a memory cache or queues a decode on
 * one background thread, which samples the image down by powers of two toward a third of the
 * shorter screen edge. The finished drawable is cached and handed to its ThumbnailRequest in one
 * main-thread task, so cache writes happen only on the main thread. One instance is shared per
 * application Context.
 */
package com.mivorio.dev685316.app779934;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes thumbnails from the assets off the main thread, sampled down to thumbnail size, and
 * keeps them in a memory cache.
 */
final class PhotoLoader
{
   private static final String TAG = "PhotoLoader";

   private static PhotoLoader instance;

   private final Context                          context;
   private final int                              thumbnailSize;
   /**
    * The default sizeOf counts entries, so at most 32 thumbnails are kept, and the least recently
    * used is evicted first.
    */
   private final LruCache<String, BitmapDrawable> cache    = new LruCache<String, BitmapDrawable>( 32 );
   /**
    * A single worker, so decodes run one at a time in the order they were queued.
    */
   private final ExecutorService                  executor = Executors.newSingleThreadExecutor();
   private final Handler                          mainHandler = new Handler( Looper.getMainLooper() );

   private PhotoLoader( final Context context )
   {
      this.context = context;
      final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Target edge for sampling; for example a 1080x1920 screen gives 360 pixels.
      thumbnailSize = Math.min( metrics.widthPixels, metrics.heightPixels ) / 3;
   }

   /**
    * One loader for the application.
    */
   static synchronized PhotoLoader getInstance( final Context context )
   {
      final Context application = context.getApplicationContext();
      // A call with a different application context builds a new loader, so the kept Context is
      // the current one.
      if (instance == null || instance.context != application)
         instance = new PhotoLoader( application );
      return instance;
   }

   /**
    * Returns the cached thumbnail at once, or null; then it is decoded in the background, cached
    * and handed to the request on the main thread.
    */
   BitmapDrawable load( final String assetPath, final ThumbnailRequest request )
   {
      final BitmapDrawable cached = cache.get( assetPath );
      if (cached != null)
         return cached;

      // On a miss, each call queues its own decode; two requests for one path before the first
      // finishes both decode it.
      executor.execute( new Runnable()
      {
         @Override
         public void run()
         {
            final Bitmap bitmap = decode( assetPath );
            // An asset that failed to decode leaves the request without a result.
            if (bitmap == null)
               return;
            final BitmapDrawable drawable = new BitmapDrawable( context.getResources(), bitmap );
            mainHandler.post( new Runnable()
            {
               @Override
               public void run()
               {
                  cache.put( assetPath, drawable );
                  request.deliver( drawable );
               }
            } );
         }
      } );
      return null;
   }

   private Bitmap decode( final String assetPath )
   {
      final AssetManager assets = context.getAssets();
      try
      {
         final BitmapFactory.Options options = new BitmapFactory.Options();
         // The first pass fills only outWidth and outHeight, allocating no pixels.
         options.inJustDecodeBounds = true;
         decodeStream( assets, assetPath, options );
         options.inSampleSize = 1;
         // Doubles the sample size while one more halving still leaves both sides at least
         // thumbnailSize; e.g. 4000x3000 with a target of 360 passes at 2000x1500, 1000x750 and
         // 500x375, stops at 250x187, so inSampleSize is 8 and the bitmap is about 500x375.
         while (options.outWidth / (options.inSampleSize * 2) >= thumbnailSize
               && options.outHeight / (options.inSampleSize * 2) >= thumbnailSize)
            options.inSampleSize *= 2;
         options.inJustDecodeBounds = false;
         // The second pass opens the asset again, since decodeStream closed the first stream.
         return decodeStream( assets, assetPath, options );
      }
      catch (IOException e)
      {
         // An unreadable asset is logged and yields null, which the caller treats as no result.
         Log.e( TAG, "Unable to decode " + assetPath, e );
         return null;
      }
   }

   private static Bitmap decodeStream( final AssetManager assets, final String assetPath,
                                       final BitmapFactory.Options options ) throws IOException
   {
      final InputStream stream = assets.open( assetPath );
      try
      {
         return BitmapFactory.decodeStream( stream, null, options );
      }
      finally
      {
         // Closed even when decoding throws.
         stream.close();
      }
   }
}
