/*
 * Drives the life-directory screens under Robolectric by building each activity and clicking its
 * grid or list cells with a local click helper. It then follows the intent each click started into
 * the next screen, checking titles, row counts and texts. The phone directory test walks all
 * twelve categories and dials one number. The second test visits the convenience, education,
 * hospital and more screens and closes each through its left_side button.
 */
package com.view.home.category2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeDirectoryTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void phoneDirectoryCellsOpenTheirNumbersAndDial() throws Exception {
		PhoneNumberActivity directory = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) directory.findViewById(R.id.phone_gridview);
		String[] titles = { "救援热线", "快递客服", "通讯客服", "银行保险", "铁路航空", "医疗部门", "社会服务", "网上购物",
				"售后服务", "政府机关", "投诉举报", "图书馆" };
		// rows[i] and firstRows[i] pair with titles[i]: they hold the row count and first row text
		// expected in the detail list opened from cell i, so all three arrays must keep the same
		// order.
		int[] rows = { 5, 7, 4, 7, 6, 6, 5, 5, 6, 4, 6, 2 };
		String[] firstRows = { "报警中心", "圆通速递", "中国电信", "中国银行", "铁路客户服务中心", "宣武医院", "查号台", "淘宝网",
				"苹果", "市长热线", "最高人民检察院举报电话", "中国国家图书馆" };
		assertEquals(12, grid.getCount());
		for (int i = 0; i < 12; i++) {
			click(grid, i);
			// getNextStartedActivity pops the intent the click just started, so each loop pass
			// reads the intent from its own cell. The detail activity is then built from that
			// intent, as a real launch would build it.
			Intent started = shadowOf(directory).getNextStartedActivity();
			PhoneNumberDetailActivity detail = Robolectric.buildActivity(PhoneNumberDetailActivity.class,
					started).setup().get();
			assertEquals(titles[i], text(detail, R.id.title));
			ListView list = (ListView) detail.findViewById(R.id.phonedetail_lv);
			assertEquals(rows[i], list.getCount());
			// getView with a null convertView inflates a fresh row for position 0, so the text
			// comes straight from the adapter without the list laying itself out.
			assertEquals(firstRows[i], ((TextView) list.getAdapter().getView(0, null, list)
					.findViewById(android.R.id.text1)).getText().toString());
			// Dialling is checked only in cell 1's detail, where row 1 must start an ACTION_DIAL
			// intent carrying that tel: URI.
			if (i == 1) {
				click(list, 1);
				Intent dial = shadowOf(detail).getNextStartedActivity();
				assertEquals(Intent.ACTION_DIAL, dial.getAction());
				assertEquals("tel:400-8111-111", dial.getDataString());
			}
		}
	}

	@Test
	public void convenienceEducationHospitalMoreOpenAndGoBack() throws Exception {
		ConvenienceActivity convenience = Robolectric.buildActivity(ConvenienceActivity.class).setup().get();
		AdapterView<?> cells = (AdapterView<?>) convenience.findViewById(R.id.conveninence_gv);
		assertEquals(6, cells.getCount());
		for (int i = 0; i < cells.getCount(); i++) {
			// The toast shadow is reset on each pass, so the toast read after a click is the one
			// that click raised and not a leftover from the previous cell.
			ShadowToast.reset();
			click(cells, i);
			assertEquals("还在开发中", ShadowToast.getTextOfLatestToast());
		}
		back(convenience);

		EducationalTrainingActivity education = Robolectric.buildActivity(EducationalTrainingActivity.class)
				.setup().get();
		ListView schools = (ListView) education.findViewById(R.id.education_lv);
		assertEquals(1, schools.getCount());
		click(schools, 0);
		EducationDetail detail = Robolectric.buildActivity(EducationDetail.class,
				shadowOf(education).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.iv_info).performClick();
		Intent info = shadowOf(detail).getNextStartedActivity();
		assertEquals(EducationDetailGroupBuyInfoActivity.class.getName(), info.getComponent().getClassName());
		EducationDetailGroupBuyInfoActivity groupBuy = Robolectric.buildActivity(
				EducationDetailGroupBuyInfoActivity.class, info).setup().get();
		assertEquals("教育培训团购", text(groupBuy, R.id.title));
		back(groupBuy);
		back(detail);
		back(education);

		HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) hospital.findViewById(R.id.hospital_listview);
		ListView hospitals = pull.getRefreshableView();
		// This is a one-element array so the anonymous observer can set a flag that the test
		// method reads afterwards.
		final boolean[] redrawn = { false };
		hospitals.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redrawn[0] = true;
			}
		});
		// The observer is registered before idling and pulling, so a data change from either step
		// sets the flag.
		TestSupport.idleFor(50);
		pullDown(pull);
		// By the time pullDown returns, the pull must have changed the adapter data and the
		// refresh must have ended.
		assertTrue(redrawn[0]);
		assertTrue(!pull.isRefreshing());
		// one hospital between the library's header and footer rows
		assertEquals(3, hospitals.getCount());
		// Position 1 is the hospital row, because position 0 is the library's header row counted
		// in the 3 above.
		click(hospitals, 1);
		Intent hospitalDetail = shadowOf(hospital).getNextStartedActivity();
		assertEquals(HospitalDetailActivity.class.getName(), hospitalDetail.getComponent().getClassName());
		back(Robolectric.buildActivity(HospitalDetailActivity.class, hospitalDetail).setup().get());
		back(hospital);

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("更多", text(more, R.id.title));
		back(more);
	}

	/** A finger drags the list down a little, then far, and lets go. */
	private static void pullDown(View view) {
		// The events are 50 ms apart at x 100. The move from 50 to 700 is the long drag, and the
		// up at 700 releases the pull at full distance.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] y = { 10, 40, 50, 700, 700 };
		for (int i = 0; i < actions.length; i++) {
			// obtain takes downTime 0 and eventTime i * 50, and recycle returns each event to the
			// pool once it has been dispatched.
			MotionEvent event = MotionEvent.obtain(0, i * 50, actions[i], 100, y[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Presses the title bar's left_side view and asserts that the activity has started finishing.
	 */
	private static void back(Activity screen) {
		screen.findViewById(R.id.left_side).performClick();
		assertTrue(screen.isFinishing());
	}

	private static void click(AdapterView<?> list, int position) {
		// performItemClick needs a row view, so one is inflated through the adapter, and the
		// position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
