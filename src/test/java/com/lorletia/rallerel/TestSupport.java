package com.lorletia.rallerel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.standin.server.StandInServer;
import com.sun.net.httpserver.HttpHandler;

import java.util.concurrent.Callable;

/** Shared test helpers: wait for answers that arrive on the main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Starts the stand-in server and gives the test its own Volley queue. The queue outlives a test,
	 * its main looper does not: an answer still waiting on the looper when a test ends never
	 * finishes its request, and Volley then holds every later request for that URL behind it.
	 */
	public static void startServer() {
		StandInServer.start();
		VolleyRequestQueueManager.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		VolleyRequestQueueManager.requestQueue.start();
	}

	/** Idles the main looper until the condition holds, failing after thirty seconds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Idles the main looper for a while, for answers that should change nothing. */
	public static void idleFor(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The stand-in server (its handler kept in this property) fails every request until it is started again. */
	public static void serverFails() {
		System.getProperties().put("standin.server.handler", (HttpHandler) exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
	}
}
