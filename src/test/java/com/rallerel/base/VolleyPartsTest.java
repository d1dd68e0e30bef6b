/*
 * Checks GsonRequest and ImageCacheManager against the local server that TestSupport starts before
 * each test. One test queues two GsonRequests through VolleyRequestQueueManager, one for a JSON
 * city list and one for a PNG, and waits until each result sits in its slot of got, as parsed
 * Cities or as a ParseError. The other loads one picture into two ImageViews. It expects the
 * default bitmap at first, then the served 64-pixel picture, then the very same Bitmap object in
 * the second view, and finally the error bitmap for a missing path.
 */
package com.rallerel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorletia.rallerel.TestSupport;
import com.rallerel.bean.CityBean;
import com.rallerel.netutils.VolleyRequestQueueManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VolleyPartsTest {
	/** The deals service's city list, as Gson reads it. */
	static class Cities {
		/**
		 * Gson fills these fields by matching JSON keys to the field names, so renaming a field
		 * stops it from being filled.
		 */
		String msg;
		List<CityBean> cities;
	}

	/**
	 * Slot 0 takes the city request's outcome and slot 1 the picture request's; each holds either
	 * the parsed Cities or the VolleyError, so the wait ends once both are non-null.
	 */
	private final Object[] got = new Object[2];

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void gsonRequestParsesAnswerAndReportsMalformedAsParseError() throws Exception {
		send("http://apis.baidu.com/apistore/dealservice/cities", 0);
		// A PNG body cannot be read as JSON, so this request has to end in its error listener.
		send("http://api.storeapp.example/img/shop.png", 1);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null && got[1] != null;
			}
		});
		Cities cities = (Cities) got[0];
		assertEquals("success", cities.msg);
		assertEquals("北京", cities.cities.get(0).getShort_name());
		assertEquals("100010000", cities.cities.get(0).getCity_id());
		assertTrue(String.valueOf(got[1]), got[1] instanceof ParseError);
	}

	@Test
	public void loadImageShowsDefaultThenServedPictureFromCacheAndErrorPictureForMissing() throws Exception {
		// Sizes 2 and 3 tell the placeholders apart from the 64-pixel served picture by width
		// alone.
		Bitmap def = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Bitmap err = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String url = "http://api.storeapp.example/img/shop.png";
		ImageCacheManager.loadImage(url, view, def, err);
		// The default is set at once, before any answer arrives.
		assertSame(def, shown(view));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(view).getWidth() == 64;
			}
		});
		assertEquals(64, shown(view).getHeight());

		ImageView again = new ImageView(RuntimeEnvironment.getApplication());
		ImageCacheManager.loadImage(url, again, def, err);
		// assertSame, not assertEquals: the second load must hand back the cached Bitmap instance
		// rather than a new decode.
		assertSame(shown(view), shown(again));

		// The first view is reused, so the default must replace the picture it showed before the
		// 3-pixel error bitmap arrives.
		ImageCacheManager.loadImage("http://api.storeapp.example/img/nothere.png", view, def, err);
		assertSame(def, shown(view));
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(view).getWidth() == 3;
			}
		});
	}

	/**
	 * Listeners run on the main looper, so got only changes while the test idles it; "cities" is
	 * the tag the request is queued under.
	 */
	private void send(String url, final int slot) {
		VolleyRequestQueueManager.addRequest(new GsonRequest<Cities>(Request.Method.GET, url, Cities.class,
				new Response.Listener<Cities>() {
					public void onResponse(Cities response) {
						got[slot] = response;
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						got[slot] = error;
					}
				}), "cities");
	}

	/** Like TestSupport.idleUntil, but lets the clock run: ImageLoader batches its answers 100 ms. */
	private static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Up to 100 rounds of 100 ms looper time plus 50 ms of real sleep, which gives the worker
		// threads wall time to answer; if the condition still fails, the final assert fails the
		// test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	private static Bitmap shown(ImageView view) {
		// Casts the drawable, so a view that is not showing a BitmapDrawable makes this throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
