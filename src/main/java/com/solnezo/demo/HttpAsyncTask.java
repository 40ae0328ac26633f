package com.solnezo.demo;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Called as execute(url, data, method). The request runs off the main thread: a POST when method
 * is "post", with data as its body when there is some. onResult gets the body read as UTF-8, or
 * null when the request fails or the status is not 200.
 */
abstract class HttpAsyncTask extends AsyncTask<String, Void, Object> {

	@Override
	protected Object doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			if ("post".equals(params[2]))
				connection.setRequestMethod("POST");
			if (params[1] != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(params[1].getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != 200)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) > 0)
				body.write(buffer, 0, count);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult(result);
	}

	public abstract void onResult(Object result);
}
