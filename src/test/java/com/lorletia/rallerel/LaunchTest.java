/*
 * Covers three start-up paths of MainActivity. On a later start it locates the user, opens
 * AgentAdActivity with a 90×160 image, and that splash screen moves on to FrameMain, with or
 * without server access. On the first run it opens the four-page guide, whose start button appears
 * only on the last page. Without a network it shows a dialog that leads either to wireless
 * settings or to finishing the activity.
 */
package com.lorletia.rallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPreferencesUtils;
import com.rallerel.utils.SharedPrefarence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void launchLocatesLoadsSplashThenOpensFrame() throws Exception {
		// With isFirst set to false, MainActivity skips the guide and goes to the splash.
		SharedPreferencesUtils.setParam(app, "isFirst", false);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The next activity is started only after location and loading finish, so the test polls
		// instead of checking once.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(AgentAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("北京", SharedPreferencesUtils.getParam(app, "locCity", ""));
		// SharedPrefarence is constructed before its static get is used, the same way the app does
		// it.
		new SharedPrefarence(app);
		assertEquals(true, SharedPrefarence.get("currentAddress").startsWith("北京市"));

		AgentAdActivity splash = Robolectric.buildActivity(AgentAdActivity.class, ad).setup().get();
		// The image is taken as the first child of the content frame, so the splash's layout must
		// keep it there.
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(90, shown.getWidth());
		assertEquals(160, shown.getHeight());
		// This advances the main looper 2100 ms. The splash must have started FrameMain within
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(FrameMain.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// When the server can't be reached, the splash goes on without its image.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		// The proxy properties send HTTP through port 1 on the local host, so every request fails.
		// The finally block clears them so that later requests reach the server again.
		try {
			final MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(offline).peekNextStartedActivity() != null;
				}
			});
			splash = Robolectric.buildActivity(AgentAdActivity.class,
					shadowOf(offline).getNextStartedActivity()).setup().get();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(FrameMain.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunShowsTheGuideWithStartOnTheLastPage() throws Exception {
		// isFirst is not set here, so the app treats this as its first run and starts the guide.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals(GuidanceActivity.class.getName(), guide.getComponent().getClassName());
		GuidanceActivity activity = Robolectric.buildActivity(GuidanceActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.welcomgimg_vp);
		View start = activity.findViewById(R.id.start_Button);
		// There are four pages, and the start button must be visible on page 3 only.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page);
			assertEquals(page == 3, start.getVisibility() == View.VISIBLE);
		}
		start.performClick();
		assertEquals(FrameMain.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The guide is shown once only.
		assertEquals(false, SharedPreferencesUtils.getParam(app, "isFirst", true));
	}

	@Test
	public void withoutNetworkTheDialogOffersSettingsOrQuits() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check report no connection, so MainActivity
		// shows its dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("没有可用的网络", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.yes_btn).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		dialog.findViewById(R.id.no_btn).performClick();
		// The yes button alone does not finish the activity. Only no_btn does, which this line
		// checks after both clicks.
		assertTrue(main.isFinishing());
	}
}
