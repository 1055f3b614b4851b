/*
 * Exercises push messaging with GCMIntentService driven by hand: deliver() runs the service on an
 * intent, push() builds the intent a pushed message arrives as, and inbox() opens a new
 * notifications screen to read what the app stored. The registration test starts its own
 * RechargeGateway, because the registration id is reported to it.
 */
package com.mobile.recharge.vodarech;

import static com.mobile.recharge.vodarech.GprsJobsTest.DEALER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import gateway.RechargeGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Push registration, stored messages and the Notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/** The device's GCM service hands the intent to the app's GCMIntentService. */
	static void deliver(Intent intent) {
		// create() then handleIntent() runs onHandleIntent on the test thread; idling the main
		// looper afterwards runs anything the service posted.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void push(String title, String message, String sender) {
		// The action must be the GCM RECEIVE action; the extras are the title, message and sender
		// the notifications screen shows.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title)
				.putExtra("message", message).putExtra("sender", sender));
	}

	static ListView inbox() {
		// A new activity on each call, so the list reflects stored messages rather than an open
		// screen's state.
		return (ListView) Robolectric.setupActivity(GCMmessageActivity.class).findViewById(R.id.msg);
	}

	static String row(ListView list, int position, int field) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(field)).getText().toString();
	}

	@Test
	public void homeRegistersForPushAndTheServerStoresIt() throws Exception {
		RechargeGateway gateway = new RechargeGateway(DEALER + ":1234:1000").start(3028, 80);
		try {
			GprsJobsTest.home();
			// Home's registration request is only recorded as a started service; delivering it
			// runs the service, which stores the id and reports it to the gateway mapped to the
			// dealer's phone.
			deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
			String regId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
			assertEquals(DEALER, gateway.registrations.get(regId));
			push("Offer", "Double cashback today", "Admin"); // reaches Home's receiver, which holds the app's permission
			// The newest message is first in the app's static list.
			assertEquals("Double cashback today", GCMmessageActivity.notificationListmsg.getFirst().getMessage());
		} finally {
			gateway.stop();
		}
	}

	@Test
	public void pushedMessagesAreListedNewestFirstAndCanBeDeletedOrCleared() {
		push("Offer", "Double cashback today", "Admin");
		push("Alert", "Server maintenance at 2 AM", "Ops");
		// Opening the screen twice shows the list is rebuilt the same way each time, newest
		// (Alert) first.
		for (int open = 0; open < 2; open++) {
			ListView list = inbox();
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("Alert", row(list, 0, R.id.titleTxt));
			assertEquals("Server maintenance at 2 AM", row(list, 0, R.id.messageTxt));
			assertEquals("Ops", row(list, 0, R.id.senderTxt));
			// The arrival time is checked only by its shape, yyyy-MM-dd HH:mm:ss.
			assertTrue(row(list, 0, R.id.arrivedTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertEquals("Offer", row(list, 1, R.id.titleTxt));
		}

		ListView list = inbox();
		// Clicking row 0 asks for confirmation; the positive button deletes that row, the newest
		// (Alert), leaving Offer.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both the open list and a fresh one show one item, so the deletion reached storage.
		assertEquals(1, list.getAdapter().getCount());
		list = inbox();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Offer", row(list, 0, R.id.titleTxt));

		Activity screen = Robolectric.setupActivity(GCMmessageActivity.class);
		// Menu item item7 empties the list, on this screen and in a fresh one.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.item7));
		assertEquals(0, ((ListView) screen.findViewById(R.id.msg)).getAdapter().getCount());
		assertEquals(0, inbox().getAdapter().getCount());

		screen.onBackPressed();
		// Back from notifications goes to Home.
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
