package com.solnezo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.GhcaJni;
import com.solnezo.MobelWlan.ProbeConfig;
import com.solnezo.stubs.CarrierServer;

import java.net.ServerSocket;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CarrierTestBase {

	/**
	 * setup runs the lifecycle up to resume, which starts the network check; get returns before
	 * the check ends.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The network check writes its outcome into the txterror view.
	 */
	static String status(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.txterror)).getText().toString();
	}

	@Test
	public void startShowsTheCheckUntilItEnds() throws Exception {
		// A portal that accepts connections but never answers holds the check until the timeout.
		try (ServerSocket silentPortal = new ServerSocket(0)) {
			// Port 0 takes any free port; pointing ProbeConfig.authServer at it sends the check to
			// this socket instead of the portal.
			ProbeConfig.authServer = "127.0.0.1:" + silentPortal.getLocalPort() + "/portal";
			MainActivity activity = start();
			assertEquals("1.0", ((TextView) activity.findViewById(R.id.versionCode)).getText().toString());
			assertEquals("正在检测网络，请稍候...", status(activity));
			// Login stays disabled while the check runs; the tests take its enabling as the sign
			// that the check has ended.
			assertFalse(activity.loginButton.isEnabled());
			waitFor(() -> activity.loginButton.isEnabled());
			assertEquals("连接超时,请连接电信wifi后重试", status(activity));
		}
	}

	@Test
	public void startAndEachConnectivityChangeReportTheNetwork() throws Exception {
		MainActivity activity = start();
		waitFor(() -> activity.loginButton.isEnabled());
		// With the portal up, no open internet and no session online, the first check leaves the
		// status empty.
		assertEquals("", status(activity));

		CarrierServer.openInternet = true;
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> status(activity).equals("已通过其他wifi上网"));

		CarrierServer.portalUp = false;
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> status(activity).equals("网络异常，请稍后重试"));

		CarrierServer.openInternet = false;
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> status(activity).equals("连接超时,请连接电信wifi后重试"));
	}

	@Test
	public void startOnTheWifiOfTheLastLoginOpensTheLoggedInScreen() throws Exception {
		// Logging in through GhcaJni and saving the same address in ipinfo.ini makes the check
		// find this phone's session online, so the screen finishes and starts LoginedActivity.
		GhcaJni.login("18600000001", "secret1", WIFI_ADDRESS, "", "", "", "", "", "", "", "", app);
		FileUtil.writeFile(WIFI_ADDRESS, "ipinfo.ini", app);
		MainActivity activity = start();
		waitFor(activity::isFinishing);
		next(activity, LoginedActivity.class);
	}

	/** A login screen that saved the pair in submitLogin, as a login with the save box checked does. */
	static MainActivity savedLogin() {
		MainActivity activity = start();
		activity.savePwdCheckBox.setChecked(true);
		activity.userNameInput.setText("18600000001");
		activity.pwdInput.setText("secret1");
		// submitLogin is called directly, so saving does not depend on the login button or on the
		// network check.
		activity.submitLogin();
		return activity;
	}

	@Test
	public void savedPairsFillEachLoginMode() throws Exception {
		MainActivity first = savedLogin();
		// btnptuser switches to the second login mode, whose pair is saved apart from the first
		// mode's pair.
		first.findViewById(R.id.btnptuser).performClick();
		first.userNameInput.setText("pt-user");
		first.pwdInput.setText("pt-pass");
		first.submitLogin();
		// CHECKED.INI holds the save box's state for the next start. With 1 the box starts checked
		// and each mode's saved pair is filled in; with -1, as in the next test, it starts
		// unchecked with empty fields.
		FileUtil.writeFile("1", "CHECKED.INI", app);

		MainActivity activity = start();
		assertTrue(activity.savePwdCheckBox.isChecked());
		assertEquals("18600000001", activity.userNameInput.getText().toString());
		assertEquals("secret1", activity.pwdInput.getText().toString());
		activity.findViewById(R.id.btnptuser).performClick();
		// Only one mode panel shows at a time: ptuser shows llRight and tyuser shows llLeft, and
		// each switch loads that mode's saved pair.
		assertEquals(View.GONE, activity.llLeft.getVisibility());
		assertEquals(View.VISIBLE, activity.llRight.getVisibility());
		assertEquals("pt-user", activity.userNameInput.getText().toString());
		assertEquals("pt-pass", activity.pwdInput.getText().toString());
		activity.findViewById(R.id.btntyuser).performClick();
		assertEquals(View.VISIBLE, activity.llLeft.getVisibility());
		assertEquals(View.GONE, activity.llRight.getVisibility());
		assertEquals("18600000001", activity.userNameInput.getText().toString());
	}

	@Test
	public void uncheckedSaveStartsWithEmptyFields() {
		savedLogin();
		FileUtil.writeFile("-1", "CHECKED.INI", app);

		MainActivity activity = start();
		assertFalse(activity.savePwdCheckBox.isChecked());
		assertEquals("", activity.userNameInput.getText().toString());
		// An empty field shows its hint icon at the left, slot 0 of getCompoundDrawables.
		assertSame(activity.userHintIcon, activity.userNameInput.getCompoundDrawables()[0]);
	}

	@Test
	public void inputIconsClearTapsAndFocusBackgrounds() {
		MainActivity activity = start();
		activity.userNameInput.setText("18600000001");
		activity.pwdInput.setText("secret1");
		// A field with text shows the clear icon at the right, slot 2.
		assertSame(activity.clearIcon, activity.userNameInput.getCompoundDrawables()[2]);
		assertSame(activity.clearIcon, activity.pwdInput.getCompoundDrawables()[2]);
		activity.pwdInput.setText("");
		assertSame(activity.pwdHintIcon, activity.pwdInput.getCompoundDrawables()[0]);

		activity.pwdInput.setText("secret1");
		// A tap where the clear icon sits empties that field. Clearing the user name empties the
		// password too, but clearing the password leaves the user name.
		tapRightEdge(activity.pwdInput);
		assertEquals("", activity.pwdInput.getText().toString());
		assertEquals("18600000001", activity.userNameInput.getText().toString());
		activity.pwdInput.setText("secret1");
		tapRightEdge(activity.userNameInput);
		assertEquals("", activity.userNameInput.getText().toString());
		assertEquals("", activity.pwdInput.getText().toString());
		assertSame(activity.userHintIcon, activity.userNameInput.getCompoundDrawables()[0]);

		View row = activity.findViewById(R.id.userName);
		// The focus listener is called directly; it swaps the background of the row holding the
		// field, not the field's own background, between the focus and normal shapes.
		activity.userNameInput.getOnFocusChangeListener().onFocusChange(activity.userNameInput, true);
		assertEquals(R.drawable.login_edit_focus_shape, shadowOf(row.getBackground()).getCreatedFromResId());
		activity.userNameInput.getOnFocusChangeListener().onFocusChange(activity.userNameInput, false);
		assertEquals(R.drawable.login_edit_normal_shape, shadowOf(row.getBackground()).getCreatedFromResId());
	}

	private static void tapRightEdge(TextView field) {
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, 10 pixels in from the right edge and 5 down; that event alone
		// is enough for the field to clear.
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 10, 5, 0));
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.help).performClick();
		HelpActivity help = next(activity, HelpActivity.class);
		ProgressWebView view = (ProgressWebView) help.findViewById(R.id.help_page);
		ShadowWebView page = shadowOf(view);
		assertEquals("file:///android_asset/help.html", page.getLastLoadedUrl());
		assertTrue(new String(help.getAssets().open("help.html").readAllBytes(), "UTF-8").contains("使用帮助"));
		// The chrome client's progress goes to the page's progress bar; at 100 the bar is hidden.
		page.getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(40, view.progressbar.getProgress());
		page.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, view.progressbar.getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() {
		MainActivity activity = start();
		// The same down event is sent twice, well within two seconds; the first one only shows the
		// toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// System.exit must not stop the JVM, so this manager allows everything else and turns the
		// exit into an exception carrying its status; the finally block removes it for later
		// tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.dispatchKeyEvent(back);
			fail("the app went on");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The activity finishes before the exit is attempted, so it is finishing even though the
		// exit was stopped.
		assertTrue(activity.isFinishing());
	}
}
