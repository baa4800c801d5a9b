/*
 * Robolectric tests of analytics events and the ad container. events() reads the analytics
 * library's log lines under its TAG and keeps those beginning with "event ", in the order logged,
 * so each test can assert which events were recorded and in what order.
 */
package com.mivorio.dev685316.app779934;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {

    @After
    public void tearDown() throws Exception {
        // Glide keeps one instance per JVM while each test builds its own application.
        AppTestSupport.tearDownGlide();
    }

    private static List<String> events() {
        return ShadowLog.getLogsForTag(com.flurry.android.a.TAG).stream()
                .map(log -> log.msg).filter(msg -> msg.startsWith("event ")).collect(Collectors.toList());
    }

    @Test
    public void startingTheAppLogsTheLaunchAndTheIndexPageView() {
        Robolectric.buildActivity(Gallery144721.class).setup();
        List<String> events = events();
        // The launch event comes first, with the package name, before the index screen's page
        // view.
        assertEquals("event app_launch {package_name=com.mivorio.dev685316.app779934}", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("event page_view {"));
        assertTrue(events.get(1), events.get(1).contains("activity_type=Photo Index"));
    }

    @Test
    public void onceTheLastScreenFinishesNothingMoreIsLogged() {
        ActivityController<Gallery144721> index = Robolectric.buildActivity(Gallery144721.class).setup();
        // finish() before destroy makes isFinishing() true, and the index is the task root, so
        // onDestroy ends the analytics session.
        index.get().finish();
        index.pause().stop().destroy();
        int logged = events().size();
        Robolectric.buildActivity(Gallery144721.class).setup();
        // Starting the screen again logs nothing after the session ended, so the count is
        // unchanged.
        assertEquals(logged, events().size());
    }

    @Test
    public void bothScreensHideTheirAdContainer() {
        // Each screen must leave its contentAdLayout GONE.
        assertEquals(View.GONE, Robolectric.buildActivity(Gallery144721.class).setup().get()
                .findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(Gallery144721_Content.class).setup().get()
                .findViewById(R.id.contentAdLayout).getVisibility());
    }
}
