/*
 * Robolectric tests for the life-services screens, each run against a server started through
 * TestSupport before the test. The home frame's life tile opens the hub, and the hub's list opens
 * each service screen. The weather, air quality, phone location and dictionary screens are filled
 * from server replies. Each test builds an activity, acts on its views, and then idles the main
 * looper through TestSupport until the Volley reply has reached the views before it asserts. The
 * shared helpers click list rows, type and submit a query, pick a city from the popup list, wait
 * for a toast and read view text.
 */
package com.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.SharedPreferencesUtils;
import com.view.home.category2.ConvenienceActivity;
import com.view.home.category2.EducationalTrainingActivity;
import com.view.home.category2.HospitalActivity;
import com.view.home.category2.MoreActivity;
import com.view.home.category2.PhoneNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SmartLifeTest {

	/**
	 * JUnit runs this before every test, so each test starts with the server up and needs no setup
	 * of its own.
	 */
	@Before
	public void startServer() {
		TestSupport.startServer();
	}

	@Test
	public void lifeEntryOpensHubAndEachService() throws Exception {
		FrameMain frame = Robolectric.buildActivity(FrameMain.class).setup().get();
		// Idles briefly so the frame's startup work has run before its tile is clicked.
		TestSupport.idleFor(50);
		frame.findViewById(R.id.life_layout).performClick();
		// Under Robolectric the click only records the intent. The hub is then built from that
		// recorded intent so that its cityName extra reaches it.
		Intent life = shadowOf(frame).getNextStartedActivity();
		assertEquals(SmarterLifeActivity.class.getName(), life.getComponent().getClassName());
		assertEquals("北京", life.getStringExtra("cityName"));

		SmarterLifeActivity hub = Robolectric.buildActivity(SmarterLifeActivity.class, life).setup().get();
		// This lists the expected screen for each hub row in list order. Row 3 is null because the
		// dictionary does not start an activity; it switches views inside the hub, which is
		// checked after the loop.
		Class<?>[] opened = { WeatherActivity.class, AirQualityActivity.class, PhoneLocationActivity.class,
				null, PhoneNumberActivity.class, ConvenienceActivity.class,
				EducationalTrainingActivity.class, HospitalActivity.class, MoreActivity.class };
		ListView list = (ListView) hub.findViewById(R.id.life_lv);
		// The list must have exactly as many rows as this table, so every row is clicked or
		// checked.
		assertEquals(opened.length, list.getCount());
		for (int i = 0; i < opened.length; i++) {
			if (opened[i] != null) {
				// getNextStartedActivity removes the intent it returns, so each pass of the loop
				// sees only the intent started by its own click.
				click(list, i);
				assertEquals(opened[i].getName(),
						shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
			}
		}
		// The dictionary row keeps the hub open: it hides life_ll and shows the query field.
		click(list, 3);
		TestSupport.idleFor(50);
		assertEquals(View.GONE, hub.findViewById(R.id.life_ll).getVisibility());
		assertEquals(true, hub.findViewById(R.id.queryword_ed).isShown());
	}

	@Test
	public void weatherShowsStoredCityTodayAndForecast() throws Exception {
		// The weather screen takes its city from the "locCity" preference, so the value must be
		// stored before the activity is built.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "locCity", "上海");
		final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		final GridView grid = (GridView) weather.findViewById(R.id.weekweather_gv);
		// The grid gets its adapter only after the reply is parsed. Polling for the adapter avoids
		// guessing a fixed delay.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		assertEquals("多云", text(weather, R.id.type_tv));
		assertEquals("23℃", text(weather, R.id.curtemp_tv));
		assertEquals("42", text(weather, R.id.aqi_tv));
		assertEquals("25℃/17℃", text(weather, R.id.temp_tv));
		assertEquals("东南风", text(weather, R.id.winddirection_tv));
		assertEquals("微风", text(weather, R.id.windpower_tv));
		assertEquals("紫外线弱。", text(weather, R.id.fs_tv));
		assertEquals("适宜运动。", text(weather, R.id.yd_tv));
		// The grid shows five forecast cells; cell 0 has the first day's weather and cell 4 the
		// last day's temperature range.
		assertEquals(5, grid.getAdapter().getCount());
		View today = grid.getAdapter().getView(0, null, grid);
		assertEquals("多云", ((TextView) today.findViewById(R.id.tv_second)).getText().toString());
		View last = grid.getAdapter().getView(4, null, grid);
		assertEquals("18℃ ~ 26℃", ((TextView) last.findViewById(R.id.tv_third)).getText().toString());
	}

	@Test
	public void weatherForUnknownCityChangesNothingSilently() throws Exception {
		// "火星" is a city the server has no weather for.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "locCity", "火星");
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// wait until the lookup has been answered: no request left in the queue
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A one-element array lets the anonymous filter set a flag that the enclosing call
				// can read.
				final boolean[] pending = { false };
				// The filter returns false, so Volley cancels nothing. cancelAll only visits each
				// request still in the queue, and one visit is enough to set pending.
				VolleyRequestQueueManager.requestQueue.cancelAll(new RequestQueue.RequestFilter() {
					public boolean apply(Request<?> request) {
						pending[0] = true;
						return false;
					}
				});
				return !pending[0];
			}
		});
		// Extra idling lets a reply delivered just as the queue empties reach the screen before
		// the fields are read.
		TestSupport.idleFor(100);
		// Joining the two texts makes one assertion that both the current temperature and the
		// weather type stayed empty.
		assertEquals("", text(weather, R.id.curtemp_tv) + text(weather, R.id.type_tv));
		assertNull(((GridView) weather.findViewById(R.id.weekweather_gv)).getAdapter());
		// "Silently" means that no toast of any kind was shown.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void airQualityForPickedCities() throws Exception {
		final AirQualityActivity air = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
		final View result = air.findViewById(R.id.queryrequest_ll);
		// The same condition serves both queries, because the result layout becomes visible only
		// once a reply has been shown.
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				return result.getVisibility() == View.VISIBLE;
			}
		};
		// Opens the city popup and clicks row 13, which the next assertion shows is "西安".
		pickCity(air, 13);
		assertEquals("西安", text(air, R.id.querycity_tv));
		air.findViewById(R.id.query_btn).performClick();
		TestSupport.idleUntil(shown);
		assertEquals("128", text(air, R.id.aqi_tv));
		assertEquals("轻度污染", text(air, R.id.level_tv));
		// The timestamp changes from run to run, so only its shape is checked: a date, then a time
		// on the hour.
		assertEquals(true, text(air, R.id.time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
		assertEquals("PM10", text(air, R.id.core_tv));
		// The primary-pollutant row is shown for this reply and hidden for the second city, whose
		// level is "优".
		assertEquals(View.VISIBLE, air.findViewById(R.id.core_ll).getVisibility());

		pickCity(air, 25);
		air.findViewById(R.id.query_btn).performClick();
		// A new query hides the previous result at once. Because of this, waiting for visibility
		// cannot pass on the old result.
		assertEquals(View.GONE, result.getVisibility());
		TestSupport.idleUntil(shown);
		assertEquals("42", text(air, R.id.aqi_tv));
		assertEquals("优", text(air, R.id.level_tv));
		assertEquals(View.GONE, air.findViewById(R.id.core_ll).getVisibility());
	}

	@Test
	public void phoneLocationShowsCarrier() throws Exception {
		final PhoneLocationActivity phone = Robolectric.buildActivity(PhoneLocationActivity.class).setup().get();
		((TextView) phone.findViewById(R.id.phonenumber_ed)).setText("18602910006");
		// With a number entered, the click sends a lookup; the result layout turns visible once
		// the reply is shown.
		phone.findViewById(R.id.query_btn).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return phone.findViewById(R.id.queryrequest_ll).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("西安联通", text(phone, R.id.request_tv));
	}

	@Test
	public void phoneLocationRefusesEmptyAndRejectedNumbers() throws Exception {
		PhoneLocationActivity phone = Robolectric.buildActivity(PhoneLocationActivity.class).setup().get();
		// An empty field is refused before any request is made, so the toast can be read without
		// waiting.
		phone.findViewById(R.id.query_btn).performClick();
		assertEquals("请输入要查询的号码", ShadowToast.getTextOfLatestToast());
		((TextView) phone.findViewById(R.id.phonenumber_ed)).setText("1370006");
		// This seven-digit number is sent and then rejected, so its toast arrives with the reply
		// and has to be polled for.
		phone.findViewById(R.id.query_btn).performClick();
		waitForToast("请输入正确的号码");
		assertEquals(View.GONE, phone.findViewById(R.id.queryrequest_ll).getVisibility());
	}

	@Test
	public void dictionaryBothDirections() throws Exception {
		final SmarterLifeActivity hub = openDictionary();
		final View result = hub.findViewById(R.id.queryresult_ll);
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				return result.getVisibility() == View.VISIBLE;
			}
		};
		query(hub, "shop");
		TestSupport.idleUntil(shown);
		assertEquals("shop", text(hub, R.id.wordbody_tv));
		assertEquals("ʃɑːp", text(hub, R.id.ph_am_tv));
		assertEquals("ʃɒp", text(hub, R.id.ph_en_tv));
		ListView means = (ListView) hub.findViewById(R.id.queryrequest_lv);
		assertEquals(2, means.getCount());
		View row = means.getAdapter().getView(1, null, means);
		assertEquals("购物", ((TextView) row.findViewById(R.id.tv_second)).getText().toString());

		// One click flips the dictionary direction; its label then reads "汉英".
		hub.findViewById(R.id.Language_ll).performClick();
		assertEquals("汉英", text(hub, R.id.Language_tv));
		query(hub, "城市");
		// Same rule as for air quality: the old result is hidden as soon as the new query is sent.
		assertEquals(View.GONE, result.getVisibility());
		TestSupport.idleUntil(shown);
		assertEquals("城市", text(hub, R.id.wordbody_tv));
		assertEquals("chéng shì", text(hub, R.id.ph_am_tv));
		// For a Chinese headword only one pronunciation is shown, and both the British and
		// American labels and the second phonetic field are hidden.
		assertEquals(View.GONE, hub.findViewById(R.id.ph_en_tv).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.en_tv).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.am_tv).getVisibility());
		assertEquals(1, means.getCount());
		assertEquals("city; town", ((TextView) means.getAdapter().getView(0, null, means)
				.findViewById(R.id.tv_second)).getText().toString());
	}

	@Test
	public void dictionaryRefusesEmptyAndReportsUnknownWord() throws Exception {
		SmarterLifeActivity hub = openDictionary();
		// An empty query is refused synchronously with a toast.
		query(hub, "");
		assertEquals("请输入要查询的内容", ShadowToast.getTextOfLatestToast());
		query(hub, "qwerty");
		// The not-found toast includes the queried word, so the full text is awaited.
		waitForToast("没有查询到qwerty");
		assertEquals(View.GONE, hub.findViewById(R.id.queryresult_ll).getVisibility());

		// Back before the reply: the reply is dropped once it comes (no request left in the queue).
		query(hub, "asdf");
		// Back is pressed while "asdf" is still unanswered. The test ends once the queue is empty
		// and the activity has thrown no error.
		hub.onBackPressed();
		TestSupport.idleUntil(() -> {
			boolean[] pending = { false };
			VolleyRequestQueueManager.requestQueue.cancelAll(r -> { pending[0] = true; return false; });
			return !pending[0];
		});
	}

	/**
	 * The hub is built without an intent. Clicking row 3 switches it to the dictionary view used
	 * by both dictionary tests.
	 */
	private static SmarterLifeActivity openDictionary() throws Exception {
		SmarterLifeActivity hub = Robolectric.buildActivity(SmarterLifeActivity.class).setup().get();
		click((ListView) hub.findViewById(R.id.life_lv), 3);
		TestSupport.idleFor(50);
		return hub;
	}

	/**
	 * Sets the text, then clicks. The field and button ids are the ones the hub's dictionary uses.
	 */
	private static void query(Activity screen, String word) {
		((TextView) screen.findViewById(R.id.queryword_ed)).setText(word);
		screen.findViewById(R.id.query_btn).performClick();
	}

	private static void pickCity(Activity air, int position) {
		air.findViewById(R.id.querycity_ll).performClick();
		// The city list lives in a popup window, so it is reached through the shadow application's
		// latest popup rather than through the activity.
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv);
		click(cities, position);
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds a fresh row view from the adapter and passes the position as both position and
		// id, matching what the screens' item listeners receive.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void waitForToast(final String text) throws Exception {
		// Polls because these toasts appear only after a server reply.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
