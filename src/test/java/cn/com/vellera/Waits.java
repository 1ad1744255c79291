/*
 * Polls a condition while the main looper runs, for at most LIMIT_MS of wall time, then asserts
 * it. until advances the looper clock 20 ms per round so delayed tasks and timers fire; untilIdle
 * runs only tasks already due.
 */
package cn.com.vellera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Waiting for what the app does once an answer arrives from the stand-in server: answers come on
 * other threads and reach the screens only while the main looper runs. At most 20 s of wall time,
 * so a busy machine doesn't fail a test; then the condition is asserted.
 */
public final class Waits {
	private static final long LIMIT_MS = 20000;

	private Waits() {
	}

	/** Runs the app's clock on in small steps until the condition holds. */
	public static void until(Callable<Boolean> done) throws Exception {
		wait(done, true);
	}

	/** Runs what is due on the main looper, the clock standing still, until the condition holds. */
	public static void untilIdle(Callable<Boolean> done) throws Exception {
		wait(done, false);
	}

	private static void wait(Callable<Boolean> done, boolean clockRuns) throws Exception {
		long end = System.currentTimeMillis() + LIMIT_MS;
		// Each round also sleeps 10 ms of wall time so other threads can answer. The condition is
		// checked once more after the loop, so one met at the deadline still passes.
		while (!done.call() && System.currentTimeMillis() < end) {
			if (clockRuns) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(10);
		}
		assertTrue("waited in vain", done.call());
	}
}
