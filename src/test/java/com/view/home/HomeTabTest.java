/*
 * Tests the home tab of FrameMain and the screens it opens, building each activity from the intent
 * its parent started while TestSupport's local server answers. It covers the deal feed with
 * distances, paging by drag and a failed page, and the three recommended slots. It also covers
 * city choice by location, alphabet bar, typed search and tapped row, with results fed back to the
 * frame. Route search by mode and the nearby shop search are covered too. The frame and pick
 * fields carry the current FrameMain and its city-choice request between helpers within one test.
 */
package com.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.MainActivity;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.SharedPreferencesUtils;
import com.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/**
	 * Context for SharedPreferencesUtils, so that preset city values are stored before frame()
	 * builds the activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private FrameMain frame;
	/**
	 * The intent FrameMain started for a result when the city label was tapped; receiveResult
	 * needs it to hand the chosen city back to the frame.
	 */
	private Intent pick;

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void feedListsTheCitysFoodDealsWithDistancesAndPagesAfterAFingerDrag() throws Exception {
		final ListView list = (ListView) frame().findViewById(R.id.home_listview);
		// The first page holds ten rows, and every one must show a distance.
		waitFor(list, 10);
		for (int i = 0; i < 10; i++) {
			TextView distance = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_distance);
			// [1-9]\d*m accepts values such as 85m or 1200m but rejects 0m, 085m and distances in
			// other units.
			assertTrue(distance.getText().toString(), distance.getText().toString().matches("[1-9]\\d*m"));
		}
		// drags sent to the window's root view: the first, above the list, brings the list up; the
		// next ones land on its rows, and each brings the next page
		drag(380);
		TestSupport.serverFails(); // a page that fails is asked for again at the next drag
		drag(380);
		// The idle lets the failing request end before the server is started again.
		TestSupport.idleFor(1500);
		StandInServer.start();
		// After recovery, two drags grow the list from 10 to 20 and then 27 rows, so the last page
		// brings 7; the failed page must not have added rows.
		for (int rows : new int[] { 20, 27 }) {
			drag(380);
			waitFor(list, rows);
		}
		ShopBean thirteenth = (ShopBean) list.getAdapter().getItem(12);
		// Position 12 is the thirteenth row, and its detail intent must carry the same ShopBean id
		// under "shop".
		list.performItemClick(list, 12, 12);
		Intent detail = shadowOf(frame).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(thirteenth.get_id(), ((ShopBean) detail.getSerializableExtra("shop")).get_id());
	}

	@Test
	public void recommendedSlotsShowTheCitysTwoShopsThenTheSample() throws Exception {
		frame();
		// The slots start with the bundled drawables recommond1 and recommond2, and the wait ends
		// once both have been replaced, while the bottom slot keeps recommond3.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return res(R.id.recommend_img_big) != R.drawable.recommond1
						&& res(R.id.recommend_img_small_top) != R.drawable.recommond2;
			}
		});
		assertEquals(R.drawable.recommond3, res(R.id.recommend_img_small_bottom));
		assertEquals("55bca1566ec6b60c25000029", slotShop(R.id.recommend_img_big).get_id());
		assertEquals("55bca1566ec6b60c2500002a", slotShop(R.id.recommend_img_small_top).get_id());
		assertEquals("示例餐厅丙", slotShop(R.id.recommend_img_small_bottom).getName());
	}

	@Test
	public void cityWithoutRecommendationsShowsTheThreeSamples() throws Exception {
		// City and id are stored before the frame is built, so its first requests are for this
		// city, which has no recommendations.
		SharedPreferencesUtils.setParam(app, "locCity", "天津");
		SharedPreferencesUtils.setParam(app, "CityId", "100030000");
		frame();
		// Slots open nothing until the answer has come.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				frame.findViewById(R.id.recommend_img_big).performClick();
				// Each poll taps the slot and takes any started intent off the queue; that intent
				// is thrown away, and slotShop below taps again for its own.
				return shadowOf(frame).getNextStartedActivity() != null;
			}
		});
		String[] names = { "示例餐厅甲", "示例餐厅乙", "示例餐厅丙" };
		int[] slots = { R.id.recommend_img_big, R.id.recommend_img_small_top, R.id.recommend_img_small_bottom };
		int[] samples = { R.drawable.recommond1, R.drawable.recommond2, R.drawable.recommond3 };
		// With no recommendations, all three slots keep their bundled drawables and open the three
		// sample shops in order.
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], slotShop(slots[i]).getName());
			assertEquals(samples[i], res(slots[i]));
		}
	}

	@Test
	public void typedCityIsOfferedStoredAndHomeReloadsForIt() throws Exception {
		System.setProperty("standin.location.lat", "31.2317"); // located in Shanghai
		System.setProperty("standin.location.lng", "121.4726");
		// The properties are cleared in finally so that they do not stay set, even after a failed
		// wait, for tests later in the same JVM.
		try {
			// With isFirst false, the wait ends as soon as MainActivity has started some next
			// activity.
			SharedPreferencesUtils.setParam(app, "isFirst", false);
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return shadowOf(main).peekNextStartedActivity() != null;
				}
			});
		} finally {
			System.clearProperty("standin.location.lat");
			System.clearProperty("standin.location.lng");
		}
		// frame is still null here, so openCityChoice builds the FrameMain first.
		final CityChoiceActivity choice = openCityChoice();
		assertEquals("上海", text(choice, R.id.locationname_tv));
		ListView cities = (ListView) choice.findViewById(R.id.lv_city);
		int g = -1;
		String last = "!";
		// Row 0 is skipped; from row 1 on, beginkey must never decrease, and g keeps the first row
		// keyed "G". The start value "!" sorts before letters.
		for (int i = 1; i < cities.getAdapter().getCount(); i++) {
			String key = ((Map<String, String>) cities.getAdapter().getItem(i)).get("beginkey");
			assertTrue(key.compareTo(last) >= 0);
			g = g < 0 && key.equals("G") ? i : g;
			last = key;
		}
		View bar = choice.findViewById(R.id.sidebarView);
		long t = SystemClock.uptimeMillis();
		// A y of 7.5/27 of the height lies in the middle of band 7 (counting from 0) of 27 equal
		// bands; that band must be G, and the list must scroll so the first G row is on top.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 27, 0));
		TestSupport.idleFor(100);
		assertEquals("G", text(choice, R.id.textView_dialog));
		assertEquals(g, cities.getFirstVisiblePosition());

		EditText typed = (EditText) choice.findViewById(R.id.searchcity_ed);
		// Empty input and an unknown city each raise their own toast, while a known city raises
		// none and is offered in the searchcity view.
		String[] inputs = { "", "纽约", "西安" };
		String[] toasts = { "请输入城市名称", "抱歉，未找到相关位置，可尝试修改后重试", null };
		for (int i = 0; i < 3; i++) {
			// Reset so that a toast from the previous round is not taken for this one; a null
			// latest toast means none was shown.
			ShadowToast.reset();
			typed.setText(inputs[i]);
			typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		final View offered = choice.findViewById(R.id.searchcity);
		assertEquals("西安", text(choice, R.id.searchcity));
		// The offered city is tapped again until the activity finishes, as in tapCity.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				offered.performClick();
				return choice.isFinishing();
			}
		});
		assertEquals("100050000", SharedPreferencesUtils.getParam(app, "CityId", ""));
		assertEquals("西安", SharedPreferencesUtils.getParam(app, "locCity", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
		// The two activities were built separately, so the result is handed back by hand and
		// matched to the request by the saved pick intent.
		shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		// A null list makes waitFor read the home list from frame at each poll; the new feed for
		// the chosen city has two rows.
		waitFor(null, 2);
		assertEquals("智慧西安", text(frame, R.id.title_tv));
		ListView list = (ListView) frame.findViewById(R.id.home_listview);
		// Xi'an's deals, the nearer to the located point (in Shanghai) first
		assertEquals("3002", ((ShopBean) list.getAdapter().getItem(0)).get_id());
	}

	@Test
	public void tappedRowIsStoredAndACityWithoutDealsIsRefused() throws Exception {
		frame();
		// A listed city with no deal data finishes the choice with RESULT_CANCELED and a toast.
		tapCity(openCityChoice(), "拉萨", Activity.RESULT_CANCELED);
		assertEquals("暂无此城市数据", ShadowToast.getTextOfLatestToast());
		final CityChoiceActivity choice = openCityChoice(); // so too when found by typing
		((EditText) choice.findViewById(R.id.searchcity_ed)).setText("拉萨");
		((EditText) choice.findViewById(R.id.searchcity_ed)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				choice.findViewById(R.id.searchcity).performClick();
				return choice.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
		// A tapped city is stored with its id and name just as a typed one is.
		tapCity(openCityChoice(), "广州", Activity.RESULT_OK);
		assertEquals("100040000", SharedPreferencesUtils.getParam(app, "CityId", ""));
		assertEquals("广州", SharedPreferencesUtils.getParam(app, "locCity", ""));
	}

	@Test
	public void routeOfTheChosenModeIsShownWithItsDistanceAndSteps() throws Exception {
		RouteSearchActivity search = openRouteSearch();
		search.findViewById(R.id.btn_search).performClick();
		// With no end typed, the search is refused with a toast.
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		typeRoute(search, "西单", "国贸");
		search.findViewById(R.id.btn_walk).performClick();
		RouteInfoActivity route = route(search);
		ListView lines = (ListView) route.findViewById(R.id.route_lv);
		// Walking mode gives exactly one route line.
		assertEquals(1, lines.getAdapter().getCount());
		String line = (String) lines.getAdapter().getItem(0);
		lines.performItemClick(lines, 0, 0);
		Intent stepsIntent = shadowOf(route).getNextStartedActivity();
		ArrayList<String> steps = stepsIntent.getStringArrayListExtra("info");
		// The walk in metres is taken from the first step, and at one decimal it must appear in
		// the route line as kilometres, e.g. 2340 metres gives 2.3.
		Matcher metres = Pattern.compile("步行(\\d+)米").matcher(steps.get(0));
		assertTrue(steps.get(0), metres.find());
		String km = String.format("%.1f公里", Integer.parseInt(metres.group(1)) / 1000.0);
		assertTrue(line, line.contains("步行") && line.contains(km));
		// The step list screen, built from the same intent, shows the same first step.
		RouteInfoListActivity list = Robolectric.buildActivity(RouteInfoListActivity.class, stepsIntent).setup().get();
		assertEquals(steps.get(0), ((ListView) list.findViewById(R.id.lv)).getAdapter().getItem(0));

		// A start typed and searched with its field still focused: the route starts there.
		EditText startField = (EditText) search.findViewById(R.id.et_start);
		startField.requestFocus();
		startField.setText("国贸");
		// route() is called here without typeRoute, so the start field still has the focus; the
		// start and end are now the same place, and the line shows 0 metres.
		lines = (ListView) route(search).findViewById(R.id.route_lv);
		assertTrue(((String) lines.getAdapter().getItem(0)).contains(" 0米"));
	}

	@Test
	public void unknownStartIsRefusedAndAnUnknownEndFindsNoRoute() throws Exception {
		RouteSearchActivity search = openRouteSearch();
		// A start the lookup cannot place is refused at search time, and no route screen opens.
		typeRoute(search, "火星基地", "不存在的地方");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入正确起始地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		// With the start left empty the search goes ahead, but the unknown end leaves the route
		// screen with no adapter and a not-found tip.
		typeRoute(search, "", "不存在的地方");
		RouteInfoActivity route = route(search);
		assertNull(((ListView) route.findViewById(R.id.route_lv)).getAdapter());
		assertEquals("抱歉，未找到结果", text(route, R.id.route_tip));
	}

	@Test
	public void nearbySearchBoxFindsShopsByPartOfTheirName() throws Exception {
		frame().findViewById(R.id.nearby_view).performClick();
		TestSupport.idleFor(50);
		EditText box = (EditText) frame.findViewById(R.id.searchview);
		// Tapping the icon with an empty box is refused with a toast and starts nothing.
		frame.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(frame).getNextStartedActivity());
		// The box has the focus, as after a tap (Robolectric leaves focus tracking to the test).
		box.requestFocus();
		shadowOf(frame).setCurrentFocus(box);
		// This part of a name matches three shops, the same count SearchShopsTest gets from
		// searchByName.
		box.setText("小");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchShopActivity results = searchResults("找到");
		assertEquals("找到3条结果", ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) results.findViewById(R.id.ptrlistview_sorted)).getRefreshableView();
		// The pull-to-refresh list wraps its rows in header and footer views, so result rows start
		// at index first and are counted without both.
		int first = list.getHeaderViewsCount();
		assertEquals(3, list.getAdapter().getCount() - first - list.getFooterViewsCount());
		for (int i = 0; i < 3; i++) {
			assertTrue(((ShopBean) list.getAdapter().getItem(first + i)).getName().contains("小"));
		}
		// Position first + 1 is the second result, and its id must reach the detail intent.
		list.performItemClick(list, first + 1, 0);
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ShopBean) list.getAdapter().getItem(first + 1)).get_id(),
				((ShopBean) detail.getSerializableExtra("shop")).get_id());

		// A name with no match still opens the results screen, which then toasts that nothing was
		// found.
		box.setText("不存在的店");
		frame.findViewById(R.id.iv_search).performClick();
		searchResults("未找到结果");
	}

	/**
	 * Keeps the new activity in frame, which the helpers below read; all of them except
	 * openCityChoice need this to have been called.
	 */
	private FrameMain frame() {
		frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		return frame;
	}

	/**
	 * Polls until the adapter holds exactly rows items, so an extra or a missing page both keep it
	 * waiting until TestSupport.idleUntil gives up.
	 */
	private void waitFor(final ListView list, final int rows) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = list != null ? list : (ListView) frame.findViewById(R.id.home_listview);
				return l.getAdapter().getCount() == rows;
			}
		});
	}

	// A finger's drag 300 pixels up from y, sent to the window's root view; it stops before it lifts,
	// so nothing flings, and the time to settle passes.
	private void drag(float y) {
		View root = frame.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 6; i++) {
			// Events fall at t, t+20, t+40 and t+60, then at t+364 and t+365, with y at 380, 280,
			// 180, 80, 80 and 80, so the finger rests 304 ms before it lifts.
			long time = t + Math.min(i, 3) * 20 + (i < 4 ? 0 : 300 + i);
			root.dispatchTouchEvent(MotionEvent.obtain(t, time, actions[i], 50, y - Math.min(i, 3) * 100, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int res(int slot) {
		// Robolectric's shadow reports the resource the drawable was created from, which tells the
		// bundled pictures apart from downloaded ones.
		return shadowOf(((ImageView) frame.findViewById(slot)).getDrawable()).getCreatedFromResId();
	}

	private ShopBean slotShop(int slot) {
		// The tap's intent is taken off the queue; it must target RecommendShopDetail and carry
		// the ShopBean under "shop".
		frame.findViewById(slot).performClick();
		Intent intent = shadowOf(frame).getNextStartedActivity();
		assertEquals(RecommendShopDetail.class.getName(), intent.getComponent().getClassName());
		return (ShopBean) intent.getSerializableExtra("shop");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private CityChoiceActivity openCityChoice() throws Exception {
		if (frame == null) {
			frame();
		}
		frame.findViewById(R.id.location_tv).performClick();
		// getNextStartedActivityForResult also records the request code, and its intent is kept
		// for receiveResult later.
		pick = shadowOf(frame).getNextStartedActivityForResult().intent;
		CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class, pick).setup().get();
		final ListView cities = (ListView) choice.findViewById(R.id.lv_city);
		// The wait ends once the city list has more than one row.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cities.getAdapter().getCount() > 1;
			}
		});
		return choice;
	}

	private void tapCity(final CityChoiceActivity choice, String name, int result) throws Exception {
		final ListView cities = (ListView) choice.findViewById(R.id.lv_city);
		// Searches upward from the last row for the first row with this name, so the name must be
		// in the list.
		int row = cities.getAdapter().getCount() - 1;
		while (!name.equals(((Map<String, String>) cities.getAdapter().getItem(row)).get("name"))) {
			row--;
		}
		final int position = row;
		// Taps count only once the city ids have come.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				cities.performItemClick(cities, position, position);
				return choice.isFinishing();
			}
		});
		assertEquals(result, shadowOf(choice).getResultCode());
		// The result is handed back to the frame as in the typed-city test.
		shadowOf(frame).receiveResult(pick, result, shadowOf(choice).getResultIntent());
	}

	private RouteSearchActivity openRouteSearch() {
		// Builds a new frame each time; walkout_layout starts RouteSearchActivity.
		frame().findViewById(R.id.walkout_layout).performClick();
		return Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
	}

	// The start is looked up when its field loses the focus.
	private static void typeRoute(RouteSearchActivity search, String start, String end) throws Exception {
		EditText startField = (EditText) search.findViewById(R.id.et_start);
		startField.requestFocus();
		startField.setText(start);
		// Moving the focus to the end field is what makes the start be looked up, so the start has
		// to be typed first.
		search.findViewById(R.id.et_end).requestFocus();
		((EditText) search.findViewById(R.id.et_end)).setText(end);
		TestSupport.idleFor(100);
	}

	private static RouteInfoActivity route(RouteSearchActivity search) throws Exception {
		search.findViewById(R.id.btn_search).performClick();
		// RouteInfoActivity shows a searching tip until a route or a not-found answer replaces it,
		// and the wait below is on that change.
		TestSupport.idleFor(100);
		RouteInfoActivity route = Robolectric.buildActivity(RouteInfoActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		final TextView tip = (TextView) route.findViewById(R.id.route_tip);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !tip.getText().toString().startsWith("正在搜索");
			}
		});
		return route;
	}

	private SearchShopActivity searchResults(final String toast) throws Exception {
		SearchShopActivity results = Robolectric.buildActivity(SearchShopActivity.class,
				shadowOf(frame).getNextStartedActivity()).setup().get();
		// The results screen reports by toast, and the match is by prefix because the found
		// message goes on to give the count.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String shown = ShadowToast.getTextOfLatestToast();
				return shown != null && shown.startsWith(toast);
			}
		});
		return results;
	}
}
