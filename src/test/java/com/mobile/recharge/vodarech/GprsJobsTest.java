/*
 * Runs the app's dealer screens in GPRS mode against a RechargeGateway on local ports, started
 * before each test and stopped after, so balances, PINs and transactions do not carry over between
 * tests. The static helpers drive the UI as a user would: home() stores a logged-in GPRS session,
 * menu() opens a Home grid item, fill() types into a form's table row, and send() confirms a
 * command and returns the reply dialog's text; SmsJobsTest and NotificationsTest import them.
 * Every expected reply and balance follows from the gateway's starting state: one dealer with PIN
 * 1234 and balance 1000.
 */
package com.mobile.recharge.vodarech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import gateway.RechargeGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, Home and the commands in GPRS mode, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GprsJobsTest {

	/**
	 * Dealer mobile number and the gateway's one starting account, so every command in these tests
	 * is sent as this dealer.
	 */
	static final String DEALER = "5550000001";
	RechargeGateway gateway;

	@Before
	public void startGateway() throws Exception {
		// The constructor string gives mobile DEALER, PIN 1234 and balance 1000, which is why one
		// Rs 50 recharge leaves 950; both ports the app's servers use are bound.
		gateway = new RechargeGateway(DEALER + ":1234:1000").start(3028, 80);
	}

	@After
	public void stopGateway() {
		// Frees the ports so the next test's startGateway can bind them again; after a test that
		// already stopped the gateway, the server list is empty and this does nothing.
		gateway.stop();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls for work the app finishes later: up to 500 rounds of 10 ms, about five seconds, each
	 * running what was posted to the main looper so UI updates land; the final assert fails the
	 * test if the condition never held.
	 */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static Activity home() {
		// Stores what a successful login stores (mode 2 is GPRS, as MobileRechargeActivityTest
		// shows, plus dealer and PIN), so Home starts with a session without LoginActivity.
		prefs().edit().putInt("modesmsgprs", 2).putString("username", DEALER).putString("pin", "1234").commit();
		return Robolectric.setupActivity(HomeScreenActivity.class);
	}

	static Dialog menu(Activity home, String item) {
		// The item name must match an entry of HomeScreenActivity.menuItems exactly.
		HomeScreenActivityTest.clickMenu(home, item);
		return ShadowDialog.getLatestDialog();
	}

	static void fill(Dialog form, int row, String... values) {
		TableRow tableRow = (TableRow) form.findViewById(row);
		// Children are filled in order, so values[0] goes to the row's first EditText; a child at
		// that index that is not an EditText throws ClassCastException.
		for (int i = 0; i < values.length; i++) ((EditText) tableRow.getChildAt(i)).setText(values[i]);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** OK on the form, then OK on the confirm dialog (checks its masked command); returns the reply shown. */
	static String send(Dialog form, String maskedCommand) {
		form.findViewById(R.id.BTN_OK).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog shows the command with the PIN replaced by ****, e.g. "Rr AIRCEL
		// 9876543210 50 ****" for a recharge.
		assertEquals(maskedCommand, text(confirm, R.id.textViewmsg1));
		confirm.findViewById(R.id.BTN_OK1).performClick();
		// Reads the newest dialog right after the click, with no waitUntil.
		return text(ShadowDialog.getLatestDialog(), R.id.textViewmsg1);
	}

	static String recharge(Activity home) {
		Dialog form = menu(home, "Recharge");
		fill(form, R.id.tableRow2, "987654321099"); // the mobile field keeps 10 digits
		fill(form, R.id.tableRow3, "50");
		assertEquals("9876543210", ((EditText) ((TableRow) form.findViewById(R.id.tableRow2)).getChildAt(0)).getText().toString());
		// No operator is picked on the form, so AIRCEL is what it sends without a choice; the
		// gateway debits the amount and replies with the Txn and Recharge IDs.
		return send(form, "Rr AIRCEL 9876543210 50 ****");
	}

	/**
	 * Returns "Home" when the click starts HomeScreenActivity, else the latest toast text, so each
	 * check below compares one string.
	 */
	String login(String mobile, String pin) {
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_un)).setText(mobile);
		((EditText) login.findViewById(R.id.et_pw)).setText(pin);
		login.findViewById(R.id.btn_login).performClick();
		// peek leaves the started intent queued, so getNextStartedActivity can then take it and
		// check its class.
		if (shadowOf(login).peekNextStartedActivity() != null) {
			assertEquals(HomeScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			return "Home";
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginChecksFieldsAndPinThenOpensHome() {
		assertEquals("Mobile Number field is blank.", login("", "1234"));
		assertEquals("Password field is blank.", login(DEALER, ""));
		// 9999 is not the PIN 1234 the gateway holds for DEALER.
		assertEquals("Sorry!! Incorrect Mobile Number or Password.", login(DEALER, "9999"));
		assertEquals("Home", login(DEALER, "1234"));
		// A successful login stores the same three preferences home() writes directly.
		assertEquals(DEALER, prefs().getString("username", ""));
		assertEquals("1234", prefs().getString("pin", ""));
		assertEquals(2, prefs().getInt("modesmsgprs", 0));

		// A fresh LoginActivity, because the first one has already started Home; back from login
		// goes to the mode screen.
		Activity login = Robolectric.setupActivity(LoginActivity.class);
		login.onBackPressed();
		assertEquals(MobileRechargeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsBalanceAndNews() throws Exception {
		Activity home = home();
		TextView balance = (TextView) home.findViewById(R.id.txtbalance);
		TextView news = (TextView) home.findViewById(R.id.textViewnews);
		// Balance shows two decimals, 1000 as "1000.00"; the gateway's text replies end in \r\n,
		// so the news is matched by prefix.
		waitUntil(() -> balance.getText().toString().equals("1000.00") && news.getText().toString().startsWith(gateway.news));
	}

	@Test
	public void rechargeShowsReplyAndBalanceDrops() throws Exception {
		Activity home = home();
		String reply = recharge(home);
		assertTrue(reply, reply.startsWith("Recharge of Rs 50.00 to 9876543210 (AIRCEL) is SUCCESS"));
		// Checked on the gateway first (1000 - 50 = 950); the balance on screen updates later, so
		// it is polled.
		assertEquals(950, gateway.balance(DEALER), 0);
		TextView balance = (TextView) home.findViewById(R.id.txtbalance);
		waitUntil(() -> balance.getText().toString().equals("950.00"));
	}

	@Test
	public void lastTransactionListsRechargeAndFilesComplaint() {
		Activity home = home();
		// The two recharges take the gateway's sequence numbers 1001 and 1002 as Recharge IDs; the
		// list is newest first, so position 1 is the first recharge, 1001.
		recharge(home);
		recharge(home);
		menu(home, "Last Transaction").findViewById(R.id.BTN_OK1).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvtransaction123);
		assertEquals(2, list.getAdapter().getCount());
		String row = ((TextView) list.getAdapter().getView(1, null, list)).getText().toString();
		assertTrue(row, row.contains("Mobile No : 9876543210") && row.contains("Recharge ID : 1001"));

		// Clicking row 1 opens its detail; OK there files a complaint for that row's Recharge ID,
		// 1001.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Detail Info", text(detail, R.id.textViewtitle1));
		detail.findViewById(R.id.BTN_OK1).performClick();
		String reply = text(ShadowDialog.getLatestDialog(), R.id.textViewmsg1);
		// After two recharges the sequence stands at 1002, so the complaint id is CP1003, matched
		// loosely as CP\d+; \s* allows the reply's trailing line break.
		assertTrue(reply, reply.matches("Complaint CP\\d+ registered for Recharge ID 1001\\s*"));
	}

	@Test
	public void creditListShowsPaymentTransfer() {
		Activity home = home();
		Dialog form = menu(home, "Create User");
		fill(form, R.id.tableRow1, "Ravi Shop");
		fill(form, R.id.tableRow2, "5550000002");
		// The command carries the name without its space, "Ravi Shop" as RaviShop, because the
		// gateway splits commands on whitespace; the new user's PIN is random, so only the reply's
		// start is checked.
		assertTrue(send(form, "Reg RaviShop 5550000002 ****").startsWith("User RaviShop created with Mobile No 5550000002"));

		form = menu(home, "Payment Transfer");
		fill(form, R.id.tableRow1, "5550000002");
		fill(form, R.id.tableRow2, "100");
		// TFR moves 100 from the dealer to the new user, leaving the dealer 900; the gateway
		// accepts it only because Create User made the dealer that user's parent.
		assertTrue(send(form, "TFR 5550000002 100 ****").startsWith("Rs 100.00 transferred to 5550000002"));

		menu(home, "Credit List").findViewById(R.id.BTN_OK1).performClick();
		String list = text(ShadowDialog.getLatestDialog(), R.id.textViewmsg1);
		// One credit row: the amount, the dealer's balance after the transfer (1000 - 100 = 900),
		// the type and the user, one per line.
		assertTrue(list, list.contains("Amount : 100.00\nCurrent Amt : 900.00\nTrans.Type : Credit\nUserName : 5550000002"));
	}

	@Test
	public void changePinChecksOldPinAndStoresNewOne() {
		Activity home = home();
		Dialog form = menu(home, "Change PIN");
		fill(form, R.id.tableRow1, "1111");
		fill(form, R.id.tableRow2, "4321");
		form.findViewById(R.id.BTN_OK).performClick();
		// Old PIN 1111 does not match the stored 1234, so the error lands on the old-PIN field.
		assertEquals("Please Enter Correct PIN", ((EditText) ((TableRow) form.findViewById(R.id.tableRow1)).getChildAt(0)).getError());

		fill(form, R.id.tableRow1, "1234");
		// Correct old PIN with an empty new PIN gives the second field's error instead.
		fill(form, R.id.tableRow2, "");
		form.findViewById(R.id.BTN_OK).performClick();
		assertEquals("Please Enter PIN", ((EditText) ((TableRow) form.findViewById(R.id.tableRow2)).getChildAt(0)).getError());
		fill(form, R.id.tableRow2, "4321");
		// The old PIN goes masked and the new one in clear; the reply is trimmed because it ends
		// in \r\n.
		assertEquals("New PIN of MobileNo " + DEALER + " is 4321", send(form, "chgpin **** 4321").trim());
		assertEquals("4321", prefs().getString("pin", ""));
		// Both the app's stored PIN and the gateway's record now hold 4321.
		assertEquals("4321", gateway.pin(DEALER));
	}

	@Test
	public void neftMoneyTransfer() {
		Activity home = home();
		menu(home, "Money Transfer").findViewById(R.id.imageneft).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		assertEquals("NEFT", text(form, R.id.textViewtitle));
		fill(form, R.id.tableRow1, "John Doe");
		fill(form, R.id.tableRow2, "12345678");
		fill(form, R.id.tableRow3, "HDFC0000240");
		fill(form, R.id.tableRow33, "9876543210");
		fill(form, R.id.tableRow333, "500");
		// The NEFT details are joined by dashes into one word, the name's space becoming an
		// underscore, since the gateway splits the command on whitespace and the details on '-'.
		String reply = send(form, "BP NEFT John_Doe-12345678-HDFC0000240-9876543210 500 ****");
		assertTrue(reply, reply.startsWith("NEFT of Rs 500.00 to John Doe (12345678, HDFC0000240) requested by 9876543210 is SUCCESS"));
		// 1000 - 500 = 500.
		assertEquals(500, gateway.balance(DEALER), 0);
	}

	@Test
	public void gatewayDownGivesZeroBalanceHiddenNewsAndErrors() throws Exception {
		// Stopped before Home starts, so the balance, news and login requests all fail to connect.
		gateway.stop();
		Activity home = home();
		TextView balance = (TextView) home.findViewById(R.id.txtbalance);
		// On that failure the balance shows 0.00 and the news view is hidden.
		waitUntil(() -> balance.getText().toString().equals("0.00") && home.findViewById(R.id.textViewnews).getVisibility() == View.GONE);
		Dialog form = menu(home, "Main Balance");
		form.findViewById(R.id.BTN_OK1).performClick();
		assertEquals("Error in sending request.", ShadowToast.getTextOfLatestToast());
		// The login toast carries the exception text, so it starts with the exception's class
		// name.
		assertTrue(login(DEALER, "1234").startsWith("java.net.ConnectException"));
	}
}
