/*
 * Tests DashboardActivity through a small subclass, Screen, whose dashboard names and action-bar
 * hiding come from intent extras, so each test starts it with exactly the setup it needs. They
 * cover currentIndex with matching, missing and empty name lists, a hidden action bar, and the
 * share item, whose chooser must wrap a plain-text send naming the app and its store link.
 */
package com.mivorio.dev685316.app779934;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** A minimal screen extending the dashboard, configured by its intent. */
    public static class Screen extends DashboardActivity {
        @Override
        protected String[] getDashboardClassNames() {
            // start() always supplies this extra, possibly as an empty array.
            return getIntent().getStringArrayExtra("names");
        }

        @Override
        protected boolean shouldHideActionBar() {
            return getIntent().getBooleanExtra("hide", false);
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean isNavigationEnabled() {
            return false;
        }

        @Override
        public String[] getClassNames() {
            // The same list as the dashboard names, so both lookups agree.
            return getDashboardClassNames();
        }

        @Override
        protected String getTitleText() {
            return "Dashboard";
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean showAds() {
            // Ads are off for this screen.
            return false;
        }

        @Override
        protected void setupContentView() {
            // Borrows the photo index layout for its views.
            setContentView(R.layout.photo_index_main);
        }
    }

    private static Screen start(boolean hideBar, String... names) {
        // The varargs names go in as a String[] extra; no names gives an empty array.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class)
                .putExtra("names", names).putExtra("hide", hideBar);
        return Robolectric.buildActivity(Screen.class, intent).setup().get();
    }

    @Test
    public void currentIndexIsTheScreensPlaceAmongTheDashboardNames() {
        // Names are relative to the package and use $ for the nested class, as
        // getClass().getName() does, so the Screen entry at index 1 matches; a list without it and
        // an empty list both give -1.
        assertEquals(1, start(false, "Gallery144721", "DashboardActivityTest$Screen").currentIndex);
        assertEquals(-1, start(false, "Gallery144721", "Gallery144721_Content").currentIndex);
        assertEquals(-1, start(false).currentIndex);
    }

    @Test
    public void aScreenThatHidesTheActionBarStillFindsItsIndex() {
        Screen screen = start(true, "Gallery144721", "DashboardActivityTest$Screen");
        // The bar is hidden, yet the index is still found.
        assertFalse(screen.getSupportActionBar().isShowing());
        assertEquals(1, screen.currentIndex);
    }

    @Test
    public void thePinnedShareItemSharesTheApp() {
        Screen screen = start(false, "DashboardActivityTest$Screen");
        Menu menu = ((Toolbar) screen.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        // requiresActionButton is true when the item is set to always show in the bar.
        assertTrue(((MenuItemImpl) menu.findItem(R.id.share)).requiresActionButton());
        // Running the item must start an activity, which Robolectric records instead of launching.
        assertTrue(menu.performIdentifierAction(R.id.share, 0));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(screen.getString(R.string.app_name)));
        // The store link is checked by package name only.
        assertTrue(text, text.contains("details?id=com.mivorio.dev685316.app779934"));
    }
}
