package com.mivorio.dev685316.app779934;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An abstract activity that forms a dashboard from an array of class names.
 * It will look at the list of class names to find the index of the currently
 * active class.
 *
 * Implementers should override:
 *   -shouldHideActionBar and return true if the ActionBar should be hidden.
 *   -shouldShowContentAd and return true if the content ad should be loaded.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Position of this activity in getDashboardClassNames(), or -1 while unknown or not listed.
     */
    int currentIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the ActionBar, finds the index of this activity among the dashboard
     * class names and loads the content ad if needed.
     * @param savedInstanceState the bundle state for this activity
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Make ActionBar invisible if needed
        if (shouldHideActionBar()) {
            final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (currentIndex == -1) {
            // Entries in the dashboard list are class names relative to the app package, so each
            // is prefixed with the package name and a dot before comparing.
            final String[] dashboardClassNames = getDashboardClassNames();
            final String currentClassName = this.getClass().getName();
            final String basePackageName = getPackageName() + ".";
            for (int i = 0, length = dashboardClassNames.length; i < length; i++) {
                if (currentClassName.equals(basePackageName + dashboardClassNames[i])) {
                    currentIndex = i;
                    break;
                }
                // Resetting on every miss means currentIndex stays -1 when no entry matches,
                // including when the list is empty.
                currentIndex = -1;
            }
        }

        //Load the content ad if needed
        if(shouldShowContentAd()) {
            final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdManager.loadContentAd(this, contentAdLayout);
        }

        // An ad is requested on every creation, whether or not the content ad was loaded.
        AdManager.requestAd();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the inflated menu and is pinned to the ActionBar;
        // choosing it is handled in onOptionsItemSelected.
        final MenuItem mi = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(mi != null) {
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (mi != null) {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both the image and the background drops drawable references so they can be
        // released once the activity is gone.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ok = true;
        switch(item.getItemId()) {
            case(R.id.share):
                final Intent i = ShareIntentFactory.createShareIntent(this);
                startActivity(i);
                break;
            default:
                // Items other than share go first to MenuItemHandler, then to the superclass;
                // false is returned only if neither handles the item.
                if(!MenuItemHandler.handle(this, item) && !super.onOptionsItemSelected(item)) {
                    ok = false;
                }
        }
        return ok;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks whether the ActionBar should be hidden.
     * @return true if ActionBar should be hidden
     */
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();
}
