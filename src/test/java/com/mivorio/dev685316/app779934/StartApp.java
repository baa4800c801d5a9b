/*
 * Launches the activity the manifest names as launcher, waits until every visible image has a
 * drawable, draws the window into a PNG and prints the view tree. It then takes the activity to
 * destroyed. everyImageShown and print both walk the view tree recursively, and both stop at any
 * view that is not visible.
 */
package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): opens the app under Robolectric as the
 * device's launcher would, through the manifest's MAIN/LAUNCHER activity, takes that screen
 * through its lifecycle, writes a picture of its window to target/start-screen.png and prints
 * what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent, so nothing here is tied to one
        // activity; asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, launch).setup();
        View window = controller.get().getWindow().getDecorView();
        // Images arrive asynchronously, so drawing before every one is shown would capture empty
        // image views.
        AppTestSupport.idleUntil(() -> everyImageShown(window));

        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A path relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getName() + ", window " + window.getWidth() + "x"
                + window.getHeight() + ", picture in " + png.getAbsolutePath());
        print(window, "");
        // Ends the lifecycle the setup() call began.
        controller.pause().stop().destroy();
    }

    /**
     * Hidden views count as shown, so an empty ImageView inside a GONE or INVISIBLE subtree cannot
     * hold up the wait; only a visible ImageView with no drawable fails it.
     */
    private static boolean everyImageShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!everyImageShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Prints one line per view, indented two spaces per level of depth; hidden views are marked
     * gone or invisible and their children are skipped.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Looks up the entry name only when an id is set, since getResourceEntryName throws for an
        // id it cannot find.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            System.out.println(line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
            return;
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append("\"");
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" showing ").append(((ImageView) view).getDrawable().getClass().getSimpleName());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
