package com.mobile.recharge.vodarech;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

	private static final int TIMEOUT_MILLISEC = 30 * 1000;

	/**
	 * Performs an HTTP GET request to the specified url.
	 *
	 * @return the body of the response
	 * @throws Exception when the request fails or the server answers with an error
	 */
	public static String executeHttpGet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLISEC);
		connection.setReadTimeout(TIMEOUT_MILLISEC);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
