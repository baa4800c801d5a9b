package com.mivorio.dev685316.app779934;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for work that the app does off the main thread, the long-press
 * menu, and where photos come from and go to.
 */
final class AppTestSupport {

    /**
     * Asset path of the gallery's photos, relative to the assets root.
     */
    static final String FOLDER = "Gallery144721/gallery_779934_685316_144721/";
    /**
     * Content URI prefix of the app's FileAssetProvider; append an asset path to it.
     */
    static final String PROVIDER = "content://com.mivorio.dev685316.app779934.provider.FileAssetProvider/";

    private AppTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; decoding runs on other threads and hands
     * its results to the main thread.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 seconds, checking every 20 ms in between.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs what the background threads have posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The entries of the context menu that a long-press on the view opens. */
    static List<String> longPressMenu(View view) {
        // True only when the long-press was handled, so the menu opened.
        assertTrue(view.performLongClick());
        // Robolectric shows the context menu as an alert dialog whose list holds the MenuItems.
        ListAdapter entries = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            titles.add(((MenuItem) entries.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Long-presses the view and picks the context menu entry with the given title. */
    static void chooseFromLongPressMenu(View view, int titleId) {
        // Matched by title; the first entry with that title is clicked.
        int index = longPressMenu(view).indexOf(view.getContext().getString(titleId));
        assertTrue(index >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sonic & Shadow Wallpaper");
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Glide keeps one instance for the whole JVM; each test has an application of its own. */
    static void tearDownGlide() throws Exception {
        // tearDown() is not public, so it is called through reflection on the class.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }
}
