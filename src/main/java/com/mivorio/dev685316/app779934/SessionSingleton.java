/*
 * The single instance is created when nested SessionHolder is first initialized; the constructor
 * is private.
 */
package com.mivorio.dev685316.app779934;

public final class SessionSingleton
{

   static final class SessionHolder
   {
      public static final SessionSingleton instance = new SessionSingleton();
   }

   private SessionSingleton()
   {
   }
}
