/*
 * Drives the shop list behind FrameMain's nearby tab and the route screen reached from a shop's
 * detail page, calling TestSupport.startServer before each test. The first test follows one list
 * through opening a shop, the three sort choices, a pull that loads more, a filter, a city without
 * deals and a failing server. The second switches travel modes on RouteActivity and watches its
 * map's overlays. Helpers synthesise a drag, open a popup's list, wait for an exact shop count,
 * read the ShopBean rows and count them by type.
 */
package com.view.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;
import com.standin.server.StandInServer;
import com.view.home.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void nearbyTabListsSortsPagesFiltersAndOpensShops() throws Exception {
		// Stored fix at deals shop 1205 (郊野公园): nearest first, it heads page 1 and no other page.
		new SharedPrefarence(app);
		SharedPrefarence.saveLocatoion(116.3010, 39.9860);
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		frame.findViewById(R.id.nearby_view).performClick();
		TestSupport.idleFor(50);
		final ListView list = ((PullToRefreshListView) frame.findViewById(R.id.pull_refresh_list_nearby))
				.getRefreshableView();
		waitForShops(list, 16);
		List<ShopBean> shops = shops(list);
		assertEquals("1205", shops.get(0).get_id());
		assertEquals(6, count(shops, "1"));

		// Position 1, not 0: a row that shops() skips sits ahead of the first shop, so position 1
		// is shops.get(0), which is why the intent carries 1205.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(frame).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1205", ((ShopBean) detail.getSerializableExtra("shop")).get_id());

		String[] ranks = { "距离最近", "销量最佳", "好评如潮" };
		// Running from the last choice to the first makes each pick differ from the sort before
		// it, starting from nearest first, and ends back on distance.
		for (int i = 2; i >= 0; i--) {
			ListView pop = popup(frame, R.id.rank_ll);
			assertEquals(ranks[i], pop.getItemAtPosition(i));
			pop.performItemClick(null, i, i);
			shops = shops(list);
			// Adjacent pairs are checked: distance ascending, sale count descending, rating
			// descending with null last; ratings 4.5, 4.0, null pass, but null before 4.0 fails.
			for (int j = 1; j < shops.size(); j++) {
				ShopBean a = shops.get(j - 1), b = shops.get(j);
				if (i == 0) {
					assertTrue(Integer.parseInt(a.getDistance()) <= Integer.parseInt(b.getDistance()));
				} else if (i == 1) {
					assertTrue(Integer.parseInt(a.getSaleCount()) >= Integer.parseInt(b.getSaleCount()));
				} else {
					// 便民洗衣 has no rating: it goes last.
					assertTrue(b.getRate() == null || a.getRate() != null && a.getRate() >= b.getRate());
				}
			}
		}

		pullDown(frame.findViewById(R.id.pull_refresh_list_nearby));
		waitForShops(list, 26);
		// Set.add returns false for an id already seen, so a shop repeated when the list grows
		// from 16 to 26 fails here.
		Set<String> ids = new HashSet<String>();
		for (ShopBean shop : shops(list)) {
			assertTrue(ids.add(shop.get_id()));
		}

		// 美食: the food agent shop 老字号饺子馆 and food deals shops (1001-1027) only, from page 1.
		popup(frame, R.id.filtrate_ll).performItemClick(null, 3, 3);
		waitForShops(list, 21);
		// Idling on after the count first reaches 21, then checking again, catches a late answer
		// that would push the list past 21.
		TestSupport.idleFor(300);
		shops = shops(list);
		assertEquals(21, shops.size());
		assertEquals(1, count(shops, "1"));
		for (ShopBean shop : shops) {
			if ("1".equals(shop.getType())) {
				assertEquals("55bca1566ec6b60c2500002b", shop.get_id());
			} else {
				int id = Integer.parseInt(shop.get_id());
				assertTrue(id >= 1001 && id <= 1027);
			}
		}

		// 拉萨 has no deals: the refused page ends the pull.
		SharedPreferencesUtils.setParam(app, "CityId", "100070000");
		frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		frame.findViewById(R.id.nearby_view).performClick();
		TestSupport.idleFor(50);
		final PullToRefreshListView pull = (PullToRefreshListView) frame.findViewById(R.id.pull_refresh_list_nearby);
		waitForShops(pull.getRefreshableView(), 6);
		pullDown(pull);
		TestSupport.idleUntil(() -> !pull.isRefreshing());
		// so does a page the server can't answer, with a note
		TestSupport.serverFails();
		pullDown(pull);
		// Both the end of the refresh and the toast text are required, so a stop without the note
		// keeps waiting.
		TestSupport.idleUntil(() -> !pull.isRefreshing() && "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.start();
	}

	@Test
	public void routeFromShopDetailDrawsEachModeOrSaysNotFound() throws Exception {
		ShopBean shop = new ShopBean();
		shop.setType("0");
		shop.set_id("1001");
		shop.setLatitude(39.9502);
		shop.setLongitude(116.3601);
		RouteActivity route = openRoute(shop);
		BaiduMap map = ((MapView) route.findViewById(R.id.route_view)).getMap();
		assertEquals(1, map.overlays.size());
		assertTrue(map.overlays.get(0) instanceof TransitRouteOverlay);

		int[] modes = { R.id.by_walk, R.id.by_driving, R.id.by_transition };
		Class<?>[] drawn = { WalkingRouteOverlay.class, DrivingRouteOverlay.class, TransitRouteOverlay.class };
		// Right after each click the map is empty; one overlay of the matching class appears only
		// after idling, because RoutePlanSearch posts its answer to the main looper.
		for (int i = 0; i < modes.length; i++) {
			route.findViewById(modes[i]).performClick();
			assertEquals(0, map.overlays.size());
			TestSupport.idleFor(50);
			assertEquals(1, map.overlays.size());
			assertTrue(drawn[i].isInstance(map.overlays.get(0)));
		}

		// With both coordinates zero, RoutePlanSearch.resolve drops the shop's end, plan returns
		// null and the answer is RESULT_NOT_FOUND, so nothing is drawn.
		shop.setLatitude(0);
		shop.setLongitude(0);
		route = openRoute(shop);
		assertEquals(0, ((MapView) route.findViewById(R.id.route_view)).getMap().overlays.size());
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());

		// Left before the answer: the closed screen gets none.
		ActivityController<RouteActivity> left = Robolectric.buildActivity(RouteActivity.class, route.getIntent()).setup();
		int toasts = ShadowToast.shownToastCount();
		left.get().findViewById(R.id.by_walk).performClick();
		left.destroy();
		TestSupport.idleFor(50);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	/**
	 * Robolectric only records started activities, so the intent sent by the route button is built
	 * into a RouteActivity here, then idled so its first answer arrives.
	 */
	private RouteActivity openRoute(ShopBean shop) throws Exception {
		Intent intent = new Intent(app, ShopDetailActivity.class).putExtra("shop", shop);
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.see_routining).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, started).setup().get();
		TestSupport.idleFor(50);
		return route;
	}

	/**
	 * Sends 17 events at x 100: down at y 20, a move every 50 px and 50 ms, up at y 820 after 800
	 * ms.
	 */
	private static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 800; y += 50) {
			int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 800 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, 20 + y, 0));
		}
	}

	/**
	 * Takes the R.id.lv list from the popup window most recently shown after the click.
	 */
	private ListView popup(FrameMain frame, int button) {
		frame.findViewById(button).performClick();
		return (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
	}

	/**
	 * Needs an adapter and exactly n shop rows; a count that passes n never matches.
	 */
	private static void waitForShops(final ListView list, final int n) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && shops(list).size() == n;
			}
		});
	}

	/**
	 * Keeps only ShopBean items, so other rows stay out of indexes and counts.
	 */
	private static List<ShopBean> shops(ListView list) {
		List<ShopBean> shops = new ArrayList<ShopBean>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof ShopBean) {
				shops.add((ShopBean) list.getItemAtPosition(i));
			}
		}
		return shops;
	}

	private static int count(List<ShopBean> shops, String type) {
		int n = 0;
		for (ShopBean shop : shops) {
			n += type.equals(shop.getType()) ? 1 : 0;
		}
		return n;
	}
}
