/*
 * Drives the password, SMS-code, logout and tethering flows of the login screens end to end under
 * Robolectric. GhcaJni decides logins and logouts, and CarrierServer answers the network probes.
 * Every test starts from login or loggedIn. Most then wait for a screen to finish and pick up the
 * next started activity with next. GhcaJni keeps the online session in static state, and some
 * tests flip CarrierServer.portalUp and openInternet to steer what the network check sees, so the
 * order of those flips within a test matters.
 */
package com.solnezo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.GhcaJni;
import com.solnezo.stubs.CarrierServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest extends CarrierTestBase {

	/**
	 * Reads the logged-in screen's status line, where progress and network messages appear; an
	 * empty string means no message.
	 */
	static String info(LoginedActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtinfo)).getText().toString();
	}

	@Test
	public void emptyAccountOrPasswordIsRefusedWithoutARequest() throws Exception {
		// An empty password is refused on the login screen itself. The button stays enabled, and
		// CHECKED.INI, which a successful login sets to 1, is never written.
		MainActivity activity = login("18600000001", "");
		assertEquals("账号或密码不能为空！", MainActivityTest.status(activity));
		assertTrue(activity.loginButton.isEnabled());
		assertNull(FileUtil.readFile("CHECKED.INI", app));
	}

	@Test
	public void passwordLoginSavesTheAccountAndOpensTheLoggedInScreen() throws Exception {
		// This account has no SMS step, so GhcaJni.login alone checks the password and sets the
		// session online.
		MainActivity activity = login("18600000001", "secret1");
		assertEquals("正在登录，请稍候...", MainActivityTest.status(activity));
		// The login screen finishes itself once the login succeeds; waiting for that ensures the
		// saved files below are in place.
		waitFor(activity::isFinishing);
		assertTrue(GhcaJni.isOnline());
		assertEquals("1", FileUtil.readFile("CHECKED.INI", app));
		assertEquals("LOGINED", FileUtil.readFile("login.ini", app));
		// serverip.ini and ipinfo.ini record the portal host and the WLAN address the session was
		// opened on; a finished logout empties ipinfo.ini again.
		assertEquals("auth.hb.example", FileUtil.readFile("serverip.ini", app));
		assertEquals(WIFI_ADDRESS, FileUtil.readFile("ipinfo.ini", app));
		assertEquals("18600000001", AppSession.instance.getLoginName());
		LoginedActivity loggedIn = next(activity, LoginedActivity.class);
		assertEquals("18600000001", loggedIn.username);
		assertEquals("secret1", loggedIn.password);
		// settle lets the logged-in screen's own network check run. With the session online the
		// public probe hosts answer, so the screen stays open with no message.
		settle();
		assertFalse(loggedIn.isFinishing());
		assertEquals("", info(loggedIn));

		// A fresh login screen fills both fields from the pair the successful login saved.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("18600000001", restarted.userNameInput.getText().toString());
		assertEquals("secret1", restarted.pwdInput.getText().toString());
	}

	@Test
	public void wrongPasswordShowsThePortalsReason() throws Exception {
		// GhcaJni.login stores "密码错误" as its error info and returns -1, and the failure screen
		// shows it after "登录失败 ".
		MainActivity activity = login("18600000001", "wrong");
		waitFor(activity::isFinishing);
		assertFalse(GhcaJni.isOnline());
		LoginFailedActivity failed = next(activity, LoginFailedActivity.class);
		assertEquals("登录失败 密码错误", ((TextView) failed.findViewById(R.id.login_failed_info)).getText().toString());
		// The return button finishes the failure screen and starts the login screen again.
		failed.findViewById(R.id.btn_return_login).performClick();
		assertTrue(failed.isFinishing());
		next(failed, MainActivity.class);
	}

	/**
	 * Waits until the login screen has created and shown its SMS-code popup, then returns the
	 * popup's view so its buttons and field can be found.
	 */
	static View codePopup(MainActivity activity) throws InterruptedException {
		waitFor(() -> activity.verCodePopup != null && activity.verCodePopup.isShowing());
		return activity.verCodePopup.getContentView();
	}

	@Test
	public void codePopupCountsDownBeforeItsReturnButtonWorks() throws Exception {
		// This account confirms by SMS: GhcaJni.qryUserType returns "1" plus a random key, which
		// makes the login screen show the code popup.
		MainActivity activity = login("18600000002", "secret2");
		Button back = codePopup(activity).findViewById(R.id.button_return_retry);
		assertFalse(back.isEnabled());
		// The countdown runs on the main looper, so idling it advances simulated time. After 1 s
		// the label reads 60, and the button enables only after 60 more seconds (1 + 59 + 1 = 61
		// idled in all).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("返回重新登陆(60)", back.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(back.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("返回重新登陆(0)", back.getText().toString());
		assertTrue(back.isEnabled());
		// Going back closes the popup without logging in, so no session comes online.
		back.performClick();
		assertFalse(activity.verCodePopup.isShowing());
		assertFalse(GhcaJni.isOnline());
	}

	@Test
	public void wrongSmsCodeShowsTheErrorPopupAndTheRightOneLogsIn() throws Exception {
		MainActivity activity = login("18600000002", "secret2");
		View popup = codePopup(activity);
		EditText code = popup.findViewById(R.id.txt_username);
		// A wrong code makes GhcaJni.checkVercode return "1", which brings up the error popup. The
		// key stays in smsKeys, so the same popup can be retried.
		code.setText("111111");
		popup.findViewById(R.id.button_continue).performClick();
		waitFor(() -> activity.verCodeErrorPopup != null && activity.verCodeErrorPopup.isShowing());
		activity.verCodeErrorPopup.getContentView().findViewById(R.id.button_err_return_retry).performClick();
		assertFalse(activity.verCodeErrorPopup.isShowing());
		assertFalse(GhcaJni.isOnline());

		// The right code makes checkVercode return "0" plus the account and drop the key, and the
		// login then completes as in the password case.
		code.setText("246810");
		popup.findViewById(R.id.button_continue).performClick();
		waitFor(activity::isFinishing);
		assertFalse(activity.verCodePopup.isShowing());
		assertTrue(GhcaJni.isOnline());
		next(activity, LoginedActivity.class);
	}

	@Test
	public void loggedInScreenFollowsTheNetworkOnResume() throws Exception {
		LoginedActivity online = loggedIn("18600000001");
		settle();
		assertFalse(online.isFinishing());

		// With the portal host down and no session, a new logged-in screen finds no probe
		// answering and reports a timeout instead of closing.
		CarrierServer.portalUp = false;
		GhcaJni.logout(null, null);
		LoginedActivity cutOff = Robolectric.buildActivity(LoginedActivity.class).setup().get();
		waitFor(() -> info(cutOff).equals("连接超时,请连接电信wifi后重试"));

		// When the portal answers but the public hosts do not (no session, openInternet false),
		// the screen treats this as logged out and returns to login.
		CarrierServer.portalUp = true;
		LoginedActivity offline = Robolectric.buildActivity(LoginedActivity.class).setup().get();
		waitFor(offline::isFinishing);
		next(offline, MainActivity.class);

		// When the public hosts answer without a session and ipinfo.ini is empty, the screen
		// toasts that another network is in use and returns to login.
		CarrierServer.openInternet = true;
		FileUtil.writeFile("", "ipinfo.ini", app);
		LoginedActivity elsewhere = Robolectric.buildActivity(LoginedActivity.class).setup().get();
		waitFor(elsewhere::isFinishing);
		assertEquals("已通过其他wifi上网", ShadowToast.getTextOfLatestToast());
		next(elsewhere, MainActivity.class);
	}

	@Test
	public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
		MainActivity login = login("18600000001", "secret1");
		waitFor(login::isFinishing);
		LoginedActivity activity = next(login, LoginedActivity.class);
		settle();
		Button logout = activity.findViewById(R.id.btnloginout);
		// While the logout runs, the button turns grey and the status line shows progress.
		logout.performClick();
		assertEquals("正在退出登录，请稍候...", info(activity));
		assertEquals(R.drawable.corners_bg_grey, shadowOf(logout.getBackground()).getCreatedFromResId());
		waitFor(activity::isFinishing);
		assertEquals("您已成功下线！", ShadowToast.getTextOfLatestToast());
		// A finished logout leaves GhcaJni offline and ipinfo.ini empty, and the new login screen
		// ends up with an enabled button and a blank status.
		assertFalse(GhcaJni.isOnline());
		assertEquals("", FileUtil.readFile("ipinfo.ini", app));
		MainActivity back = next(activity, MainActivity.class);
		waitFor(() -> back.loginButton.isEnabled());
		assertEquals("", MainActivityTest.status(back));
	}

	@Test
	public void logoutThatThePortalRefusesRestoresTheLoggedInState() throws Exception {
		LoginedActivity activity = loggedIn("18600000001");
		settle();
		// The session is ended first, so GhcaJni.logout refuses the screen's request with -1.
		// openInternet keeps the public probe hosts answering even without a session.
		GhcaJni.logout(null, null);
		CarrierServer.openInternet = true;
		activity.findViewById(R.id.btnloginout).performClick();
		waitFor(() -> "下线失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused logout, the button is usable again and the status line is cleared.
		assertTrue(activity.findViewById(R.id.btnloginout).isEnabled());
		assertEquals("", info(activity));
		assertFalse(activity.isFinishing());
	}

	/**
	 * Reports wlan0 as a tethered interface, so the tether-state broadcast below finds sharing
	 * switched on.
	 */
	@Implements(ConnectivityManager.class)
	public static class TetheringConnectivityManager extends ShadowConnectivityManager {
		@Implementation
		protected String[] getTetheredIfaces() {
			return new String[] {"wlan0"};
		}
	}

	@Test
	@Config(shadows = TetheringConnectivityManager.class)
	public void tetheringLogsOutByItself() throws Exception {
		LoginedActivity activity = loggedIn("18600000001");
		settle();
		// With wlan0 tethered, the broadcast makes the screen log out, show a toast and return to
		// login.
		activity.sendBroadcast(new Intent("android.net.conn.TETHER_STATE_CHANGED"));
		waitFor(activity::isFinishing);
		assertEquals("请关闭共享", ShadowToast.getTextOfLatestToast());
		assertFalse(GhcaJni.isOnline());
		next(activity, MainActivity.class);
	}

	@Test
	public void backDoesNothingOnTheLoggedInScreen() throws Exception {
		LoginedActivity activity = loggedIn("18600000001");
		// Both halves of a back press are sent; the screen ignores them and stays open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}
}
