/*
 * Opens every activity declared in the manifest, each with the extras its callers would pass. A
 * crash is reported under that activity's name. The activities are sorted first, because
 * FoodInfoActivity reads DishChooseActivity.instance, which must already hold its loaded menu.
 * putExtras picks extras by simple class name, and activities without a branch get a bare intent.
 */
package com.lorletia.rallerel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.rallerel.bean.FoodBean;
import com.rallerel.bean.ShopBean;
import com.rallerel.bean.UserBean;
import com.view.home.category.DishChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenEveryActivityTest {

	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void everyDeclaredActivityOpensWithItsCallersExtras() throws Exception {
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
						PackageManager.GET_ACTIVITIES).activities;
		// The count guards against reading an empty or wrong activity list, which would make the
		// loop pass without opening anything.
		assertTrue(activities.length > 60);
		// DishChooseActivity first: FoodInfoActivity works on its open instance.
		Arrays.sort(activities, new java.util.Comparator<ActivityInfo>() {
			@Override
			public int compare(ActivityInfo a, ActivityInfo b) {
				// Boolean.compare(false, true) is -1, so the name ending in DishChooseActivity
				// sorts first. Arrays.sort is stable for objects, so all other entries keep their
				// manifest order.
				return Boolean.compare(!a.name.endsWith("DishChooseActivity"),
						!b.name.endsWith("DishChooseActivity"));
			}
		});
		for (ActivityInfo info : activities) {
			Class<?> type = Class.forName(info.name);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
			// For example, "com.view.mine.PersonalActivity" becomes "PersonalActivity", the key
			// that putExtras matches on.
			putExtras(info.name.substring(info.name.lastIndexOf('.') + 1), intent);
			try {
				Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
				TestSupport.idleFor(20);
				// The test waits until the menu items arrive. Otherwise FoodInfoActivity, opened
				// later, would find items still null.
				if (type == DishChooseActivity.class) {
					TestSupport.idleUntil(() -> DishChooseActivity.instance.items != null);
				}
			} catch (RuntimeException e) {
				// Wrapping the exception adds the activity's class name to the failure, so the
				// report shows which screen broke.
				throw new AssertionError(info.name, e);
			}
		}
	}

	private static void putExtras(String name, Intent intent) {
		// One shop bean serves the detail screens and also supplies the image array that the
		// picture-detail screen receives.
		ShopBean shop = new ShopBean();
		shop.set_id("1");
		shop.setName("店");
		shop.setTopimgs(new String[] { "http://api.storeapp.example/a.png" });
		if (name.equals("ShopDetailActivity") || name.equals("RecommendShopDetail")) {
			shop.setRecommend(1);
			intent.putExtra("shop", shop);
			intent.putExtra("isFood", true);
		} else if (name.equals("AgentAdActivity")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The splash expects PNG bytes under "Bitmap", so a 4×4 bitmap is encoded. PNG is
			// lossless, so the quality value of 100 has no effect.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,
					100, out);
			intent.putExtra("Bitmap", out.toByteArray());
		} else if (name.equals("DiscoverDetailActivity")) {
			intent.putExtra("tag", 3);
		} else if (name.equals("ErrorCodeActivity")) {
			intent.putExtra("info", "x1");
		} else if (name.equals("RouteInfoActivity")) {
			intent.putExtra("end", "天安门");
			intent.putExtra("tager", 2);
		} else if (name.equals("RouteInfoListActivity")) {
			intent.putStringArrayListExtra("info", new ArrayList<String>(Arrays.asList("a", "b")));
		} else if (name.equals("SearchShopActivity")) {
			intent.putExtra("keyWord", "店");
		} else if (name.equals("ShopPictureDetailActivity")) {
			intent.putExtra("pictureId", 0);
			// sURL gets the same one-element image array, and pictureId 0 points at its only
			// entry.
			intent.putExtra("sURL", shop.getTopimgs());
		} else if (name.equals("ConfirmOrderActivity")) {
			FoodBean food = new FoodBean();
			food.setName("菜");
			food.setPrice(2.0);
			ArrayList<Parcelable> foods = new ArrayList<Parcelable>();
			foods.add(food);
			intent.putParcelableArrayListExtra("foods", foods);
			intent.putExtra("orderId", "o1");
			intent.putExtra("orderPrice", "2.0");
			intent.putExtra("shopId", "1");
			intent.putExtra("shopName", "店");
		} else if (name.equals("CotegoryShopActivity")) {
			intent.putExtra("title", "美食");
			intent.putExtra("cat_id", 326);
			intent.putExtra("isFood", true);
			intent.putExtra("cityId", 100010000L);
			intent.putExtra("cityName", "北京");
		} else if (name.equals("DishChooseActivity")) {
			intent.putExtra("shopId", "55bca1566ec6b60c25000029");
			intent.putExtra("shopName", "店");
		} else if (name.equals("FoodInfoActivity")) {
			intent.putExtra("position", 1); // the first dish of the loaded menu
		} else if (name.equals("PhoneNumberDetailActivity")) {
			intent.putExtra("phonename", new String[] { "救援" });
			intent.putExtra("phonedetailname", new String[] { "急救" });
			intent.putExtra("phonedetailnumber", new String[] { "120" });
			intent.putExtra("position", 0);
		} else if (name.equals("PayCheckActivity")) {
			intent.putExtra("price", "2.0");
			intent.putExtra("orderId", "o1");
			intent.putExtra("shopName", "店");
		} else if (name.equals("MessageDetailActivity")) {
			intent.putExtra("title", "t");
			intent.putExtra("content", "c");
		} else if (name.equals("OrderDetailActivity")) {
			intent.putExtra("Whether_Pay", 1);
			intent.putExtra("_id", "o1");
			intent.putExtra("price", "2.0");
		} else if (name.equals("PersonalActivity")) {
			// PersonalActivity.setDates reads the "user" extra straight away, so a UserBean must
			// be present. Its other fields stay at their defaults.
			UserBean user = new UserBean();
			user.setUsername("13800000000");
			intent.putExtra("user", user);
		} else if (name.equals("RouteActivity")) {
			intent.putExtra("en_latitude", 39.9);
			intent.putExtra("en_longitude", 116.4);
		} else if (name.equals("SmarterLifeActivity") || name.equals("TuinaActivity")
				|| name.equals("MeiJiaActivity")) {
			intent.putExtra("cityId", 100010000L);
			intent.putExtra("cityName", "北京");
		}
	}
}
