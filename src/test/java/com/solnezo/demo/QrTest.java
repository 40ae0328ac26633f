/*
 * Tests QR login and QR authorising by feeding synthetic camera preview frames to the scan screen.
 * frame builds an NV21 image with a ZXing-drawn QR code. camera pulls the Camera out of
 * CameraManager by reflection. scan opens the scan screen the caller requested, pushes one frame
 * through the preview callback and hands the decoded text back to the caller as its activity
 * result. portalAccepted looks in the LoginManager log for the QR success line.
 */
package com.solnezo.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solnezo.MobelWlan.GhcaJni;
import com.solnezo.camera.CameraManager;
import com.solnezo.capture.IntConstants;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QrTest extends CarrierTestBase {

	/** A 640x480 NV21 preview frame; a QR code of text in its middle unless text is null. */
	static byte[] frame(String text) throws Exception {
		// NV21 is a full-size Y plane (640*480 bytes) followed by a half-size interleaved VU
		// plane, so the buffer holds 640*480*3/2 = 460800 bytes. Luma 255 gives a white frame, and
		// chroma 128 is neutral.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
		if (text != null) {
			// The 240x240 code covers x 200..439 and y 120..359, centred in 640x480; dark modules
			// are written as luma 0 into the Y plane only.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			for (int y = 0; y < 240; y++)
				for (int x = 0; x < 240; x++)
					if (code.get(x, y))
						frame[(y + 120) * 640 + x + 200] = 0;
		}
		return frame;
	}

	static Camera camera() throws Exception {
		// CameraManager keeps the opened Camera in a private field; reflection reaches it so the
		// Robolectric shadow can fire preview callbacks and report release.
		Field camera = CameraManager.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(CameraManager.get());
	}

	/** Opens the scan screen that from asked for, with its preview surface ready. */
	static ActivityController<CaptureActivity> scanScreen(Activity from) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		// The caller must have started the scanner for a result with request code 3.
		assertEquals(3, request.requestCode);
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
		CaptureActivity capture = controller.get();
		// The surface callback is invoked directly so that the scan screen opens the camera and
		// starts its preview before a frame is pushed.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		return controller;
	}

	/** Scans token on the scan screen that from opens and hands the result back to from. */
	static void scan(Activity from, String token) throws Exception {
		CaptureActivity capture = scanScreen(from).get();
		// One frame is enough. Decoding it finishes the scan screen at once with RESULT_OK and the
		// text in the "result" extra.
		shadowOf(camera()).invokePreviewCallback(frame(token));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals(token, result.getStringExtra("result"));
		// receiveResult delivers the result intent to the caller's onActivityResult, as the system
		// would once the scan screen closes.
		shadowOf(from).receiveResult(shadowOf(from).peekNextStartedActivity(), Activity.RESULT_OK, result);
	}

	static boolean portalAccepted() {
		// The tests poll this with waitFor, because the success line appears only after the QR
		// check completes.
		return ShadowLog.getLogsForTag("LoginManager").stream().anyMatch(log -> log.msg.startsWith("--二维码验证成功"));
	}

	@Test
	public void qrLoginFromTheLoginScreenUsesTheSavedPair() throws Exception {
		MainActivity passwordLogin = login("18600000001", "secret1");
		waitFor(passwordLogin::isFinishing);
		// The password login has saved the account pair; logging out lets the QR login start
		// offline while that pair remains.
		GhcaJni.logout(null, null);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button_qr).performClick();
		// The scanned text is shown in code_tv and sent with the saved pair. GhcaJni.codeLogin
		// returns 3 for a listed, unused token, and the login screen stays open.
		scan(activity, "QR-7F3A-0001");
		assertEquals("QR-7F3A-0001", ((TextView) activity.findViewById(R.id.code_tv)).getText().toString());
		waitFor(QrTest::portalAccepted);
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.button_qr).performClick();
		// An unknown token makes codeLogin return -3, and the login screen moves to the failure
		// screen.
		scan(activity, "QR-UNKNOWN");
		waitFor(activity::isFinishing);
		LoginFailedActivity failed = next(activity, LoginFailedActivity.class);
		assertEquals("二维码验证失败 ", ((TextView) failed.findViewById(R.id.login_failed_info)).getText().toString());
	}

	@Test
	public void qrAuthorisingFromTheLoggedInScreenMarksTheTokenUsed() throws Exception {
		MainActivity passwordLogin = login("18600000001", "secret1");
		waitFor(passwordLogin::isFinishing);
		LoginedActivity activity = next(passwordLogin, LoginedActivity.class);
		activity.findViewById(R.id.button__success_qr).performClick();
		scan(activity, "QR-7F3A-0002");
		waitFor(QrTest::portalAccepted);
		// Calling codeLogin again with the same token proves the scan used it: GhcaJni records it
		// in usedTokens and answers 4 from then on.
		assertEquals(4, GhcaJni.codeLogin(0, "QR-7F3A-0002", "18600000001", "secret1", "", "", "", "", "", "", "", "", "", app));
	}

	/**
	 * Native graphics mode makes View.draw paint real pixels, so the viewfinder bitmap can be
	 * sampled.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scanScreenDrawsTheViewfinderKeepsScanningAndBackCancels() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button_qr).performClick();
		ActivityController<CaptureActivity> controller = scanScreen(activity);
		CaptureActivity capture = controller.get();

		android.view.View viewfinder = capture.findViewById(R.id.viewfinder_view);
		Bitmap picture = Bitmap.createBitmap(viewfinder.getWidth(), viewfinder.getHeight(), Bitmap.Config.ARGB_8888);
		viewfinder.draw(new Canvas(picture));
		Rect frame = CameraManager.get().getFramingRect();
		// Halfway to the frame's top-left corner lies outside it and shows the mask colour. Two
		// pixels in from the corner is the green corner mark, the centre is fully transparent, and
		// 10 px below the top shows another green.
		assertEquals(IntConstants.maskColor, picture.getPixel(frame.left / 2, frame.top / 2));
		assertEquals(0xFF00FF00, picture.getPixel(frame.left + 2, frame.top + 2));
		assertEquals(0, picture.getPixel(frame.centerX(), frame.centerY()));
		assertEquals(0xFF00E676, picture.getPixel(frame.centerX(), frame.top + 10));
		// The hint text sits 25 dp below the frame, converted to pixels by density. Any pixel
		// across the frame's width that differs from the mask means text was drawn.
		int hintRow = frame.bottom + (int) (25 * capture.getResources().getDisplayMetrics().density);
		boolean hint = false;
		for (int x = frame.left; x < frame.right; x++)
			hint |= picture.getPixel(x, hintRow) != IntConstants.maskColor;
		assertTrue(hint);

		Camera camera = camera();
		// A frame with no code decodes to nothing, so the scan screen keeps running.
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse(capture.isFinishing());
		// Back cancels the scan, so the caller gets RESULT_CANCELED.
		capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
		// Tearing the activity down must release the camera so another screen can open it.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}
}
