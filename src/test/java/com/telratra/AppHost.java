/*
 * Test helpers that play the device's part around the app under Robolectric. startServer and
 * whileDown drive server.StubServer. waitUntil and finishLoads repeatedly idle the main looper,
 * check a condition and sleep briefly, so real background threads can finish and post their
 * results. start, next and currentTab turn intents into fully set-up activities through
 * Robolectric.buildActivity. Tests call startServer first and finishLoads last.
 */
package com.telratra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TabHost;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that a device plays for the app: starts the servers' replacement, runs the main
 * looper while background tasks finish, and starts the activities the app asks for.
 */
public final class AppHost {

	public static void startServer() {
		try {
			server.StubServer.start();
		} catch (Exception e) {
			// Any start failure becomes an AssertionError, so the test fails at once.
			throw new AssertionError(e);
		}
	}

	/** Runs the steps while the servers' replacement answers every request with 503. */
	public static void whileDown(Runnable steps) {
		server.StubServer.down(true);
		try {
			steps.run();
		} finally {
			// The finally restores normal answers even when a step's assertion fails, so a failing
			// test does not leave the server down for the next one.
			server.StubServer.down(false);
		}
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Idles before checking, so results posted to the main thread, such as an
			// onPostExecute, arrive before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			try {
				// The short sleep lets background threads progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper until the app's tasks and threads have finished and their results are
	 * handed on, so that none reaches a later test. Each test ends with it.
	 */
	public static void finishLoads() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		// The condition must hold on more than two checks in a row: quiet counts consecutive quiet
		// checks and resets to 0 on any busy one. That way a task that starts another just as it
		// ends is not taken as the finish. The thread test looks for live threads whose class is
		// in the app's package.
		waitUntil(() -> (quiet[0] = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("com.telratra."))
				? quiet[0] + 1 : 0) > 2);
	}

	/** Starts the activity of the intent, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// An explicit component takes priority. An implicit intent, such as one carrying only
			// an action, is resolved through the package manager.
			ComponentName component = intent.getComponent() != null ? intent.getComponent()
					: intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
			Class<T> type = (Class<T>) Class.forName(component.getClassName());
			// setup runs create, start, post-create, resume and visible, like a system start.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for; fails if it asked for none. */
	public static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started by " + from);
		}
		return start(intent);
	}

	/** Starts the activity of the tab host's current tab from its content intent. */
	public static <T extends Activity> T currentTab(TabHost tabHost) {
		// Reads the tab spec's content intent and starts it, since Robolectric does not start tab
		// contents by itself.
		return start(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
	}
}
