/*
 * Covers the Mine tab's list screens for a freshly registered user: coupons, collected shops,
 * orders, member pages and withdrawal. Each test creates its data through the app's own calls,
 * such as NetDataUtils or a direct order post. It then waits for the list adapters to fill and
 * reads row text by inflating rows through the adapter. The login, intent and toast helpers come
 * from MineAccountTest.
 */
package com.view.mine;

import static com.view.mine.MineAccountTest.newUser;
import static com.view.mine.MineAccountTest.next;
import static com.view.mine.MineAccountTest.text;
import static com.view.mine.MineAccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.SharedPrefarence;
import com.standin.server.StandInServer;
import com.view.home.pay.PayCheckActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Mine tab: coupons, collection, orders, member pages and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {
	/**
	 * This shop id is used both to collect the shop and as the categoryId of each order.
	 */
	static final String SHOP = "55bca1566ec6b60c25000029";

	@Before
	public void startServer() {
		TestSupport.startServer();
		new SharedPrefarence(RuntimeEnvironment.getApplication());
	}

	@Test
	public void couponsEmptyThenTheClaimedOne() throws Exception {
		newUser();
		MyCouponActivity c = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// With no coupons, the nomessage view appears once loading ends.
		TestSupport.idleUntil(() -> c.findViewById(R.id.nomessage).getVisibility() == View.VISIBLE);
		assertEquals("暂无优惠券", text(c, R.id.nomessage));
		final Boolean[] claimed = new Boolean[1];
		// The callback stores its result in an array cell so the lambda can write it, and null
		// means the server has not answered yet.
		NetDataUtils.addCoupon("55c1a2b36ec6b60c25000101", (ok, msg) -> claimed[0] = ok);
		TestSupport.idleUntil(() -> claimed[0] != null);
		MyCouponActivity again = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.saleofflistview)).getRefreshableView();
		// The adapter counts header and footer rows too, so the list holds data once its count
		// exceeds them, and the first data row sits at getHeaderViewsCount.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount());
		assertEquals("满100减10", row(list, list.getHeaderViewsCount(), R.id.tv_first));
		assertEquals(View.GONE, again.findViewById(R.id.nomessage).getVisibility());
		// a finger pulls the list down (touches to the window's root view); the request fails, the pull ends
		MyApplication.PHPSESSID = null;
		// The events run DOWN at y 100, MOVE from 150 to 400 and UP at 450, each with event time t
		// + y, so the finger travels 350 pixels downward.
		long t = SystemClock.uptimeMillis();
		for (int y = 100; y <= 450; y += 50) {
			int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 450 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			again.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
		}
		PullToRefreshListView pull = (PullToRefreshListView) again.findViewById(R.id.saleofflistview);
		// Refreshing right after the touches shows the pull took effect, and the wait ends when
		// the refresh stops.
		assertTrue(pull.isRefreshing());
		TestSupport.idleUntil(() -> !pull.isRefreshing());
	}

	@Test
	public void collectedShopListedAndOpensItsDetail() throws Exception {
		newUser();
		final Boolean[] done = new Boolean[1];
		// collectShop's callback flags when the server has answered.
		NetDataUtils.collectShop(SHOP, ok -> done[0] = ok);
		TestSupport.idleUntil(() -> done[0] != null);
		MyFavouriteActivity f = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		ListView list = (ListView) f.findViewById(R.id.faourite_listview);
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("智慧小厨", row(list, 0, R.id.tv_name));
		// The clicked row starts the detail with the ShopBean in the shop extra, and the test
		// checks its id and type.
		shadowOf(list).performItemClick(0);
		ShopBean shop = (ShopBean) next().getSerializableExtra("shop");
		assertEquals(SHOP, shop.get_id());
		assertEquals("1", shop.getType());
	}

	@Test
	public void ordersByTabThenDetailPayOrEvaluate() throws Exception {
		newUser();
		Robolectric.buildActivity(MyOrderActivity.class).setup();
		// A new user has no orders, so MyOrderActivity reports this with a toast.
		waitToast("暂无订单");
		// count has the form dishId:quantity. The unpaid order is for 2 at 56, and the other,
		// marked paid on the server, is for 1 at 8.5.
		String unpaid = order("55c2f0016ec6b60c25000201:2", "56");
		StandInServer.setOrderPaid(order("55c2f0016ec6b60c25000206:1", "8.5"));

		MyOrderActivity m = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = (ListView) m.findViewById(R.id.ordershop_lv);
		// The default tab lists unpaid orders only, so exactly one row shows.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("￥56  未付款", row(list, 0, R.id.tv_second));
		shadowOf(list).performItemClick(0);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
		ListView lines = (ListView) d.findViewById(R.id.orderdetail_lv);
		TestSupport.idleUntil(() -> lines.getAdapter().getCount() == 1);
		assertEquals("宫保鸡丁", row(lines, 0, R.id.tv_first));
		assertEquals("数量：2  小计：￥56", row(lines, 0, R.id.tv_second));
		assertEquals("立即支付", text(d, R.id.orderpay_btn));
		d.findViewById(R.id.orderpay_btn).performClick();
		Intent pay = next();
		assertEquals(PayCheckActivity.class.getName(), pay.getComponent().getClassName());
		// The pay button must pass on the order id that order() returned.
		assertEquals(unpaid, pay.getStringExtra("orderId"));

		// Switching to the paid tab refills the same list without waiting, and the detail of a
		// paid order offers evaluation instead of payment.
		m.findViewById(R.id.already_payment_ll).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("￥8.5  已付款", row(list, 0, R.id.tv_second));
		shadowOf(list).performItemClick(0);
		d = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
		assertEquals("评价订单", text(d, R.id.orderpay_btn));
		d.findViewById(R.id.orderpay_btn).performClick();
		assertEquals(OrderEvaluateActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void memberPagesOpenAndGoBackWithdrawNeedsOneMethod() throws Exception {
		Class<?>[] pages = { MyGroupbuyingActivity.class, MyConsumptionActivity.class,
				DirectMemberActivity.class, DirectConsumptionActivity.class, IndirectMemberActivity.class,
				IndirectConsumptionActivity.class, MemberRankActivity.class, MyExpandActivity.class };
		String[] titles = { "我的团购", "消费类型", "直接会员", "直接消费", "间接会员", "间接消费", "会员等级", "系统推广" };
		// pages[i] pairs with titles[i], and each page is opened and then closed through its
		// left_side button.
		for (int i = 0; i < pages.length; i++) {
			Activity a = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
			assertEquals(titles[i], text(a, R.id.title));
			a.findViewById(R.id.left_side).performClick();
			assertTrue(a.isFinishing());
		}
		WithDrawApplyActivity w = Robolectric.buildActivity(WithDrawApplyActivity.class).setup().get();
		CheckBox weixin = (CheckBox) w.findViewById(R.id.weixin_cb);
		w.findViewById(R.id.commitapply_btn).performClick();
		assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());
		weixin.performClick();
		w.findViewById(R.id.commitapply_btn).performClick();
		assertEquals("微信提现", ShadowToast.getTextOfLatestToast());
		// The two checkboxes exclude each other, so checking alipay unchecks weixin.
		w.findViewById(R.id.alipay_cb).performClick();
		assertFalse(weixin.isChecked());
		w.findViewById(R.id.commitapply_btn).performClick();
		assertEquals("支付宝提现", ShadowToast.getTextOfLatestToast());
	}

	private static String row(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Places an order for the logged-in user as DishChooseActivity posts it; returns its id. */
	private static String order(String count, String price) throws Exception {
		// Posts categoryId, price and count as form fields along with the session cookie, so
		// newUser must already have set PHPSESSID.
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.shop.example/api/foodorder").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("categoryId=" + SHOP + "&price=" + price + "&count=" + count).getBytes("UTF-8"));
		}
		// The \A delimiter reads the whole body as one token, and the new order's id is taken from
		// data._id.
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return new JSONObject(body).getJSONObject("data").getString("_id");
	}
}
