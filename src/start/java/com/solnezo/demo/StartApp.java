package com.solnezo.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solnezo.stubs.CarrierServer;

import java.io.FileOutputStream;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the app with Robolectric as the Android host: the launcher intent opens MainActivity on a
 * phone with the manifest's install-time permissions granted and a Wi-Fi address, behind the
 * carrier stand-ins of stubs/. Once the start-up network check ends it prints what the login
 * screen shows and saves a picture of it to target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The address can be set with the wifi.address system property, so a run can try another
		// network; it defaults to the address the tests use.
		shadowOf(wifi).setInetAddress(InetAddress.getByName(System.getProperty("wifi.address", "192.168.43.10")));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		CarrierServer.start();

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so the check is already running when get returns.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		long end = System.currentTimeMillis() + 15000;
		// Probe threads post their results to the main looper, which Robolectric runs only when
		// idled, so the loop idles it every 20 ms. After 15 seconds it stops waiting and prints
		// whatever shows.
		while (!activity.loginButton.isEnabled() && !activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A finishing activity means the check went straight on to the logged-in screen, so there
		// is no login screen to show.
		if (activity.isFinishing()) {
			System.out.println("The network check found this phone logged in: the logged-in screen opens.");
			return;
		}
		System.out.println("Login screen of " + app.getString(R.string.app_name) + ":");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; the qualifiers give a 360 by 640 dp
		// screen, which is 720 by 1280 pixels at xhdpi's density of 2.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/login-screen.png");
	}

	/**
	 * Prints one line for each visible text view, with its class, id name, text, any hint and any
	 * checked state, and a line for each other leaf view that has an id. A hidden view is skipped
	 * together with all its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String line = "  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + ": \"" + text.getText() + "\"";
			if (text.getHint() != null)
				line += " hint \"" + text.getHint() + "\"";
			if (view instanceof CompoundButton)
				line += ((CompoundButton) view).isChecked() ? " checked" : " unchecked";
			// Disabled views are marked, as the login button is while the check runs.
			System.out.println(line + (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view.getId() != View.NO_ID) {
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
	}
}
