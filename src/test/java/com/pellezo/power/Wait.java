package com.pellezo.power;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting in tests for the app's background work (Retrofit and OkHttp calls, AsyncTasks, threads):
 * the main looper runs, its clock moving on so that delayed posts and frames run too, while that
 * work goes on in real time.
 */
public final class Wait {

    /** Long enough for a loaded build machine. */
    private static final long BOUND_NANOS = Duration.ofSeconds(15).toNanos();

    private Wait() {
    }

    /**
     * Runs the main looper until the condition holds or the bound has passed, then a little longer
     * so that the screen handles what came last. The test's own checks tell whether it held.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + BOUND_NANOS;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * For a check that something does not happen (no request, no screen): the main looper runs
     * for about half a second while background work goes on.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    /**
     * Holds back the AsyncTasks that start after this call until the returned latch counts down.
     */
    public static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }
}
