/*
 * Exercises the photo viewer activity, opened by intent with an optional index_position extra. It
 * covers paging, photos loaded through Glide, the caption toggle and its survival across
 * recreation, share and set-as-wallpaper from both the toolbar and the long-press menu, and hiding
 * the wallpaper entry where the device has none. It also checks up navigation and layout below the
 * action bar. Pages are reached through pagerAdapter.fragments, whose entries are unwrapped with
 * get() and exist only once the pager has made them, so tests poll with idleUntil after moving.
 * Glide is torn down after each test.
 */
package com.mivorio.dev685316.app779934;

import static com.mivorio.dev685316.app779934.AppTestSupport.FOLDER;
import static com.mivorio.dev685316.app779934.AppTestSupport.PROVIDER;
import static com.mivorio.dev685316.app779934.AppTestSupport.asset;
import static com.mivorio.dev685316.app779934.AppTestSupport.chooseFromLongPressMenu;
import static com.mivorio.dev685316.app779934.AppTestSupport.idleUntil;
import static com.mivorio.dev685316.app779934.AppTestSupport.longPressMenu;
import static com.mivorio.dev685316.app779934.AppTestSupport.picturesFolder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Runs the shared Glide teardown after every test, since photos in this class load through
        // Glide.
        AppTestSupport.tearDownGlide();
    }

    /**
     * A null index leaves the extra out entirely, which is how the default position is tested;
     * setup() runs the full start lifecycle so pages and menus exist.
     */
    private ActivityController<Gallery144721_Content> open(Integer index) {
        Intent intent = new Intent(app, Gallery144721_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery144721_Content.class, intent).setup();
    }

    /**
     * Indexes the adapter's fragment list by pager position and unwraps the entry; it throws if
     * that page has not been made yet, which is why callers wait after changing page.
     */
    private static View page(Gallery144721_Content activity, int position) {
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    private static View caption(Gallery144721_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption);
    }

    private static Menu optionsMenu(Gallery144721_Content activity) {
        // The options menu lives on the appcompat toolbar with the action_bar id, not on an
        // activity-level menu object.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    private static void choose(Gallery144721_Content activity, int itemId) {
        // performIdentifierAction returns true only if an item with that id exists and was
        // handled, so a missing menu entry fails here.
        assertTrue(optionsMenu(activity).performIdentifierAction(itemId, 0));
    }

    private static Intent sharedIntent(Gallery144721_Content activity) {
        // Each call consumes the next started activity, the chooser, and unwraps its EXTRA_INTENT;
        // two calls in one test read two successive starts.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtTheGivenPhotoShownThroughGlideWithTitleAndCaption() throws Exception {
        Gallery144721_Content activity = open(2).get();
        // Four pages and a current item of 2 show the extra was honoured; page 2 is the blue
        // photo.
        assertEquals(4, activity.pager.getAdapter().getCount());
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(activity, 2).findViewById(R.id.title)).getText().toString());
        assertEquals("A blue placeholder photo", ((TextView) caption(activity, 2)).getText().toString());

        ImageView photo = page(activity, 2).findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());   // GlideConfiguration's format
        // The decoded photo must be 640 pixels wide.
        assertEquals(640, bitmap.getWidth());

        // Jumping to page 3 may create its fragment later, so the test waits for the list entry
        // before reading the title.
        activity.pager.setCurrentItem(3);
        idleUntil(() -> activity.pagerAdapter.fragments.get(3) != null);
        assertEquals("Amber", ((TextView) page(activity, 3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutThePositionItOpensAtTheFirstPhoto() {
        assertEquals(0, open(null).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryPageAndTheCurrentOneFades() throws Exception {
        Gallery144721_Content activity = open(0).get();
        // One toggle hides the caption on the current page and on page 1, which the pager has
        // already created beside it.
        choose(activity, R.id.captions);
        assertEquals(View.GONE, caption(activity, 0).getVisibility());
        assertEquals(View.GONE, caption(activity, 1).getVisibility());

        // A page made after the toggle follows it.
        activity.pager.setCurrentItem(3, false);
        idleUntil(() -> activity.pagerAdapter.fragments.get(3) != null);
        assertEquals(View.GONE, caption(activity, 3).getVisibility());

        choose(activity, R.id.captions);
        ShadowLooper.idleMainLooper();
        // Turning captions back on animates only the current page's caption, exactly one
        // animation; page 2, off-screen, becomes visible without any.
        assertEquals(View.VISIBLE, caption(activity, 3).getVisibility());
        assertEquals(1, shadowOf(caption(activity, 3)).getAnimations().size());
        assertEquals(View.VISIBLE, caption(activity, 2).getVisibility());
        assertTrue(shadowOf(caption(activity, 2)).getAnimations().isEmpty());
    }

    @Test
    public void hiddenCaptionsStayHiddenWhenTheViewerIsRecreated() {
        ActivityController<Gallery144721_Content> controller = open(1);
        choose(controller.get(), R.id.captions);
        // recreate() destroys and rebuilds the activity, so the hidden state must outlive that for
        // page 1 and its neighbour page 0.
        controller.recreate();
        assertEquals(View.GONE, caption(controller.get(), 1).getVisibility());
        assertEquals(View.GONE, caption(controller.get(), 0).getVisibility());
    }

    @Test
    public void shareFromTheBarOrTheLongPressMenuSendsTheCurrentPhoto() {
        Gallery144721_Content activity = open(1).get();
        // Position 1 is green.jpg, and both the toolbar item and the long-press menu must send
        // that same provider URI.
        Uri green = Uri.parse(PROVIDER + FOLDER + "green.jpg");
        choose(activity, R.id.share);
        assertEquals(green, sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        chooseFromLongPressMenu(page(activity, 1).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertEquals(green, sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperFromTheBarOrTheLongPressMenuCopiesTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery144721_Content activity = open(3).get();
        choose(activity, R.id.set_as_wallpaper);
        // Page 3 holds amber.jpg, and its bytes must be copied unchanged into wallpaper.jpg.
        assertArrayEquals(asset(FOLDER + "amber.jpg"),
                Files.readAllBytes(new File(picturesFolder(), "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent(activity).getAction());

        chooseFromLongPressMenu(page(activity, 3).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        // The earlier copy keeps wallpaper.jpg, so the long-press choice writes wallpaper1.jpg.
        assertTrue(new File(picturesFolder(), "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_ATTACH_DATA, sharedIntent(activity).getAction());
    }

    @Test
    public void longPressOnThePhotoOpensTheViewersMenu() {
        Gallery144721_Content activity = open(0).get();
        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_wallpaper),
                activity.getString(R.string.photo_context_menu_share)),
                longPressMenu(page(activity, 0).findViewById(R.id.photo)));
        assertEquals(activity.getString(R.string.photo_context_menu_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void whereTheDeviceHasNoWallpapersNoWallpaperEntryIsOffered() {
        // Unsupported wallpaper is set before opening, so the menus are built without the entry.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery144721_Content activity = open(0).get();
        assertNull(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        // The captions item must remain, showing only the wallpaper entry is dropped; the
        // long-press menu is left with share alone.
        assertNotNull(optionsMenu(activity).findItem(R.id.captions));
        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_share)),
                longPressMenu(page(activity, 0).findViewById(R.id.photo)));
    }

    @Test
    public void upReturnsToTheIndex() {
        Gallery144721_Content activity = open(0).get();
        ActionBar bar = activity.getSupportActionBar();
        // The home-as-up flag must be set, and a click on android.R.id.home must finish the
        // activity.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theViewerIsPinnedBelowTheActionBar() {
        Gallery144721_Content activity = open(0).get();
        // The viewer must run with the DetailOverrides_PinnedNoImage theme.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        int[] pager = new int[2];
        int[] bar = new int[2];
        activity.pager.getLocationInWindow(pager);
        View actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        actionBar.getLocationInWindow(bar);
        // Index 1 of each location array is the y coordinate; the pager's top must sit at or below
        // the bar's bottom edge, so the pager never slides under the bar.
        assertTrue(pager[1] >= bar[1] + actionBar.getHeight());
    }
}
