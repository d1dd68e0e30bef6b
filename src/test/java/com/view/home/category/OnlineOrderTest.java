/*
 * Robolectric tests of ordering from a shop menu. A user is first registered and logged in through
 * the app's own screens. Then dishes are chosen in DishChooseActivity, either through the
 * FoodInfoActivity result or through a row's plus button. The tests go on through placing an
 * order, the ConfirmOrderActivity and PayCheckActivity screens and the unpaid order in
 * MyOrderActivity. The second test shows that an order is refused while logged out and goes
 * through on the same screen after login.
 */
package com.view.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.FoodItemAdapter;
import com.rallerel.bean.FoodBean;
import com.rallerel.utils.RegistUser;
import com.view.home.pay.PayCheckActivity;
import com.view.mine.LoginActivity;
import com.view.mine.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnlineOrderTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void chooseDishesPlaceOrderPayUnpaidOrLater() throws Exception {
		// Each test uses its own phone number, so registration always creates a new user.
		logIn("13700050023");
		Intent start = new Intent().putExtra("shopId", "55bca1566ec6b60c25000029").putExtra("shopName", "智慧小厨");
		DishChooseActivity dishes = Robolectric.buildActivity(DishChooseActivity.class, start).setup().get();
		final ListView sorts = (ListView) dishes.findViewById(R.id.lv_foodsort);
		ListView foods = (ListView) dishes.findViewById(R.id.lv_food);
		// The menu loads asynchronously. It holds three categories, the last being "饮品", and nine
		// dishes, the ninth being "酸梅汤".
		TestSupport.idleUntil(() -> sorts.getAdapter() != null);
		assertEquals(3, sorts.getAdapter().getCount());
		assertEquals("饮品", sorts.getAdapter().getItem(2));
		assertEquals(9, foods.getAdapter().getCount());
		assertEquals("酸梅汤", ((DishChooseActivity.Item) foods.getAdapter().getItem(8)).foodbean.getName());

		// Clicking a category moves the dish list to that category's first row; for "饮品" this is
		// row 7.
		sorts.performItemClick(null, 2, 2);
		TestSupport.idleFor(100);
		assertEquals(7, foods.getSelectedItemPosition()); // the 饮品 section
		sorts.performItemClick(null, 0, 0);
		TestSupport.idleFor(100);
		assertEquals(0, foods.getSelectedItemPosition());

		// Nothing has been chosen yet, so the order is refused with a toast and nothing is
		// started.
		dishes.findViewById(R.id.iv_place_order).performClick();
		assertEquals("请选择商品后再次提交订单", ShadowToast.getTextOfLatestToast());

		// Clicking dish row 1 opens its detail screen.
		foods.performItemClick(null, 1, 1);
		Intent dish = shadowOf(dishes).getNextStartedActivity();
		FoodInfoActivity info = Robolectric.buildActivity(FoodInfoActivity.class, dish).setup().get();
		assertEquals("宫保鸡丁", text(info, R.id.tv_foodName));
		info.findViewById(R.id.iv_add).performClick();
		info.findViewById(R.id.iv_add).performClick();
		// Two adds and one subtract leave a count of 1.
		info.findViewById(R.id.iv_subtract).performClick();
		assertEquals("1", text(info, R.id.tv_update_amount));
		info.onBackPressed();
		// Robolectric does not hand back activity results by itself. receiveResult passes the info
		// screen's result and intent to the dish screen's onActivityResult.
		shadowOf(dishes).receiveResult(dish, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		TestSupport.idleFor(50);
		// Converts adapter position 1 to a child index by subtracting the first visible position,
		// then reads the row's holder from its tag.
		FoodItemAdapter.ItemViewHolder row = (FoodItemAdapter.ItemViewHolder) foods
				.getChildAt(1 - foods.getFirstVisiblePosition()).getTag();
		assertEquals("1", row.tv_amount.getText().toString());
		assertEquals("28.0", text(dishes, R.id.tv_total));

		dishes.findViewById(R.id.iv_place_order).performClick();
		// The order request is asynchronous. peekNextStartedActivity leaves the intent queued, so
		// getNextStartedActivity below still returns it.
		TestSupport.idleUntil(() -> shadowOf(dishes).peekNextStartedActivity() != null);
		assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
		Intent confirm = shadowOf(dishes).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		ArrayList<FoodBean> ordered = confirm.getParcelableArrayListExtra("foods");
		assertEquals("宫保鸡丁", ordered.get(0).getName());
		// The order id is kept so that the pay screen and the order list can be checked against
		// the same order.
		String orderId = confirm.getStringExtra("orderId");
		ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
		assertEquals("28.0", text(order, R.id.tv_total_money));
		assertEquals("1", text(order, R.id.tv_total_count));
		assertEquals(1, ((ListView) order.findViewById(R.id.lv_foods)).getAdapter().getCount());

		order.findViewById(R.id.btn_pay).performClick();
		Intent payIntent = shadowOf(order).getNextStartedActivity();
		assertEquals(orderId, payIntent.getStringExtra("orderId"));
		Activity pay = Robolectric.buildActivity(PayCheckActivity.class, payIntent).setup().get();
		pay.findViewById(R.id.pay_btn).performClick();
		// Under the test, the pay button leaves the state at "支付未完成".
		assertEquals("支付未完成", text(pay, R.id.paystate_tv));

		Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView unpaid = (ListView) orders.findViewById(R.id.ordershop_lv);
		TestSupport.idleUntil(() -> unpaid.getAdapter() != null);
		@SuppressWarnings("unchecked")
		Map<String, String> listed = (Map<String, String>) unpaid.getAdapter().getItem(0);
		assertEquals(orderId, listed.get("_id"));
		assertEquals("1", listed.get("state"));

		// A second confirm screen is built from the same intent. "Pay later" finishes it without
		// starting any activity.
		ConfirmOrderActivity later = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
		later.findViewById(R.id.tv_pay_later).performClick();
		assertTrue(later.isFinishing());
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void rowPlusCountsButLoggedOutOrderIsRefused() throws Exception {
		((MyApplication) RuntimeEnvironment.getApplication()).loginOut();
		// the menu and the order are the passed shop's
		Intent start = new Intent().putExtra("shopId", "55bca1566ec6b60c2500002b").putExtra("shopName", "老字号饺子馆");
		DishChooseActivity dishes = Robolectric.buildActivity(DishChooseActivity.class, start).setup().get();
		final ListView foods = (ListView) dishes.findViewById(R.id.lv_food);
		// The plus buttons are reached through child views, so the wait continues until at least
		// two rows are laid out.
		TestSupport.idleUntil(() -> foods.getAdapter() != null && foods.getChildCount() > 1);
		foods.getChildAt(1).findViewById(R.id.btn_add).performClick(); // 猪肉白菜饺子, 20
		foods.getChildAt(1).findViewById(R.id.btn_add).performClick();
		// Two presses on a dish priced 20 make the total 40.0.
		assertEquals("40.0", text(dishes, R.id.tv_total));
		dishes.findViewById(R.id.iv_place_order).performClick();
		TestSupport.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Being logged out leaves the dish screen where it is, and no activity is started.
		assertNull(shadowOf(dishes).getNextStartedActivity());
		logIn("13700050024");
		dishes.findViewById(R.id.iv_place_order).performClick();
		TestSupport.idleUntil(() -> shadowOf(dishes).peekNextStartedActivity() != null);
		// After login the same screen places the order, and the total it passes as orderPrice
		// matches the total shown.
		assertEquals("40.0", shadowOf(dishes).getNextStartedActivity().getStringExtra("orderPrice"));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Registers a new user through the app's RegistUser, then logs in on LoginActivity. */
	private static void logIn(String phone) throws Exception {
		// The password is given twice, the second time as its confirmation.
		RegistUser.registUser(phone, "pw5555", "pw5555");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_ed)).setText(phone);
		((EditText) login.findViewById(R.id.password_ed)).setText("pw5555");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes itself when login succeeds, so finishing marks the end of
		// login.
		TestSupport.idleUntil(() -> login.isFinishing());
	}
}
