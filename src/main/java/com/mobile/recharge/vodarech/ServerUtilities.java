/*
 * Posts this device's push registration to the app server as a form. It also holds one static wake
 * lock that callers acquire and release.
 */
package com.mobile.recharge.vodarech;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	private static PowerManager.WakeLock wakeLock;

	/** Registers this device's GCM registration id, with the dealer's details, on the server. */
	static void register(Context context, String regId, String name, String email, String phone) {
		Log.i(TAG, "registering device (regId = " + regId + ")");
		// Each value is form-encoded; URLEncoder.encode throws NullPointerException for a null
		// argument, which the IOException handler below does not catch.
		String body = "regId=" + URLEncoder.encode(regId) + "&name=" + URLEncoder.encode(name)
				+ "&email=" + URLEncoder.encode(email) + "&phone=" + URLEncoder.encode(phone);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			// A non-200 status becomes an IOException, so it is logged the same way as a network
			// failure; the caller is never told.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to register on the server", e);
		}
	}

	static void acquireWakeLock(Context context) {
		// Any lock left from an earlier call is released first, so this field holds at most one
		// lock.
		if (wakeLock != null) wakeLock.release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "GCM:WakeLock");
		wakeLock.acquire();
	}

	static void releaseWakeLock() {
		if (wakeLock != null) wakeLock.release();
		// Nulling the field makes a repeated release do nothing.
		wakeLock = null;
	}
}
