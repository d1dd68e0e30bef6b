package com.lorletia.rallerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallerel.utils.SharedPreferencesUtils;
import com.rallerel.utils.SharedPrefarence;
import com.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		StandInServer.start();
	}

	@Test
	public void launchLocatesLoadsSplashThenOpensFrame() throws Exception {
		SharedPreferencesUtils.setParam(app, "isFirst", false);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(AgentAdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("北京", SharedPreferencesUtils.getParam(app, "locCity", ""));
		new SharedPrefarence(app);
		assertEquals(true, SharedPrefarence.get("currentAddress").startsWith("北京市"));

		AgentAdActivity splash = Robolectric.buildActivity(AgentAdActivity.class, ad).setup().get();
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(90, shown.getWidth());
		assertEquals(160, shown.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(FrameMain.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
