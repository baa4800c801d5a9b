package com.mivorio.dev685316.app779934;

/**
 * When InterstitialHelperBase runs the caller's pending action.
 */
final class InterstitialState
{
   /**
    * Plain ints compared by value; each must stay distinct.
    */
   static final int BEFORE_SHOW              = 0;
   static final int AFTER_SHOW               = 1;
   static final int ON_SHOW_FINISHED         = 2;
   static final int ON_SHOW_OR_HIDE_FINISHED = 3;
}
