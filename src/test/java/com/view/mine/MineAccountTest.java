/*
 * Exercises the Mine tab's account flows: the guest and logged-in header, login and automatic
 * re-login, registration, password change, personal info and settings. Tests go through the real
 * screens. Helpers log in through LoginActivity and return its toast, open the account tab of a
 * fresh FrameMain and wait for a name, and read or fill fields, while next pops the latest
 * activity the application started. Login state lives in MyApplication.PHPSESSID and in the saved
 * login user, so steps that clear or change them must run in the order written. newUser, next,
 * text and waitToast are static and are also imported by MineListsTest.
 */
package com.view.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.FrameMain;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.TestSupport;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.RegistUser;
import com.rallerel.utils.SharedPrefarence;
import com.standin.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Mine tab: account header, login, register, password, personal info, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {
	/**
	 * DEMO logs in with password 123456, and PWD is the password given to every user the tests
	 * register.
	 */
	static final String DEMO = "13800138000", PWD = "pw8888";
	/**
	 * ROWS[i] opens SCREENS[i] once a user is logged in, so both arrays must keep the same length
	 * and order; for a guest, every row opens LoginActivity instead.
	 */
	static final int[] ROWS = { R.id.layout_my_coupon, R.id.layout_my_collect, R.id.layout_my_order,
			R.id.layout_my_group_buying, R.id.layout_consume_type, R.id.layout_directmember,
			R.id.layout_direct_consume, R.id.layout_indirectmember, R.id.layout_indirect_consume,
			R.id.layout_member_rank, R.id.layout_withdraw, R.id.layout_system_expand, R.id.portrait };
	static final Class<?>[] SCREENS = { MyCouponActivity.class, MyFavouriteActivity.class,
			MyOrderActivity.class, MyGroupbuyingActivity.class, MyConsumptionActivity.class,
			DirectMemberActivity.class, DirectConsumptionActivity.class, IndirectMemberActivity.class,
			IndirectConsumptionActivity.class, MemberRankActivity.class, WithDrawApplyActivity.class,
			MyExpandActivity.class, PersonalActivity.class };
	/**
	 * The Robolectric application cast to MyApplication; it is used for broadcasts, system
	 * services, onCreate and loginOut.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestSupport.startServer();
		// A SharedPrefarence is built on the application before each test, ahead of the static
		// getLoginUser and getIsFirstLogin calls below.
		new SharedPrefarence(app);
	}

	@Test
	public void accountHeaderGuestThenUserRowsAndWifi() throws Exception {
		// The header shows 智慧城 with nobody logged in, the same name it returns to after logout in
		// the settings test.
		ActivityController<FrameMain> c = openAccount("智慧城");
		FrameMain f = c.get();
		assertEquals("", text(f, R.id.signature));
		ImageView head = (ImageView) f.findViewById(R.id.portrait);
		// getCreatedFromResId shows that the guest portrait still comes from the default_image
		// resource.
		assertEquals(R.drawable.default_image, shadowOf(head.getDrawable()).getCreatedFromResId());
		for (int row : ROWS) {
			f.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		}
		f.findViewById(R.id.layout_system_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());

		// With no connection info set on the shadow, the connectivity broadcast must make the
		// header report that no Wi-Fi is connected.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		TestSupport.idleFor(50);
		assertEquals("当前未连接wifi", text(f, R.id.wifi_name));
		// Giving the shadow WifiManager a connection with an SSID and then broadcasting again must
		// put that SSID into the label.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("HomeNet");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		TestSupport.idleFor(50);
		assertEquals("已连接：HomeNet", text(f, R.id.wifi_name));

		login(DEMO, "123456");
		// Pausing and resuming the frame makes its header pick up the user who has just logged in.
		c.pause().resume();
		waitText(f, R.id.account_name, DEMO);
		assertEquals("你好", text(f, R.id.signature));
		// Waits until the portrait holds a loaded bitmap 64 pixels wide in place of the default
		// drawable.
		TestSupport.idleUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
		for (int i = 0; i < ROWS.length; i++) {
			f.findViewById(ROWS[i]).performClick();
			assertEquals(SCREENS[i].getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void loginStoresUserAndRestartLogsInAgainUntilLogout() throws Exception {
		// The session is cleared first, so the failed logins below can be shown to leave no
		// session behind.
		MyApplication.PHPSESSID = null;
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		l.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		setText(l, R.id.username_ed, DEMO);
		l.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals("用户名或密码错误", login(DEMO, "wrong"));
		// LoginTimes reads 1 here and 2 after the successful login below, and the failed login
		// leaves no saved user.
		assertEquals(1, SharedPrefarence.getIsFirstLogin("LoginTimes"));
		assertNull(SharedPrefarence.getLoginUser());
		assertNull(MyApplication.PHPSESSID);

		assertEquals("登录成功", login(DEMO, "123456"));
		assertEquals(2, SharedPrefarence.getIsFirstLogin("LoginTimes"));
		assertEquals("123456", SharedPrefarence.getLoginUser().getPassword());
		assertTrue(MyApplication.PHPSESSID != null);
		openAccount(DEMO);

		// next start: the process' session is gone, the saved user logs in again
		MyApplication.PHPSESSID = null;
		// Calling onCreate again acts like a fresh process start, and with a saved user it must
		// obtain a new session on its own.
		app.onCreate();
		TestSupport.idleUntil(() -> MyApplication.PHPSESSID != null);
		// After loginOut, another start must neither get a session within the idle time nor find a
		// saved user.
		app.loginOut();
		app.onCreate();
		TestSupport.idleFor(500);
		assertNull(MyApplication.PHPSESSID);
		assertNull(SharedPrefarence.getLoginUser());
	}

	@Test
	public void registerChecksFieldsAndCodeThenLogsIn() throws Exception {
		// nextPhone gives a number no earlier call has used, so its registration is new.
		String phone = nextPhone();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		r.findViewById(R.id.get_check_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		setText(r, R.id.phone_number, "12345");
		r.findViewById(R.id.get_check_code).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		setText(r, R.id.phone_number, phone);
		r.findViewById(R.id.get_check_code).performClick();
		waitToast("验证码已发送，请注意查收");
		// Advancing the main looper by 1.1 seconds lets the countdown tick, so the button shows
		// seconds left and stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Button code = (Button) r.findViewById(R.id.get_check_code);
		assertTrue(code.getText().toString().endsWith("秒"));
		assertFalse(code.isEnabled());

		register(r, "000000x", PWD, PWD);
		waitToast("验证码错误");
		// lastCode(phone) supplies the code issued for this phone, so only the password mismatch
		// can fail here, and the mismatch must clear both password fields.
		register(r, StandInServer.lastCode(phone), PWD, "other");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(r, R.id.password) + text(r, R.id.repassword));
		register(r, StandInServer.lastCode(phone), PWD, PWD);
		// A successful registration starts LoginActivity, shows a success toast and saves the
		// phone as the login user's name.
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, SharedPrefarence.getLoginUser().getUsername());

		// Registering the same phone a second time must be refused.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		setText(again, R.id.phone_number, phone);
		register(again, StandInServer.lastCode(phone), PWD, PWD);
		waitToast("该手机号已经注册");
	}

	@Test
	public void changePasswordThroughCodeThenOnlyNewOneLogsIn() throws Exception {
		String phone = newUser();
		// A password change goes through VerificationActivity first and then
		// ResetPasswordActivity, which is built from the intent the verification starts. After a
		// successful reset the session is cleared and only the new password logs in.
		PersonalActivity p = openPersonal(openAccount(phone).get());
		p.findViewById(R.id.change_password).performClick();
		VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class, next()).setup().get();
		setText(v, R.id.phone_number, phone);
		v.findViewById(R.id.get_check_code).performClick();
		waitToast("验证码已发送，请注意查收");
		setText(v, R.id.checkc_code, StandInServer.lastCode(phone));
		v.findViewById(R.id.commit).performClick();
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, next()).setup().get();
		setText(r, R.id.old_password, "wrong");
		setText(r, R.id.new_password, "new888");
		r.findViewById(R.id.commit).performClick();
		waitToast("修改密码失败");
		// showedToast looks through earlier toasts, because the latest toast is the failure
		// summary rather than the reason.
		assertTrue(ShadowToast.showedToast("原密码错误"));
		setText(r, R.id.old_password, PWD);
		r.findViewById(R.id.commit).performClick();
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertNull(MyApplication.PHPSESSID);
		assertEquals("用户名或密码错误", login(phone, PWD));
		assertEquals("登录成功", login(phone, "new888"));
	}

	@Test
	public void personalInfoIsSavedShownAgainAndSignsTheHeader() throws Exception {
		String phone = newUser();
		ActivityController<FrameMain> c = openAccount(phone);
		PersonalActivity p = openPersonal(c.get());
		// A newly registered user starts with an empty nickname and summary.
		assertEquals("", text(p, R.id.nickname_ed) + text(p, R.id.summary_ed));
		String[] values = { "小八", "28", "女", "上海市", "签名八" };
		int[] fields = { R.id.nickname_ed, R.id.age_ed, R.id.sex_ed, R.id.address_ed, R.id.summary_ed };
		for (int i = 0; i < fields.length; i++) {
			setText(p, fields[i], values[i]);
		}
		TestSupport.serverFails(); // a save the server can't answer is reported
		p.findViewById(R.id.save_btn).performClick();
		waitToast("网络异常");
		// The server is started again before the second save, which must then succeed.
		StandInServer.start();
		p.findViewById(R.id.save_btn).performClick();
		waitToast("保存成功");
		// After a pause and resume, the header's signature must show the saved summary, and a
		// reopened PersonalActivity must show every field as it was entered.
		c.pause().resume();
		waitText(c.get(), R.id.signature, "签名八");
		PersonalActivity again = openPersonal(c.get());
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(again, fields[i]));
		}
	}

	@Test
	public void settingsSwitchesPagesUpdateAndLogout() throws Exception {
		MessageSettingActivity m = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		// Toggling audio_cb is persisted, so a newly built MessageSettingActivity shows audio off
		// while vibration stays on.
		m.findViewById(R.id.audio_cb).performClick();
		m = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		assertFalse(((CheckBox) m.findViewById(R.id.audio_cb)).isChecked());
		assertTrue(((CheckBox) m.findViewById(R.id.vibration_cb)).isChecked());

		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// No one is logged in at this point, so the logout button is hidden.
		assertEquals(View.GONE, s.findViewById(R.id.logout).getVisibility());
		s.findViewById(R.id.system_help).performClick();
		Activity help = Robolectric.buildActivity(SystemHelpActivity.class, next()).setup().get();
		assertEquals("系统帮助", text(help, R.id.title));
		s.findViewById(R.id.about_us).performClick();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class, next()).setup().get();
		assertEquals("版本号：1.0", text(about, R.id.version_tv));
		s.findViewById(R.id.feedback).performClick();
		Activity fb = Robolectric.buildActivity(FeedBackActivity.class, next()).setup().get();
		setText(fb, R.id.feedback_ed, "很好用");
		fb.findViewById(R.id.send_tv).performClick();
		// Sending feedback toasts the entered text and closes the screen.
		assertEquals("很好用", ShadowToast.getTextOfLatestToast());
		assertTrue(fb.isFinishing());

		// A newer version code makes the update check show a dialog, and the finally block sets it
		// back to 1 even if an assertion fails.
		StandInServer.setLatestVersionCode(2);
		try {
			s.findViewById(R.id.check_update).performClick();
			TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("最新版本：2.0", ((TextView) d.findViewById(R.id.updatetext1_tv)).getText().toString());
			d.findViewById(R.id.yes_btn).performClick();
			// Pressing yes closes the update dialog and shows a different one, which the test then
			// dismisses.
			assertTrue(ShadowDialog.getLatestDialog().isShowing() && !d.isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		} finally {
			StandInServer.setLatestVersionCode(1);
		}

		// Once a user is logged in, the logout button appears. Logging out toasts, opens
		// LoginActivity and returns the header to the guest name.
		login(DEMO, "123456");
		ActivityController<FrameMain> c = openAccount(DEMO);
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, s.findViewById(R.id.logout).getVisibility());
		s.findViewById(R.id.logout).performClick();
		waitToast("注销成功");
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		c.pause().resume();
		waitText(c.get(), R.id.account_name, "智慧城");
	}

	@Test
	public void verificationAndResetRefuseMissingFieldsAndWrongCode() throws Exception {
		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		r.findViewById(R.id.commit).performClick();
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		setText(r, R.id.old_password, PWD);
		r.findViewById(R.id.commit).performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
		v.findViewById(R.id.commit).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		setText(v, R.id.phone_number, nextPhone());
		v.findViewById(R.id.commit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		setText(v, R.id.checkc_code, "123");
		v.findViewById(R.id.commit).performClick();
		waitToast("验证码错误");
		TestSupport.serverFails(); // a check the server can't answer is reported
		v.findViewById(R.id.commit).performClick();
		waitToast("网络异常");
		StandInServer.start();
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	// ---- helpers: the app's own screens and calls ----

	static String nextPhone() {
		// The counter is kept in a system property under a lock on System.class, so each call in
		// one JVM gets a new number; for example, the third call returns 13700080003.
		synchronized (System.class) {
			int n = Integer.getInteger("test.phone.count", 0) + 1;
			System.setProperty("test.phone.count", String.valueOf(n));
			return String.format("1370008%04d", n);
		}
	}

	/** Registers a new user and logs it in through LoginActivity. */
	static String newUser() throws Exception {
		String phone = nextPhone();
		// RegistUser.registUser is called directly, bypassing RegisterActivity, and must return
		// non-null.
		assertTrue(RegistUser.registUser(phone, PWD, PWD) != null);
		assertEquals("登录成功", login(phone, PWD));
		return phone;
	}

	/** Logs in through LoginActivity and returns the toast it gave. */
	static String login(String name, String pwd) throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(l, R.id.username_ed, name);
		setText(l, R.id.password_ed, pwd);
		// Toasts are counted before the click, so the wait ends on the toast this login raises and
		// not on an older toast with the same text.
		int toasts = ShadowToast.shownToastCount();
		l.findViewById(R.id.btn_login).performClick();
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	static ActivityController<FrameMain> openAccount(String name) throws Exception {
		// Clicking account_view shows the account tab. The wait ends once the header shows the
		// given name, and a short extra idle follows.
		ActivityController<FrameMain> c = Robolectric.buildActivity(FrameMain.class).setup();
		c.get().findViewById(R.id.account_view).performClick();
		waitText(c.get(), R.id.account_name, name);
		TestSupport.idleFor(100);
		return c;
	}

	private PersonalActivity openPersonal(FrameMain f) {
		f.findViewById(R.id.portrait).performClick();
		// The portrait click starts PersonalActivity, which is built here from that intent.
		return Robolectric.buildActivity(PersonalActivity.class, next()).setup().get();
	}

	private void register(RegisterActivity r, String code, String pwd, String rePwd) {
		setText(r, R.id.checkc_code, code);
		setText(r, R.id.password, pwd);
		setText(r, R.id.repassword, rePwd);
		r.findViewById(R.id.btn_register).performClick();
	}

	static Intent next() {
		// Pops from the application's shadow, so launches made by any activity or by the
		// application itself are all seen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void setText(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void waitText(Activity a, int id, String s) throws Exception {
		TestSupport.idleUntil(() -> s.equals(text(a, id)));
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text does not end the
	 * wait.
	 */
	static void waitToast(String s) throws Exception {
		TestSupport.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}
}
