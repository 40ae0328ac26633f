/*
 * Runs a QR scan loop over the camera preview. onResume opens the camera once the preview surface
 * exists, either at once or later from surfaceCreated, and then asks for a single preview frame.
 * Each frame is decoded as a luminance image. A miss asks for the next frame, so only one frame is
 * in flight at a time, and a hit ends the screen. The camera lives in the shared CameraManager, so
 * onPause must close it before another screen can open it.
 */
package com.solnezo.demo;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solnezo.camera.CameraManager;
import com.solnezo.view.ViewfinderResultCallback;
import com.solnezo.view.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans QR codes in the camera's preview frames. A hit returns RESULT_OK with the text in the
 * "result" extra; Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * Filled once in onCreate with a callback that hands possible result points to the viewfinder
	 * view for drawing.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private SurfaceHolder holder;
	/**
	 * True from surfaceCreated until surfaceDestroyed; it decides whether onResume can open the
	 * camera at once or must wait for the surface callback.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before any CameraManager.get() call here; it makes a new instance on each
		// create.
		CameraManager.init(this);
		setContentView(R.layout.capture);
		ViewfinderView viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera needs the preview surface, which may not exist yet.
		if (hasSurface)
			startCamera();
		else
			holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CameraManager.get().closeDriver();
		// While paused without a surface, the callback is removed so no surface events arrive;
		// onResume registers it again.
		if (!hasSurface)
			holder.removeCallback(this);
	}

	private void startCamera() {
		try {
			CameraManager.get().openDriver(holder);
			CameraManager.get().requestPreviewFrame(this);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (!hasSurface) {
			hasSurface = true;
			startCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The source takes the whole frame, from 0,0 at the full preview width and height and
		// unmirrored, not just the framing rect.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// No code in this frame: look at the next one.
			CameraManager.get().requestPreviewFrame(this);
		} finally {
			reader.reset();
		}
	}
}
