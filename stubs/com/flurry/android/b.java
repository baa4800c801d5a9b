package com.flurry.android;

/**
 * Stand-in for the analytics SDK's session listener (the SDK that a registry serves has no class
 * under this name). Called once when a session starts.
 */
public interface b
{
   void a();
}
