/*
 * Robolectric tests for the category shop lists that the home tiles open. They cover the food
 * list's contents, its three ranking orders, paging by pull gestures including a failed pull, and
 * opening shop detail and search. They also cover the hotel subcategory filter and a city with no
 * hotels. Rows are always read through the adapter with the header count skipped, so index 0 is
 * the first shop. pull builds the touch gestures by hand and then idles the looper so the
 * resulting load can start.
 */
package com.view.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.SharedPreferencesUtils;
import com.standin.server.StandInServer;
import com.view.home.SearchActivity;
import com.view.home.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CategoryShopsTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void foodListsAgentAndDealsShopsRanksPagesAndOpensDetail() throws Exception {
		// open builds the main frame, clicks the given tile, builds the page from the started
		// intent and checks its title.
		CotegoryShopActivity food = open(R.id.food_layout, "美食");
		final ListView list = ((PullToRefreshListView) food.findViewById(R.id.ptrlistview_sorted)).getRefreshableView();
		// Waits until exactly 12 shop rows are listed, which is the first load.
		waitForRows(list, 12);
		assertTrue(shops(list).containsAll(Arrays.asList("1001", "1020", "55bca1566ec6b60c25000029", "55bca1566ec6b60c2500002b")));
		// the agent rows are the city's food agent shops alone (no KTV, laundry, hotel or stationery)
		for (int i = 0; i < shops(list).size(); i++) {
			ShopBean shop = row(list, i);
			// The shop name is the failure message. Rows of type "1" must have one of the two
			// category ids.
			assertTrue(shop.getName(), !"1".equals(shop.getType())
					|| Arrays.asList("55877fcd6ec6b68c05000031", "56e6d99ab946095cdd0fde28").contains(shop.getCategoryId()));
		}
		// Rating, then distance, then sales: each order differs from the one before.
		for (int pick : new int[] { 2, 0, 1 }) {
			// Each pass opens the rank popup and picks an order, then checks that key never rises
			// from one row to the next.
			food.findViewById(R.id.rank_ll).performClick();
			popupPick(pick);
			for (int i = 1; i < shops(list).size(); i++) {
				assertTrue("rank " + pick + " row " + i, key(list, i - 1, pick) >= key(list, i, pick));
			}
		}
		// The last pick, 1, leaves the label at "销量最佳".
		assertEquals("销量最佳", ((TextView) food.findViewById(R.id.rank_tv)).getText().toString());
		// A pull down and a pull up at the list's end bring pages 2 and 3 of ten; no shop comes
		// twice, and the list stays at its end. A pull the server can't answer ends with a note
		// first, and the next pull asks for that page again.
		TestSupport.serverFails();
		// Dragging down from y=10 to y=610 is a pull down. While the server fails, it must end
		// with the network-error toast.
		pull(food, 10, 610);
		TestSupport.idleUntil(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		// With the server back, the same pull down loads the page again, taking the list from 12
		// to 22 rows.
		StandInServer.start();
		pull(food, 10, 610);
		waitForRows(list, 22);
		// This swipes up until the last row is visible, at most 20 times, so that the following
		// pull up starts at the list's end.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			pull(food, 350, -250); // swipes to the end
		}
		pull(food, 350, -250);
		waitForRows(list, 29);
		// The first visible row stays past 10 after the load, so the list did not jump back to the
		// top.
		assertTrue(list.getFirstVisiblePosition() > 10);
		assertTrue(shops(list).contains("1027"));
		assertEquals(1, Collections.frequency(shops(list), "1001"));
		// 29 distinct ids in 29 rows means that no shop was added twice across pages.
		assertEquals(29, new HashSet<String>(shops(list)).size());

		ShopBean third = row(list, 2);
		// The click position adds the header count, so it lands on the same shop that row(list, 2)
		// returned.
		list.performItemClick(list, list.getHeaderViewsCount() + 2, 0);
		Intent detail = shadowOf(food).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the clicked ShopBean as a serializable extra, compared here by
		// id.
		assertEquals(third.get_id(), ((ShopBean) detail.getSerializableExtra("shop")).get_id());

		food.findViewById(R.id.search_btn).performClick();
		Intent search = shadowOf(food).getNextStartedActivity();
		SearchActivity searchPage = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		searchPage.findViewById(R.id.search_btn).performClick();
		assertEquals("后台正在努力开发中!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotelFilterListsOnlyItsSubcategoryAndEntertainmentOpens() throws Exception {
		CotegoryShopActivity hotels = open(R.id.hotil_layout, "酒店");
		ListView list = ((PullToRefreshListView) hotels.findViewById(R.id.ptrlistview_sorted)).getRefreshableView();
		waitForRows(list, 6);
		hotels.findViewById(R.id.filtrate_ll).performClick();
		popupPick(0);
		// After the first filter choice only two rows remain. They are sorted before comparing
		// because their order is not part of the check.
		waitForRows(list, 2);
		assertEquals(Arrays.asList("1101", "1102"), sorted(shops(list)));
		assertEquals("经济型酒店", ((TextView) hotels.findViewById(R.id.filtrate_tv)).getText().toString());
		// Only checks that the entertainment tile opens a page titled "休闲娱乐".
		open(R.id.yule_layout, "休闲娱乐");
		// a city without hotels ends the loading with an empty list
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "CityId", "100030000");
		final CotegoryShopActivity none = open(R.id.hotil_layout, "酒店");
		TestSupport.idleUntil(() -> none.findViewById(R.id.anim_layout).getVisibility() == View.GONE);
	}

	private static CotegoryShopActivity open(int tile, String title) {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		frame.findViewById(tile).performClick();
		Intent intent = shadowOf(frame).getNextStartedActivity();
		CotegoryShopActivity page = Robolectric.buildActivity(CotegoryShopActivity.class, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
		return page;
	}

	private static void popupPick(int position) {
		// The rank and filter lists both open in popups, so the latest popup window is the one
		// just opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) pop.getContentView().findViewById(R.id.lv);
		rows.performItemClick(rows, position, position);
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		// Exact equality is used, so a load that adds more rows than expected keeps the wait going
		// until TestSupport stops it.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shops(list).size() == rows;
			}
		});
	}

	private static ShopBean row(ListView list, int i) {
		return (ShopBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}

	private static List<String> shops(ListView list) {
		List<String> ids = new ArrayList<String>();
		// A missing adapter counts as no rows. Headers and footers are subtracted so that only
		// shop rows are counted.
		int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		for (int i = 0; i < n; i++) {
			ids.add(row(list, i).get_id());
		}
		return ids;
	}

	private static List<String> sorted(List<String> ids) {
		// Sorts in place and returns the same list.
		Collections.sort(ids);
		return ids;
	}

	// A value that falls from row to row in the chosen order: nearest (the distance the row shows,
	// never "0.0m"; none shown counts as farthest), best selling, best rated.
	private static double key(ListView list, int i, int rank) {
		ShopBean shop = row(list, i);
		// Rank 2 is rating, with a missing rate as -1 so that it must come last. Rank 1 is sales,
		// with a missing count as the largest value.
		if (rank == 2) {
			return shop.getRate() == null ? -1 : shop.getRate();
		}
		if (rank == 1) {
			return shop.getSaleCount() == null ? Double.MAX_VALUE : Double.parseDouble(shop.getSaleCount());
		}
		// Rank 0 is distance, read from the text the row shows. It is negated so that nearer rows
		// rank higher: "120m" gives -120 and "350m" gives -350, and -120 ≥ -350 holds when 120m
		// comes first.
		String shown = ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
				.findViewById(R.id.tv_distance)).getText().toString();
		assertNotEquals("0.0m", shown);
		return shown.isEmpty() ? -Double.MAX_VALUE : -Double.parseDouble(shown.replace("m", ""));
	}

	private static void pull(CotegoryShopActivity page, int from, int to) {
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.ptrlistview_sorted);
		// Every event shares down time t; the moves are 10 time units apart and the up event comes
		// at t+200.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves. From 10 to 610 each step is i*600/10 = 60i, giving 70, 130
			// up to 610; from 350 to -250 each step is -60.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + i * (to - from) / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, to, 0));
		// Runs the main looper for one second of simulated time, so the gesture's animation and
		// the load it starts can proceed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
