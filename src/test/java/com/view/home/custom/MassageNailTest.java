/*
 * Covers the massage and nail screens, each opened from the home frame's entry images. The massage
 * test opens SelectedServerLocalActivity from the address row and picks a city and a county from
 * popup grids. It checks that an empty detail field is refused and that the entries survive a stop
 * and restart. It then hands the result back to TuinaActivity and checks that a fresh
 * TuinaActivity still shows the saved address and passes its detail part to the picker.
 */
package com.view.home.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.view.home.SelectedServerLocalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MassageNailTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void massageAddressIsPickedSavedAndShown() throws Exception {
		TuinaActivity tuina = Robolectric.buildActivity(TuinaActivity.class, fromHome(R.id.tuina_img))
				.setup().get();
		tuina.findViewById(R.id.local_ll).performClick();
		// The address row starts the picker for a result, and the saved IntentForResult is used
		// later to route that result back to tuina.
		ShadowActivity.IntentForResult started = shadowOf(tuina).getNextStartedActivityForResult();
		assertEquals(SelectedServerLocalActivity.class.getName(),
				started.intent.getComponent().getClassName());

		ActivityController<SelectedServerLocalActivity> controller = Robolectric
				.buildActivity(SelectedServerLocalActivity.class, started.intent).setup();
		SelectedServerLocalActivity local = controller.get();
		pick(local, R.id.ll_city, 0);
		pick(local, R.id.ll_county, 2);
		// Picking city index 0 and county index 2 is expected to produce exactly these two texts.
		assertEquals("北京市", text(local, R.id.tv_city));
		assertEquals("昌平区", text(local, R.id.tv_county));
		local.findViewById(R.id.send_tv).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		assertTrue(!local.isFinishing());
		((TextView) local.findViewById(R.id.et_local_info)).setText("回龙观东大街6号");
		// The pause, stop, restart, resume cycle keeps the same activity instance, so the typed
		// detail and both picks must still be there when send is pressed.
		controller.pause().stop().restart().resume(); // the screen goes off and on: all is kept
		local.findViewById(R.id.send_tv).performClick();
		assertTrue(local.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());

		// receiveResult delivers the picker's result intent to tuina as an activity result, and
		// the label must then join city, county and detail into one string.
		shadowOf(tuina).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(local).getResultIntent());
		assertEquals("北京市昌平区回龙观东大街6号", text(tuina, R.id.local_tv));
		// saved: a later visit shows it and hands it to the picker
		TuinaActivity again = Robolectric.buildActivity(TuinaActivity.class).setup().get();
		assertEquals("北京市昌平区回龙观东大街6号", text(again, R.id.local_tv));
		again.findViewById(R.id.local_ll).performClick();
		Intent next = shadowOf(again).getNextStartedActivity();
		// Only the detail part is passed back to the picker under KEY_LOCAL_INFO, not the joined
		// address.
		assertEquals("回龙观东大街6号", next.getStringExtra(SelectedServerLocalActivity.KEY_LOCAL_INFO));
		back(again);
	}

	@Test
	public void nailOpensAndGoesBack() throws Exception {
		MeiJiaActivity nail = Robolectric.buildActivity(MeiJiaActivity.class, fromHome(R.id.meijia_img))
				.setup().get();
		assertEquals("美甲", text(nail, R.id.title));
		back(nail);
	}

	private static Intent fromHome(int entry) throws Exception {
		// Builds the home frame, idles so it settles, clicks the entry image and returns the
		// intent it started. This gives the screen under test a real launch intent.
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		TestSupport.idleFor(50);
		frame.findViewById(entry).performClick();
		return shadowOf(frame).getNextStartedActivity();
	}

	private static void pick(Activity local, int row, int position) throws Exception {
		local.findViewById(row).performClick();
		// Clicking the city or county row opens a popup window, and its grid with id gv is found
		// through the application's latest popup.
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.gv);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Idling after each pick lets the popup's click reach the activity before the next pick or
		// read.
		TestSupport.idleFor(20);
	}

	private static void back(Activity screen) {
		screen.findViewById(R.id.left_side).performClick();
		assertTrue(screen.isFinishing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
