/*
 * Runs the GTalk mode of the home screen against a local XMPP server holding a dealer and a desk
 * account. The desk is logged in as a second client that queues every chat message it receives.
 * save fills the GTalk Setting dialog and returns either the validation toast or saved. The tests
 * check the setting validation, that a recharge command reaches the desk from the dealer, and that
 * a reply is shown and can be saved to the SMS inbox. They also check that the screen still works
 * with the server down.
 */
package com.mobile.recharge.vodarech;

import static com.mobile.recharge.vodarech.GprsJobsTest.fill;
import static com.mobile.recharge.vodarech.GprsJobsTest.menu;
import static com.mobile.recharge.vodarech.GprsJobsTest.prefs;
import static com.mobile.recharge.vodarech.GprsJobsTest.send;
import static com.mobile.recharge.vodarech.GprsJobsTest.text;
import static com.mobile.recharge.vodarech.GprsJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xmpp.GTalkServer;

/** GTalk mode against the XMPP server, with the recipient as a second client. */
@RunWith(RobolectricTestRunner.class)
public class GTalkJobsTest {

	static final String DEALER = "dealer.shop@gmail.com", DESK = "recharge.desk@gmail.com";
	GTalkServer server;
	XMPPConnection desk;
	final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

	@Before
	public void start() throws Exception {
		server = new GTalkServer(DEALER + ":secret", DESK + ":desk123").start();
		desk = new XMPPConnection(new ConnectionConfiguration("talk.google.com", 5222, "gmail.com"));
		desk.connect();
		desk.login(DESK, "desk123");
		// Only chat-type messages are queued, so the test can poll for the command the app sends.
		desk.addPacketListener(packet -> received.add((Message) packet), new MessageTypeFilter(Message.Type.chat));
		prefs().edit().putInt("modesmsgprs", 3).commit();
	}

	@After
	public void stop() throws Exception {
		desk.disconnect();
		server.stop();
	}

	static String save(Activity home, String user, String password, String recipient) {
		Dialog setting = menu(home, "GTalk Setting");
		((EditText) setting.findViewById(R.id.gtalkuserid)).setText(user);
		((EditText) setting.findViewById(R.id.gtalkpassword)).setText(password);
		((EditText) setting.findViewById(R.id.gtalkrecipientuserid)).setText(recipient);
		setting.findViewById(R.id.btngtalksave).performClick();
		// A dialog still open after save means validation refused the input, so the latest toast
		// names the problem.
		return setting.isShowing() ? ShadowToast.getTextOfLatestToast() : "saved";
	}

	@Test
	public void settingChecksIdsAndSavingLogsInToSendCommandsAndShowReplies() throws Exception {
		// A recipient the app rejects is stored first, so opening Recharge shows the
		// invalid-recipient message.
		prefs().edit().putString("gtalkrecipient", "desk@g.com").commit();
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		assertEquals("Recipient UserId is not valid.", text(menu(home, "Recharge"), R.id.textViewmsg1));
		assertEquals("Please enter valid UserId.", save(home, "dealer.shop", "secret", DESK));
		assertEquals("Please enter valid Password.", save(home, DEALER, "", DESK));
		assertEquals("Please enter valid Recipient UserId.", save(home, DEALER, "secret", "recharge.desk"));
		assertEquals("saved", save(home, DEALER, "secret", DESK));
		assertEquals(DEALER, prefs().getString("gtalkuser", ""));
		assertEquals(DESK, prefs().getString("gtalkrecipient", ""));

		Dialog form = menu(home, "Recharge");
		fill(form, R.id.tableRow2, "9876543210");
		fill(form, R.id.tableRow3, "50");
		// The expected command joins RC, the mobile number, A and the amount.
		send(form, "RC9876543210A50");
		// Waits up to 10 seconds for the desk to receive it; a timeout gives null and fails on the
		// next line.
		Message command = received.poll(10, TimeUnit.SECONDS);
		assertEquals("RC9876543210A50", command.getBody());
		// The sender's resource part after the slash is dropped before comparing with the dealer
		// account.
		assertEquals(DEALER, command.getFrom().replaceAll("/.*", ""));

		Message reply = new Message(command.getFrom(), Message.Type.chat);
		reply.setBody("Recharge of 50 to 9876543210 is SUCCESS");
		desk.sendPacket(reply);
		// The reply shows in a dialog with a save checkbox, with the sender as its title and the
		// body as its text.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1g) != null);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals(DESK, text(shown, R.id.textViewtitle1g));
		assertEquals("Recharge of 50 to 9876543210 is SUCCESS", text(shown, R.id.textViewmsg1g));
		((CheckBox) shown.findViewById(R.id.checkBox1g)).setChecked(true);
		shown.findViewById(R.id.BTN_OK1g).performClick();

		// Ticking the checkbox before OK stores the reply in the SMS inbox provider, with the desk
		// as address.
		ShadowContentResolver.InsertStatement insert = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getInsertStatements().get(0);
		assertEquals("content://sms/inbox", insert.getUri().toString());
		ContentValues values = insert.getContentValues();
		assertEquals(DESK, values.getAsString("address"));
		assertEquals("Recharge of 50 to 9876543210 is SUCCESS", values.getAsString("body"));
	}

	@Test
	public void homeStartsAndSavesTheSettingWhileTheServerIsDown() throws Exception {
		// Stops the desk client and the server before the home screen is created, with login
		// details already stored.
		stop();
		prefs().edit().putString("gtalkuser", DEALER).putString("gtalkpass", "secret").commit();
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		assertEquals("saved", save(home, DEALER, "secret", DESK));
	}
}
