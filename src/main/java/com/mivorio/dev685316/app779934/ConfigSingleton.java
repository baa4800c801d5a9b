/*
 * The single instance is created when nested ConfigHolder is first initialized; the constructor is
 * private.
 */
package com.mivorio.dev685316.app779934;

public final class ConfigSingleton
{

   static final class ConfigHolder
   {
      public static final ConfigSingleton instance = new ConfigSingleton();
   }

   private ConfigSingleton()
   {
   }
}
