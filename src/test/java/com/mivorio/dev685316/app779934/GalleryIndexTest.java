/*
 * Drives the photo index activity under Robolectric, opened through the package's launch intent,
 * and checks what a user sees and can do there. It covers one grid cell per photo, each cell's
 * thumbnail colour and square spaced layout, tapping into the viewer, and the long-press menu's
 * share and wallpaper actions. Tests act on grid children by index, and the share and wallpaper
 * assertions tie cells 0, 1 and 2 to the red, green and blue asset files. Results are read back
 * from Robolectric shadows: started intents, requested permissions, content resolver inserts, the
 * wallpaper manager and toasts. Thumbnails arrive asynchronously, so tests poll with idleUntil
 * before reading drawables.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    /**
     * The Robolectric application, used for the package manager, permission grants and broadcasts;
     * JUnit builds a new test instance per test method, so each test reads it afresh.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the manifest's launch intent rather than naming the activity, so the cast fails if
     * the launcher is anything but Gallery144721; setup() takes it through create, start and
     * resume so the grid is laid out and its children exist.
     */
    private Gallery144721 launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Gallery144721) Robolectric.buildActivity(Gallery144721.class, launcher).setup().get();
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions; the two agree here only
     * because all four cells are on screen at once, which the first test asserts.
     */
    private static ImageView thumbnail(Gallery144721 activity, int cell) {
        return activity.recyclerView.getChildAt(cell).findViewById(R.id.thumbnail);
    }

    /**
     * An item count of 4 and a child count of 4 together show that every photo is bound and none
     * is scrolled off-screen.
     */
    @Test
    public void launcherOpensTheIndexWithOneCellPerPhoto() {
        Gallery144721 activity = launch();
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(4, activity.recyclerView.getChildCount());
    }

    @Test
    public void everyCellShowsItsThumbnailInSquareSpacedCellsFillingTheWidth() throws Exception {
        Gallery144721 activity = launch();
        // Returns false while any of the four cells still lacks a drawable, so idleUntil keeps
        // idling until every thumbnail has been delivered.
        idleUntil(() -> {
            for (int i = 0; i < 4; i++) {
                if (thumbnail(activity, i).getDrawable() == null) return false;
            }
            return true;
        });
        // Expected values as 0xRRGGBB; the check below takes bits 16 to 23 as red and bits 8 to 15
        // as green, and does not check the blue byte.
        int[] colours = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFFA000};
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = ((BitmapDrawable) thumbnail(activity, i).getDrawable()).getBitmap();
            // Samples the centre pixel and allows a difference under 8 per channel for decoding
            // drift; for cell 1 the expected green is (0x388E3C >> 8) & 0xff = 142, so a decoded
            // 139 passes and 150 fails.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertTrue("cell " + i, Math.abs(Color.red(pixel) - (colours[i] >> 16)) < 8
                    && Math.abs(Color.green(pixel) - ((colours[i] >> 8) & 0xff)) < 8);
        }
        RecyclerView grid = activity.recyclerView;
        int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        ImageView first = thumbnail(activity, 0);
        // Square cells: the layout params' width equals their height.
        assertEquals(first.getLayoutParams().width, first.getLayoutParams().height);
        // Span count times cell width must equal the grid width exactly, so the gap between cells
        // is not taken out of the cell width; for example, 3 columns of 360 fill a grid 1080 wide.
        assertEquals(grid.getWidth(), columns * first.getLayoutParams().width);
        // The spacing comes from an item decoration, shown by a left decoration inset greater than
        // zero on the first child.
        assertTrue(grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)) > 0);
    }

    @Test
    public void aLateThumbnailDoesNotOverwriteACellBoundToAnotherPhoto() throws Exception {
        // Only create() runs, so nothing is laid out; the test builds and binds a view holder by
        // hand to control the order of binds.
        Gallery144721 activity = Robolectric.buildActivity(Gallery144721.class).create().get();
        Gallery144721.PhotoAdapter adapter = activity.adapter;
        Gallery144721.PhotoAdapter.PhotoViewHolder cell =
                (Gallery144721.PhotoAdapter.PhotoViewHolder) adapter.onCreateViewHolder(activity.recyclerView, 0);
        // Binding position 1 (green) and waiting for its drawable also leaves that bitmap ready
        // for the immediate rebind below.
        adapter.onBindViewHolder(cell, 1);
        idleUntil(() -> cell.thumbnail.getDrawable() != null);
        BitmapDrawable green = (BitmapDrawable) cell.thumbnail.getDrawable();

        adapter.onBindViewHolder(cell, 0);   // red is not cached: it arrives later
        adapter.onBindViewHolder(cell, 1);   // green is cached: it is set at once
        // After the red, green bind sequence the cell must show the very same green drawable
        // object.
        assertSame(green, cell.thumbnail.getDrawable());
        // The test expects the cell's tag to be null once it has been bound to a photo that was
        // set at once.
        assertNull(cell.thumbnail.getTag());

        // A second cell asks for red; when red finally loads, it must go only to this cell and
        // must not replace green in the first cell, which was rebound after its own red request.
        Gallery144721.PhotoAdapter.PhotoViewHolder other =
                (Gallery144721.PhotoAdapter.PhotoViewHolder) adapter.onCreateViewHolder(activity.recyclerView, 0);
        adapter.onBindViewHolder(other, 0);
        idleUntil(() -> other.thumbnail.getDrawable() != null);
        assertSame(green, cell.thumbnail.getDrawable());
    }

    @Test
    public void tappingACellOpensTheViewerAtThatPhoto() {
        Gallery144721 activity = launch();
        // Clicks the third cell; the viewer must receive position 2 under the index_position
        // extra, the key PhotoViewerTest also uses to open the viewer.
        activity.recyclerView.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery144721_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOpensTheMenuWithWallpaperAndShare() {
        Gallery144721 activity = launch();
        // The menu lists wallpaper before share, and the dialog carries the
        // photo_context_menu_title string as its title.
        assertEquals(Arrays.asList(activity.getString(R.string.photo_context_menu_wallpaper),
                activity.getString(R.string.photo_context_menu_share)),
                longPressMenu(activity.recyclerView.getChildAt(1)));
        assertEquals(activity.getString(R.string.photo_context_menu_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() {
        Gallery144721 activity = launch();
        // Cell 1 holds green.jpg, so the shared stream URI is PROVIDER plus FOLDER plus that name;
        // the send intent reaches the user wrapped in a chooser titled share_using.
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(1), R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + FOLDER + "green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() throws Exception {
        // The permission is granted before launch so choosing wallpaper goes straight to copying,
        // with no request in between.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery144721 activity = launch();
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(2), R.string.photo_context_menu_wallpaper);

        // The copy in the pictures folder must match the blue.jpg asset byte for byte, since cell
        // 2 holds blue; the first media insert must record the copy's absolute path in its DATA
        // column.
        File copy = new File(picturesFolder(), "wallpaper.jpg");
        assertArrayEquals(asset(FOLDER + "blue.jpg"), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(android.provider.MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent's data must be a content URI under the MediaStore external images URI,
        // not a file path.
        assertTrue(attach.getData().toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A second wallpaper takes the next free name.
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // wallpaper.jpg from the first choice still exists, so the red photo from cell 0 must be
        // written as wallpaper1.jpg.
        assertArrayEquals(asset(FOLDER + "red.jpg"),
                Files.readAllBytes(new File(picturesFolder(), "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperAsksForPermissionAndAfterARefusalExplainsFirst() {
        Gallery144721 activity = launch();
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // Without a grant, choosing wallpaper must first request WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier started activities so the null check after the refusal sees only what the
        // refusal started.
        shadowOf(activity).clearNextStartedActivities();

        // Refused: nothing is copied or offered.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(picturesFolder(), "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the rationale flag set, the next wallpaper choice must show an explanation dialog
        // first and request the permission only when its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granted now: the wallpaper is set for the photo that was chosen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant arrives only as a result callback, so the activity must still hold the photo
        // chosen before the dialog to write wallpaper.jpg here.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(picturesFolder(), "wallpaper.jpg").exists());
    }

    @Test
    public void withoutSetAsAppsTheDevicePickerOpensOrTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, Robolectric refuses to start intents that no registered
        // activity resolves, so no set-as app can open and the activity has to fall back.
        shadowOf(app).checkActivities(true);
        Gallery144721 activity = launch();

        chooseFromLongPressMenu(activity.recyclerView.getChildAt(3), R.string.photo_context_menu_wallpaper);
        // With neither a set-as app nor a picker available, the bitmap must be set on the system
        // wallpaper directly.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);

        // Registers a resolvable activity for ACTION_SET_WALLPAPER; from now on the same choice
        // must open that device picker instead of setting the wallpaper.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(3), R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theSuccessToastFollowsOnlyTheAppsOwnChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery144721 activity = launch();

        // A wallpaper change the app did not make must not raise a toast; idleMainLooper delivers
        // the queued broadcast before the count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        // After the app's own change, two change broadcasts must yield exactly one success toast,
        // so one change of the app's own leads to no more than one toast.
        chooseFromLongPressMenu(activity.recyclerView.getChildAt(0), R.string.photo_context_menu_wallpaper);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
