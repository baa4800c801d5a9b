package com.mivorio.dev685316.app779934;

/**
 * A screen that is one of a dashboard's entries.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
   /**
    * The dashboard's entries: class names relative to the app package.
    */
   protected abstract String[] getDashboardClassNames();
}
