/*
 * Tests the version check against StandInServer's reported latest version code. When the code is
 * 2, FrameMain offers "2.0", shows download progress up to 100 and then starts an APK install
 * intent. SettingActivity shows "1.0" and offers the update again on demand. When the code
 * matches, no dialog appears. awaitOffer picks out the offer dialog by its updatetext1_tv view.
 */
package com.lorletia.rallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.standin.server.StandInServer;
import com.view.mine.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@After
	public void sameVersionAgain() {
		// The server's version is reset to 1 after each test, so tests that follow do not get an
		// update offer.
		StandInServer.setLatestVersionCode(1);
	}

	private static Dialog awaitOffer() throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A dialog counts only if it has updatetext1_tv, so other dialogs such as a
				// progress dialog do not end the wait.
				return d != null && d.findViewById(R.id.updatetext1_tv) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// A code higher than the installed one makes the app offer an update.
		StandInServer.setLatestVersionCode(2);
		final FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		Dialog offer = awaitOffer();
		assertEquals("最新版本：2.0", ((TextView) offer.findViewById(R.id.updatetext1_tv)).getText().toString());
		offer.findViewById(R.id.yes_btn).performClick();
		// Clicking yes replaces the offer with a progress dialog, so the latest dialog is now that
		// dialog.
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(frame).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// By the time the install intent starts, the download has reached 100 and the progress
		// dialog has closed.
		assertEquals(100, progress.getProgress());
		assertTrue(!progress.isShowing());

		// Settings shows the installed version and checks again on demand.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.versionname_tv)).getText().toString());
		// Clearing the dialog record ensures that awaitOffer below matches a new offer, not the
		// one from FrameMain.
		ShadowDialog.reset();
		settings.findViewById(R.id.check_update).performClick();
		awaitOffer();
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		Robolectric.buildActivity(FrameMain.class).setup();
		// Absence can only be shown by waiting, so 1.5 seconds of idling stand in for the check's
		// full round trip.
		TestSupport.idleFor(1500);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
