package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK, under the short names the app calls (the SDK that a registry
 * serves has no classes under these names). It sends nothing over the network: it keeps whether a
 * session is active, calls the listener when a session starts, and writes each tag and event with
 * its parameters to the Android log.
 */
public final class a
{
   public static final String TAG = "Analytics";

   private static boolean sessionActive;

   /** Starts a session and tells the listener. */
   public static void a( final Context context, final b listener )
   {
      sessionActive = true;
      Log.i( TAG, "session started: " + context.getPackageName() );
      if (listener != null)
         listener.a();
   }

   /** Whether a session is active. */
   public static boolean a()
   {
      return sessionActive;
   }

   /** Ends the session. */
   public static void b()
   {
      sessionActive = false;
      Log.i( TAG, "session ended" );
   }

   /** Tags the session with a key and value. */
   public static void a( final String key, final String value )
   {
      Log.i( TAG, "tag " + key + "=" + value );
   }

   /** Logs an event with its parameters. */
   public static void a( final String event, final Map<String, String> params )
   {
      Log.i( TAG, "event " + event + " " + params );
   }
}
