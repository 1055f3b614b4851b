/*
 * Handles push messaging callbacks. A new registration id is sent to the server, with the dealer's
 * mobile number as name and phone. Each incoming message is stored with its arrival time and then
 * shown.
 */
package com.mobile.recharge.vodarech;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId, AppUtils.RECHARGE_REQUEST_MOBILENO,
				AppUtils.RECHARGE_REQUEST_MOBILENO + "@gmail.com", AppUtils.RECHARGE_REQUEST_MOBILENO);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Locale.US keeps the digits ASCII, in the yyyy-MM-dd HH:mm:ss text that the message list
		// later shows.
		String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		GcmMessageDataSource dataSource = new GcmMessageDataSource(context);
		dataSource.open();
		dataSource.save(dateTime, intent.getStringExtra("message"), intent.getStringExtra("sender"),
				intent.getStringExtra("title"));
		dataSource.close();
		CommonUtilities.displayMessage(context, intent);
	}
}
