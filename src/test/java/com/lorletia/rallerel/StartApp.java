/*
 * Runs two app starts in one test, following started intents screen by screen. At each hop the
 * loop prints the current screen, drives it when it is the guide or the splash, waits for its next
 * intent, then builds whatever class that intent names. The second start sees the state the first
 * one left behind.
 */
package com.lorletia.rallerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app the way its host does (README): the stand-in server, then MyApplication and
 * MainActivity under Robolectric, following the guide (first start) and the splash (second start)
 * to FrameMain, printing the texts each screen shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// Both runs share one Robolectric app and its preferences, which is why the second start
		// can take a different path.
		for (int run = 1; run <= 2; run++) {
			System.out.println("=== start " + run);
			Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The loop relies on each screen eventually starting another one. Otherwise idleUntil
			// stops it with an error after thirty seconds.
			while (!(screen instanceof FrameMain)) {
				print(screen);
				if (screen instanceof GuidanceActivity) {
					((ViewPager) screen.findViewById(R.id.welcomgimg_vp)).setCurrentItem(3);
					screen.findViewById(R.id.start_Button).performClick();
				} else if (screen instanceof AgentAdActivity) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
				}
				// A final copy is needed because the anonymous Callable cannot capture screen,
				// which is reassigned on each pass.
				final Activity current = screen;
				TestSupport.idleUntil(new Callable<Boolean>() {
					public Boolean call() {
						return shadowOf(current).peekNextStartedActivity() != null;
					}
				});
				Intent next = shadowOf(screen).getNextStartedActivity();
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			// Three seconds of idling let FrameMain's requests answer before its texts are
			// printed.
			TestSupport.idleFor(3000);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views and everything under them are skipped, so only what is on screen is
		// printed.
		if (!view.isShown()) {
			return;
		}
		// Each TextView with text adds one " [text]" entry, which includes buttons and edit boxes.
		// A TextView with empty text adds nothing, since it is not a ViewGroup.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
