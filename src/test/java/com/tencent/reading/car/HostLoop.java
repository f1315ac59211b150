package com.tencent.reading.car;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Plays the host's threads: runs the main looper while the stand-ins' background work goes on.
 */
final class HostLoop {

    /**
     * Bounds both waits, so a condition that never holds fails the test instead of hanging it.
     */
    private static final long TIMEOUT_MS = 15000;

    private HostLoop() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Runs the looper before each check, so callbacks posted to the main thread have run
            // when the condition is read.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /**
     * Runs the main looper until it and the background threads have been quiet for a while.
     */
    static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            idle();
            sleep(30);
            // A pass is quiet only when no DLPluginHelper thread runs and the main looper is idle.
            // Any busy pass resets the count, so five quiet passes in a row are needed. On timeout
            // this returns without failing.
            quiet = backgroundBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /**
     * Only RUNNABLE threads named exactly "DLPluginHelper" count, so a blocked or waiting one
     * reads as quiet.
     */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("DLPluginHelper") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller while the loop goes on.
            Thread.currentThread().interrupt();
        }
    }
}
