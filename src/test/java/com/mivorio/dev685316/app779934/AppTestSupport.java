package com.mivorio.dev685316.app779934;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for work that the app does off the main thread.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; decoding runs on other threads and hands
     * its results to the main thread.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
