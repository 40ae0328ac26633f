package com.solnezo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solnezo.MobelWlan.FileUtil;
import com.solnezo.MobelWlan.GhcaJni;
import com.solnezo.stubs.CarrierServer;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Each test starts on a phone whose Wi-Fi has an address, behind the carrier stand-ins with no
 * portal session online.
 */
public abstract class CarrierTestBase {
	static final String WIFI_ADDRESS = "192.168.43.10";
	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetCarrier() throws Exception {
		CarrierServer.start();
		CarrierServer.portalUp = true;
		CarrierServer.openInternet = false;
		GhcaJni.logout(null, null);
		AppSession.instance.setLoginName("");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(WIFI_ADDRESS));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Runs the main looper until condition holds; background threads post to it meanwhile. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for checks whose outcome changes nothing on screen. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 75; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The logged-in screen of a phone whose session is online on this Wi-Fi, for loginName. */
	LoginedActivity loggedIn(String loginName) {
		GhcaJni.login("18600000001", "secret1", WIFI_ADDRESS, "", "", "", "", "", "", "", "", app);
		FileUtil.writeFile(WIFI_ADDRESS, "ipinfo.ini", app);
		FileUtil.writeFile("auth.hb.example", "serverip.ini", app);
		AppSession.instance.setLoginName(loginName);
		return Robolectric.buildActivity(LoginedActivity.class).setup().get();
	}

	/** The login screen after its network check, with the account typed in and login clicked. */
	static MainActivity login(String account, String password) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> activity.loginButton.isEnabled());
		activity.userNameInput.setText(account);
		activity.pwdInput.setText(password);
		activity.savePwdCheckBox.setChecked(true);
		activity.loginButton.performClick();
		return activity;
	}

	/** The screen that from started last, created from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
