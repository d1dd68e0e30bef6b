/*
 * Tests the shop detail screens reached from FrameMain: scans through MipcaActivityCapture,
 * ShopDetailActivity opened from the home list, the food list or a scan, and RecommendShopDetail
 * opened from the recommended slots. It covers cached and fetched shop data, the note after a
 * failed request, and the call, route and picture actions. It also covers comments, collecting and
 * uncollecting, and claiming a coupon and ordering. Users are registered through RegistUser and
 * logged in on LoginActivity, each test with its own phone number. Activities are built one at a
 * time from the intents their parents started, with results handed back through receiveResult.
 */
package com.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.rallerel.bean.CouponBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.RegistUser;
import com.standin.server.StandInServer;
import com.view.home.category.CotegoryShopActivity;
import com.view.home.category.DishChooseActivity;
import com.view.mine.LoginActivity;
import com.view.mine.MyCouponActivity;
import com.view.mine.MyFavouriteActivity;
import com.view.nearby.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
	private static final String DUMPLINGS = "55bca1566ec6b60c2500002b"; // agent shop
	private static final String KITCHEN = "55bca1566ec6b60c25000029"; // recommended, with the coupon
	/**
	 * The recommended shop's coupon, looked for in My coupons after it has been claimed.
	 */
	private static final String COUPON = "55c1a2b36ec6b60c25000101";

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void scanOpensKnownShopsAndRefusesUnknownCodes() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		// A known code from the home scan icon opens that shop's detail.
		Intent found = scan(frame, R.id.scan_img, DUMPLINGS);
		assertEquals(ShopDetailActivity.class.getName(), found.getComponent().getClassName());
		assertEquals(DUMPLINGS, ((ShopBean) found.getSerializableExtra("shop")).get_id());
		Intent unknown = scan(frame, R.id.scan_img, "x-unknown");
		// An unknown code from this icon opens ErrorCodeActivity, which shows the raw code.
		assertEquals(ErrorCodeActivity.class.getName(), unknown.getComponent().getClassName());
		Activity error = Robolectric.buildActivity(ErrorCodeActivity.class, unknown).setup().get();
		assertEquals("扫描内容：x-unknown", text(error, R.id.code_tv));
		// a cancelled scan (back on the camera screen) looks nothing up
		frame.findViewById(R.id.scan_img).performClick();
		shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// A second of idling gives any lookup time to start an activity, so its absence means.
		TestSupport.idleFor(1000);
		assertNull(shadowOf(frame).getNextStartedActivity());

		// The nearby tab's scan icon behaves differently: an unknown code opens nothing and only
		// toasts.
		frame.findViewById(R.id.nearby_view).performClick();
		TestSupport.idleFor(50);
		found = scan(frame, R.id.scan, DUMPLINGS);
		assertEquals(DUMPLINGS, ((ShopBean) found.getSerializableExtra("shop")).get_id());
		assertEquals(null, scan(frame, R.id.scan, "x-unknown"));
		assertEquals("没有此店铺", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailShowsDealsShopFromServerThenCacheAndAgentShopWithActions() throws Exception {
		// Logged in first so that the comment at the end is accepted.
		logIn(new Intent(), "13700050020");
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		final ListView list = (ListView) frame.findViewById(R.id.home_listview);
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		Intent deal = shadowOf(frame).getNextStartedActivity();
		assertEquals("1001", ((ShopBean) deal.getSerializableExtra("shop")).get_id());
		// setup() runs create, start and resume; a first opening has to fetch the shop, so the
		// wait is on the phone field being filled.
		final Activity first = open(deal).get();
		TestSupport.idleUntil(() -> text(first, R.id.phone_detail).equals("010-62001001"));
		shown(first, "老北京炸酱面", "西城区新街口外大街8号");
		// the next opening shows the shop in onCreate already: from the cache, no request
		Activity again = Robolectric.buildActivity(ShopDetailActivity.class, deal).create().get();
		// Only create() ran and nothing was idled, so the phone shown must come from data ready in
		// onCreate.
		assertEquals("010-62001001", text(again, R.id.phone_detail));
		shown(again, "老北京炸酱面", "西城区新街口外大街8号");
		// when the request fails, the shop is shown as listed, with a note
		list.performItemClick(null, 1, 1);
		Intent other = shadowOf(frame).getNextStartedActivity();
		// The server fails only after the row tap, so only the detail request fails.
		TestSupport.serverFails();
		Activity failed = open(other).get();
		TestSupport.idleUntil(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.start();
		// Even after a failure the loading overlay is hidden, and the name comes from the listed
		// ShopBean.
		assertEquals(View.GONE, failed.findViewById(R.id.anim_layout).getVisibility());
		assertEquals(((ShopBean) other.getSerializableExtra("shop")).getName(), text(failed, R.id.shop_name));

		ShopDetailActivity shop = open(fromFoodList(frame, DUMPLINGS)).get();
		shown(shop, "老字号饺子馆", "西城区新街口外大街12号");
		assertEquals("三鲜水饺", text(shop, R.id.content_detail));
		assertEquals("人均消费：30", text(shop, R.id.cost_person));
		// A rating of 4.2 lights the fourth star and leaves the fifth off.
		assertEquals("4.2", text(shop, R.id.tv_rate));
		assertEquals(android.R.drawable.star_on, drawable(shop, R.id.star4));
		assertEquals(android.R.drawable.star_off, drawable(shop, R.id.star5));
		Intent picture = click(shop, R.id.detailimg1);
		assertEquals(ShopPictureDetailActivity.class.getName(), picture.getComponent().getClassName());
		// The first picture passes index 0 and the URL array, and the picture screen must accept
		// them without finishing.
		assertEquals(0, picture.getIntExtra("pictureId", -1));
		assertTrue(picture.getStringArrayExtra("sURL")[0].endsWith("/img/shop.png"));
		assertFalse(Robolectric.buildActivity(ShopPictureDetailActivity.class, picture).setup().get().isFinishing());
		Intent dial = click(shop, R.id.telphone_ll);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-62000031", dial.getDataString());
		// Both the route link and the address open RouteActivity with the shop's coordinates as
		// the end point.
		for (int id : new int[] { R.id.see_routining, R.id.address_detail }) {
			Intent route = click(shop, id);
			assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
			assertEquals(39.9512, route.getDoubleExtra("en_latitude", 0), 1e-9);
			assertEquals(116.3575, route.getDoubleExtra("en_longitude", 0), 1e-9);
		}
		shop.findViewById(R.id.pop_menu).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		shop.findViewById(R.id.submit_comment).performClick();
		// An empty comment is refused with a toast.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		EditText box = (EditText) shop.findViewById(R.id.comment_content);
		shadowOf(shop).setCurrentFocus(box); // the user typed into it
		box.setText("饺子很好吃");
		shop.findViewById(R.id.submit_comment).performClick();
		TestSupport.idleUntil(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// A comment that succeeds makes the first comment row visible.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.comment_layout1).getVisibility());
	}

	@Test
	public void collectNeedsLoginThenCollectsAndUncollects() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		ActivityController<ShopDetailActivity> controller = open(scan(frame, R.id.scan_img, DUMPLINGS));
		ShopDetailActivity shop = controller.get();
		Intent login = click(shop, R.id.set_favourite);
		// Not logged in, a collect tap toasts and opens LoginActivity instead.
		assertEquals("尚未登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(login, "13700050021");
		// Pausing and resuming lets the screen pick up the new login, and the idle lets it reload.
		controller.pause().resume();
		TestSupport.idleFor(300);

		TestSupport.serverFails(); // a collect the server can't take is reported
		toggleAndWait(shop, "收藏失败");
		StandInServer.start();
		toggleAndWait(shop, "收藏成功");
		assertEquals(R.drawable.shoucang_2, drawable(shop, R.id.set_favourite));
		// collected(true) waits until My collection lists something.
		assertTrue(collected(true).contains(DUMPLINGS));
		toggleAndWait(shop, "取消收藏");
		assertEquals(R.drawable.shoucang_1, drawable(shop, R.id.set_favourite));
		// collected(false) only idles 1.5 s, as an empty list gives nothing to wait for.
		assertFalse(collected(false).contains(DUMPLINGS));
	}

	@Test
	public void recommendedShopClaimsItsCouponCollectsAndOrders() throws Exception {
		final FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		// Taps until the slot starts something; peek leaves the intent queued for
		// getNextStartedActivity below.
		TestSupport.idleUntil(() -> {
			frame.findViewById(R.id.recommend_img_big).performClick();
			return shadowOf(frame).peekNextStartedActivity() != null;
		});
		Intent recommended = shadowOf(frame).getNextStartedActivity();
		ActivityController<RecommendShopDetail> controller = Robolectric
				.buildActivity(RecommendShopDetail.class, recommended).setup();
		RecommendShopDetail shop = controller.get();
		assertEquals("10元", text(shop, R.id.saleoff_price));
		assertEquals("满100减10", text(shop, R.id.saleoff_content));
		// Ordering needs a login, so the first tap opens LoginActivity.
		Intent login = click(shop, R.id.btn_pay);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(login, "13700050022");
		controller.pause().resume();

		Intent order = click(shop, R.id.btn_pay);
		assertEquals(DishChooseActivity.class.getName(), order.getComponent().getClassName());
		// The order intent carries the shop's id and name as plain string extras.
		assertEquals(KITCHEN, order.getStringExtra("shopId"));
		assertEquals("智慧小厨", order.getStringExtra("shopName"));

		shop.findViewById(R.id.getsaleoff).performClick();
		TestSupport.idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		final Activity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// Items that are not CouponBean are skipped before any id is compared.
		TestSupport.idleUntil(() -> {
			ListAdapter a = ((PullToRefreshListView) coupons.findViewById(R.id.saleofflistview))
					.getRefreshableView().getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				if (a.getItem(i) instanceof CouponBean && COUPON.equals(((CouponBean) a.getItem(i)).get_id())) {
					return true;
				}
			}
			return false;
		});
		// A new screen for the same shop: a second claim is refused by toast, and the claim button
		// stays enabled.
		RecommendShopDetail second = Robolectric.buildActivity(RecommendShopDetail.class, recommended).setup().get();
		second.findViewById(R.id.getsaleoff).performClick();
		TestSupport.idleUntil(() -> "已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(second.findViewById(R.id.getsaleoff).isEnabled());

		toggleAndWait(shop, "收藏成功");
		assertEquals(R.drawable.shoucang_2, drawable(shop, R.id.set_favourite));
		assertTrue(collected(true).contains(KITCHEN));
		toggleAndWait(shop, "取消收藏");
		// The shop ends collected, so a reopened screen must show the collected icon once its
		// state has loaded.
		toggleAndWait(shop, "收藏成功");
		// opened again, the shop shows as collected, and a tap cancels
		RecommendShopDetail reopened = Robolectric.buildActivity(RecommendShopDetail.class, recommended).setup().get();
		TestSupport.idleUntil(() -> drawable(reopened, R.id.set_favourite) == R.drawable.shoucang_2);
		toggleAndWait(reopened, "取消收藏");
	}

	@Test
	public void shopWithoutCouponCannotClaimAndLoggedOutCommentIsRefused() throws Exception {
		((MyApplication) RuntimeEnvironment.getApplication()).loginOut();
		final FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		TestSupport.idleUntil(() -> {
			frame.findViewById(R.id.recommend_img_small_top).performClick();
			return shadowOf(frame).peekNextStartedActivity() != null;
		});
		Activity plain = Robolectric.buildActivity(RecommendShopDetail.class, shadowOf(frame).getNextStartedActivity())
				.setup().get();
		// This slot's shop has no coupon: a note is shown and the claim button is disabled.
		assertEquals("福满楼酒家", text(plain, R.id.shop_name));
		assertEquals("当前没有优惠信息", text(plain, R.id.saleoff_content));
		assertFalse(plain.findViewById(R.id.getsaleoff).isEnabled());

		ShopDetailActivity shop = open(scan(frame, R.id.scan_img, DUMPLINGS)).get();
		EditText box = (EditText) shop.findViewById(R.id.comment_content);
		shadowOf(shop).setCurrentFocus(box);
		box.setText("好");
		shop.findViewById(R.id.submit_comment).performClick();
		TestSupport.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// A refused comment leaves the comment row hidden.
		assertEquals(View.GONE, shop.findViewById(R.id.comment_layout1).getVisibility());
	}

	/** Taps a scan icon of the frame, scans the code and returns what the answer opens (or null). */
	private static Intent scan(FrameMain frame, int icon, String code) throws Exception {
		frame.findViewById(icon).performClick();
		Intent capture = shadowOf(frame).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), capture.getComponent().getClassName());
		Activity camera = Robolectric.buildActivity(MipcaActivityCapture.class, capture).setup().get();
		// The capture screen's content holds a form: the code goes into its first child and its
		// second child submits it.
		ViewGroup form = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		// Reset so that the wait below sees only a toast raised after this scan.
		ShadowToast.reset();
		// The camera's result is handed to the frame by hand, as the two activities were built
		// separately.
		shadowOf(frame).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		TestSupport.idleUntil(() -> shadowOf(frame).peekNextStartedActivity() != null
				|| "没有此店铺".equals(ShadowToast.getTextOfLatestToast()));
		// Null when the answer only toasted.
		return shadowOf(frame).getNextStartedActivity();
	}

	/** Opens the food page from the home tab and taps the shop's row; returns what the tap opens. */
	private static Intent fromFoodList(FrameMain frame, String id) throws Exception {
		frame.findViewById(R.id.food_layout).performClick();
		Activity food = Robolectric.buildActivity(CotegoryShopActivity.class, shadowOf(frame).getNextStartedActivity())
				.setup().get();
		final ListView list = ((PullToRefreshListView) food.findViewById(R.id.ptrlistview_sorted)).getRefreshableView();
		// The one-element array lets the lambda store the row; when ids repeat, the last matching
		// row wins.
		final int[] row = { -1 };
		TestSupport.idleUntil(() -> {
			// The adapter may still be null before the list has loaded.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				row[0] = item instanceof ShopBean && id.equals(((ShopBean) item).get_id()) ? i : row[0];
			}
			return row[0] >= 0;
		});
		list.performItemClick(list, row[0], 0);
		return shadowOf(food).getNextStartedActivity();
	}

	/** The loading overlay is gone and the shop's name and address are shown. */
	private static void shown(Activity shop, String name, String address) {
		assertEquals(View.GONE, shop.findViewById(R.id.anim_layout).getVisibility());
		assertEquals(name, text(shop, R.id.shop_name));
		assertEquals(address, text(shop, R.id.address_detail));
	}

	private static ActivityController<ShopDetailActivity> open(Intent intent) {
		return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int drawable(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void toggleAndWait(Activity shop, String toast) throws Exception {
		// Reset so that a matching toast from an earlier toggle cannot end the wait.
		ShadowToast.reset();
		shop.findViewById(R.id.set_favourite).performClick();
		TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The shop ids My collection lists (waits for one when some are expected). */
	private static List<String> collected(boolean some) throws Exception {
		final ListView list = (ListView) Robolectric.buildActivity(MyFavouriteActivity.class).setup().get()
				.findViewById(R.id.faourite_listview);
		if (some) {
			TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
		} else {
			// Nothing is expected, so it idles a fixed 1.5 s before reading the list.
			TestSupport.idleFor(1500);
		}
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((ShopBean) list.getAdapter().getItem(i)).get_id());
		}
		return ids;
	}

	/** Registers a new user through the app's RegistUser, then logs in on LoginActivity. */
	private static void logIn(Intent intent, String phone) throws Exception {
		// Registers through the app's own call, outside any activity, with the password given
		// twice.
		RegistUser.registUser(phone, "pw5555", "pw5555");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username_ed)).setText(phone);
		((EditText) login.findViewById(R.id.password_ed)).setText("pw5555");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes only after a login succeeds, so this waits for that.
		TestSupport.idleUntil(() -> login.isFinishing());
	}
}
