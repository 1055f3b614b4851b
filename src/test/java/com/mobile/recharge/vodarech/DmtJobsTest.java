/*
 * Runs the money-transfer screens under Robolectric against a local recharge gateway, started
 * before each test and stopped after it. Helpers type into fields, answer OTP dialogs with codes
 * the gateway reports, and wait for the next started activity. The tests cover a new customer
 * going from validation through registration to adding a beneficiary. They also cover a transfer,
 * deleting a beneficiary with a wrong then a right OTP, a slow server during registration, and
 * back navigation.
 */
package com.mobile.recharge.vodarech;

import static com.mobile.recharge.vodarech.GprsJobsTest.DEALER;
import static com.mobile.recharge.vodarech.GprsJobsTest.prefs;
import static com.mobile.recharge.vodarech.GprsJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** DMT against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DmtJobsTest {

	static final String CUSTOMER = "9876543210";
	RechargeGateway gateway;

	@Before
	public void start() throws Exception {
		gateway = new RechargeGateway(DEALER + ":1234:1000").start(3028, 80);
		// The screens read the dealer's username and pin from these preferences.
		prefs().edit().putInt("modesmsgprs", 2).putString("username", DEALER).putString("pin", "1234").commit();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
	}

	@After
	public void stop() {
		gateway.stop();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks, waits for the OTP dialog, and sends the OTP of the stored reference (or the one given). */
	void otp(Runnable click, String otp) throws Exception {
		// The previous latest dialog is kept, so the wait below only ends on a dialog opened by
		// this click.
		Dialog before = ShadowDialog.getLatestDialog();
		click.run();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.edtotp) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null otp asks the gateway for the real code of the reference the app stored under
		// otpkey; any other value is sent as is, to test a mismatch.
		String code = otp != null ? otp : gateway.otp(prefs().getString("otpkey", ""));
		((EditText) dialog.findViewById(R.id.edtotp)).setText(code);
		dialog.findViewById(R.id.btnotpsend).performClick();
	}

	static String started(Activity activity) throws Exception {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	String validate(String mobile) throws Exception {
		Activity validate = Robolectric.setupActivity(FragmentDMTValidate.class);
		type(validate, R.id.dmtedtmobile, mobile);
		validate.findViewById(R.id.dmtbtnproceed).performClick();
		// Only a 10-character number leads to another screen; anything else gets the length-check
		// toast, whose text is returned instead.
		return mobile.length() == 10 ? started(validate) : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void newCustomerRegistersWithOtpAndAddsBeneficiaryWithOtp() throws Exception {
		// a device that gives no id (getDeviceId null) still does the whole flow
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		assertEquals("Invalid Mobile No.", validate("98765"));
		assertEquals(FragmentDMTRegistration.class.getName(), validate(CUSTOMER));
		// The number is saved for the next screen as soon as the length check passes.
		assertEquals(CUSTOMER, prefs().getString("valimob", ""));

		Activity registration = Robolectric.setupActivity(FragmentDMTRegistration.class);
		// Registration prefills the customer number from valimob.
		assertEquals(CUSTOMER, ((TextView) registration.findViewById(R.id.dmtedtmobileno)).getText().toString());
		type(registration, R.id.dmtedtfirstname, "Asha");
		type(registration, R.id.dmtedtlastname, "Rao");
		otp(() -> registration.findViewById(R.id.dmtbtnsubmitreg).performClick(), null);
		assertEquals(FragmentDMTAddBenificery.class.getName(), started(registration));

		Activity add = Robolectric.setupActivity(FragmentDMTAddBenificery.class);
		type(add, R.id.dmtedtaccno, "12345678");
		type(add, R.id.dmtedtaccname, "Asha Rao");
		((Spinner) add.findViewById(R.id.dmtspinbank)).setSelection(Arrays.asList(FragmentDMTAddBenificery.bankArray).indexOf("HDFC BANK LTD"));
		// Picking a bank fills its IFSC code by itself; the wait covers that happening after the
		// selection.
		waitUntil(() -> ((TextView) add.findViewById(R.id.dmtedtifsc)).getText().toString().equals("HDFC0000240"));
		otp(() -> add.findViewById(R.id.dmtbtnsubmitadd).performClick(), null);
		assertEquals(FragmentDMTBenifiList.class.getName(), started(add));

		ListView list = (ListView) Robolectric.setupActivity(FragmentDMTBenifiList.class).findViewById(R.id.lvbenilist);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// The list row joins name, bank, account number and IFSC on separate lines.
		assertEquals("Name: Asha Rao\nBank: HDFC BANK LTD\nAcc No: 12345678\nIFSC Code: HDFC0000240",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.spinnerTarget1)).getText().toString());
	}

	String call(String endpoint, String parameters) throws Exception {
		// Calls the gateway directly with the dealer's credentials and the test customer,
		// bypassing the screens.
		return CustomHttpClient.executeHttpGet("http://node1.dmt-gateway.example:3028/" + endpoint + "?Mob=" + DEALER
				+ "&pin=1234&val_mob=" + CUSTOMER + "&" + parameters);
	}

	void confirmOtp(String endpoint, String reply) throws Exception {
		// The OTP reference is pulled from the JSON reply as the otcRefCode value. The
		// confirmation sends the gateway's OTP for it together with the reference.
		Matcher ref = Pattern.compile("\"otcRefCode\":\"(\\w+)\"").matcher(reply);
		assertTrue(reply, ref.find());
		call(endpoint, "bnkotp=" + gateway.otp(ref.group(1)) + "&bnkotp_Refer=" + ref.group(1));
	}

	@Test
	public void transferIsListedAndBeneficiaryIsDeletedWithOtp() throws Exception {
		// Registration and adding a beneficiary go through the gateway API, so validation now
		// answers with the beneficiary list.
		confirmOtp("addBeneficiaryOTP", call("registerCustomer", "fname=Asha&lname=Rao"));
		confirmOtp("addBeneficiaryOTPLast", call("addBeneficiary", "bnkacc_name=Asha+Rao&bnkacc_no=12345678&bnkifsc=SBIN0001266"));
		assertEquals(FragmentDMTBenifiList.class.getName(), validate(CUSTOMER));

		Activity screen = Robolectric.setupActivity(FragmentDMTBenifiList.class);
		ListView list = (ListView) screen.findViewById(R.id.lvbenilist);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btntransfer).performClick();
		Dialog transfer = ShadowDialog.getLatestDialog();
		((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("500");
		transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
		// The transfer is confirmed only by the toast text and by the dealer balance falling to
		// 500.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("IMPS of Rs 500.00 to Asha Rao is SUCCESS"));
		assertEquals(500, gateway.balance(DEALER), 0);

		screen.findViewById(R.id.linlayhrztrbb).performClick();
		ListView transactions = (ListView) screen.findViewById(R.id.lvtranslist);
		waitUntil(() -> transactions.getAdapter().getCount() == 1);
		String row = ((TextView) transactions.getAdapter().getView(0, null, transactions)).getText().toString();
		// The row must give status, service, a date in dd-MM-yyyy HH:mm:ss form and the amount
		// with two decimals.
		assertTrue(row, row.matches("(?s)Status: SUCCESS\nService: IMPS\nDate: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\n.*Amount: 500.00\n.*"));

		screen.findViewById(R.id.linlayhrzrechargebb).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// First a wrong code, which must bring the mismatch toast and leave the beneficiary, then
		// the real code, which deletes it.
		for (String otp : new String[] { "x", null }) {
			otp(() -> {
				list.getAdapter().getView(0, null, list).findViewById(R.id.imagedeletebene).performClick();
				// Deleting asks for confirmation before the OTP dialog appears.
				ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick();
			}, otp);
			if (otp != null) waitUntil(() -> "OTP Missmatch.".equals(ShadowToast.getTextOfLatestToast()));
		}
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void registrationWaitsForASlowGatewayWithoutBlockingTheScreen() throws Exception {
		gateway.stop();
		prefs().edit().putString("valimob", CUSTOMER).commit();
		Activity registration = Robolectric.setupActivity(FragmentDMTRegistration.class);
		type(registration, R.id.dmtedtfirstname, "Asha");
		type(registration, R.id.dmtedtlastname, "Rao");
		// With the gateway stopped, a socket on its port takes connections into its backlog but
		// never replies, so the registration request hangs.
		try (ServerSocket silent = new ServerSocket(3028, 50, InetAddress.getByName("127.0.0.1"))) {
			registration.findViewById(R.id.dmtbtnsubmitreg).performClick();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			// The progress dialog still showing after the main looper is idled shows that the
			// request runs off the main thread.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		// Closing the socket ends the request, and the screen reports the failure by toast.
		waitUntil(() -> "Error to get response.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backFromValidateReturnsHome() {
		Activity validate = Robolectric.setupActivity(FragmentDMTValidate.class);
		validate.onBackPressed();
		// Back from validation must start the home screen.
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(validate).getNextStartedActivity().getComponent().getClassName());
	}
}
