package com.flurry.android;

/**
 * Stand-in for the analytics SDK's session listener (the SDK is not served by any registry).
 * Called once when a session starts.
 */
public interface b
{
   void a();
}
