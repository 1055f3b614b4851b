/*
 * Gathers the message-server addresses and the helpers that broadcast display messages and check
 * connectivity. Each server URL is built by appending a path to SERVER_URL, so changing that one
 * value moves all of them.
 */
package com.mobile.recharge.vodarech;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = "http://gcm.msghost.example";

	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID";

	static final String DISPLAY_MESSAGE_ACTION = "com.mobile.recharge.vodarech.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";
	
	/**
	 * Templates such as Invitesendlink and FEEDBACK_URL keep placeholders like <msg> and <ph> that
	 * callers must replace.
	 */
	public static final String MESSAGES_URL = SERVER_URL+"/androidMessages2/getAndroid2.do?";
	public static final String SHAREIT_URL = SERVER_URL+"/androidDisplayMessage/get.do?clientName=";
	
	static final String Invitesendlink = SERVER_URL+"/SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>";
	static final String Inviteapplink = SERVER_URL+"/ApkUrlAction/getApkUrl.do?clientName=";
	static final String FEEDBACK_URL = SERVER_URL+"/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>";
	static final String DOWNLOAD_IMAGE_URL=SERVER_URL+"/upload/<cli>/";

	/**
	 * Mutable shared value, empty until some code assigns it.
	 */
	public static String maxRecords = "";

	public static final String MAX_RECORD_PREFERENCE = "max_record";
	public static final String NOTI_MSG_PREFERENCE = "noti_msg";
	
	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		System.out.println("display message==="+message);
		// Any receiver registered for DISPLAY_MESSAGE_ACTION gets the text under the EXTRA_MESSAGE
		// key.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	static void displayMessage(Context context, Intent intent) {
		Intent i = new Intent(DISPLAY_MESSAGE_ACTION);
		// Copies every extra of the given intent instead of a single message, so receivers see
		// whatever keys the original carried.
		i.putExtras(intent);
		context.sendBroadcast(i);
	}
	
	 public static boolean checkInternet(Context context){
		 
		 ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which the first
			// check guards against before the availability and connection tests.
			if (cmanager.getActiveNetworkInfo()!=null && cmanager.getActiveNetworkInfo().isAvailable() && cmanager.getActiveNetworkInfo().isConnected()) 
				return true;
			else
				return false;
	    }

}
