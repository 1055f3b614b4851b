/*
 * Runs SMS mode with no RechargeGateway: commands go out as text messages, which Robolectric's
 * SmsManager shadow captures and lastSms() reads back. Gateway numbers sit in preferences as a
 * comma-joined list under all_gatewaynumbers, with the chosen one under gatewaynumber;
 * GatewaySettingsActivity edits the list, SettingsActivity picks from it, and a command goes to
 * the pick, or to 9000000000 when nothing is picked or the pick is not in the list.
 */
package com.mobile.recharge.vodarech;

import static com.mobile.recharge.vodarech.GprsJobsTest.fill;
import static com.mobile.recharge.vodarech.GprsJobsTest.menu;
import static com.mobile.recharge.vodarech.GprsJobsTest.prefs;
import static com.mobile.recharge.vodarech.GprsJobsTest.send;
import static com.mobile.recharge.vodarech.GprsJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** SMS mode: the gateway settings, the phone book, and commands sent as SMS to the chosen gateway number. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

	/**
	 * The newest SMS the shadow captured, so each check reads the message of the command just
	 * sent.
	 */
	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Add and update both open an AlertDialog whose view is a single EditText; the positive button
	 * saves, and idling runs anything the save posted to the main looper.
	 */
	static void numberDialog(Activity gateways, int button, String number) {
		gateways.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gatewaySettingsAddUpdateAndRemoveNumbers() {
		Activity gateways = Robolectric.setupActivity(GatewaySettingsActivity.class);
		numberDialog(gateways, R.id.btngsadd, "9000000001");
		numberDialog(gateways, R.id.btngsadd, "9000000002");
		// Numbers are kept in the order added, joined by commas.
		assertEquals("9000000001,9000000002", prefs().getString("all_gatewaynumbers", ""));

		ListView list = (ListView) gateways.findViewById(R.id.lvgatway);
		// Selecting row 0 makes update replace that entry in place: 9000000001 becomes 9000000003
		// while 9000000002 keeps its place.
		list.performItemClick(null, 0, 0);
		numberDialog(gateways, R.id.btngsupdate, "9000000003");
		assertEquals("9000000003,9000000002", prefs().getString("all_gatewaynumbers", ""));

		// Remove deletes the selected row 1, leaving one number and one list row.
		list.performItemClick(null, 1, 1);
		gateways.findViewById(R.id.btngsremove).performClick();
		assertEquals("9000000003", prefs().getString("all_gatewaynumbers", ""));
		assertEquals(1, list.getAdapter().getCount());

		gateways.onBackPressed();
		assertEquals(HomeScreenActivity.class.getName(), shadowOf(gateways).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsPicksGatewayNumberAndRechargeSmsGoesToIt() {
		// Two numbers to choose from, and a PIN so the PIN summary has something to mask.
		prefs().edit().putString("all_gatewaynumbers", "9000000001,9000000002").putString("pin", "1234").commit();
		PreferenceActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("****", ((EditTextPreference) settings.findPreference("pin")).getSummary().toString());
		ListPreference gateway = (ListPreference) settings.findPreference("gatewaynumber");
		gateway.performClick(settings.getPreferenceScreen());
		// Item 1 is the second stored number, 9000000002.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		gateway.getDialog().dismiss(); // what ListPreference posts to the dialog's view, which doesn't run here
		shadowOf(Looper.getMainLooper()).idle();
		// The choice is stored and also shown as the summary.
		assertEquals("9000000002", prefs().getString("gatewaynumber", ""));
		assertEquals("9000000002", gateway.getSummary().toString());

		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		Dialog form = menu(home, "Recharge");
		fill(form, R.id.tableRow2, "9876543210");
		fill(form, R.id.tableRow3, "50");
		// The SMS command carries no PIN, so the confirm dialog shows it as sent: RC, the mobile,
		// A, the amount.
		send(form, "RC9876543210A50");
		assertEquals("9000000002", lastSms().getDestinationAddress());
		assertEquals("RC9876543210A50", lastSms().getText());
	}

	@Test
	public void moneyTransferFormSendsItsSms() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		// The IMPS icon of the Money Transfer dialog opens the IMPS form.
		menu(home, "Money Transfer").findViewById(R.id.imageimps).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		fill(form, R.id.tableRow1, "12345678");
		fill(form, R.id.tableRow2, "HDFC0000240");
		fill(form, R.id.tableRow3, "500");
		// Account, IFSC and amount are joined as IMS + account + I + IFSC + A + amount.
		send(form, "IMS12345678IHDFC0000240A500");
		// No gateway number is stored in this test, so the default 9000000000 gets the SMS.
		assertEquals("9000000000", lastSms().getDestinationAddress());
	}

	@Test
	public void phoneBookPickerIsSortedFilteredAndFillsLastTenDigits() throws Exception {
		// Zara is added before Amit, so it is the picker's sorting that puts Amit first.
		MatrixCursor contacts = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		contacts.addRow(new Object[] { "Zara", "+91 98765-43210" });
		contacts.addRow(new Object[] { "Amit", "044 2345 6789" });
		// setCursor takes a BaseCursor, so the MatrixCursor is wrapped and these four calls are
		// forwarded to it.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, new BaseCursor() {
			@Override public boolean moveToNext() { return contacts.moveToNext(); }
			@Override public int getColumnIndex(String column) { return contacts.getColumnIndex(column); }
			@Override public String getString(int column) { return contacts.getString(column); }
			@Override public void close() { contacts.close(); }
		});

		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		Dialog form = menu(home, "Recharge");
		TableRow row = (TableRow) form.findViewById(R.id.tableRow2);
		// The row's second child is the phone-book button beside the mobile field.
		row.getChildAt(1).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView list = (ListView) picker.findViewById(R.id.ListView01);
		assertEquals("Amit\n044 2345 6789", list.getAdapter().getItem(0));

		((EditText) picker.findViewById(R.id.EditText01)).setText("Za");
		// Filtering completes later, so the count is polled until only Zara is left.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// "+91 98765-43210" has the digits 919876543210; the last ten, 9876543210, fill the field,
		// dropping the country code.
		assertEquals("9876543210", ((TextView) row.getChildAt(0)).getText().toString());
	}

	@Test
	public void gatewayNumberOutsideTheStoredListFallsBackToDefault() {
		// The chosen number 9111111111 is not in the stored list.
		prefs().edit().putString("all_gatewaynumbers", "9000000001").putString("gatewaynumber", "9111111111").commit();
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		menu(home, "Main Balance").findViewById(R.id.BTN_OK1).performClick();
		// Main Balance sends CB to the default number, not to the chosen one that is missing from
		// the list.
		assertEquals("9000000000", lastSms().getDestinationAddress());
		assertEquals("CB", lastSms().getText());

		// In GPRS mode (2) the settings screen disables the gateway number choice.
		prefs().edit().putInt("modesmsgprs", 2).commit();
		PreferenceActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(false, settings.findPreference("gatewaynumber").isEnabled());
	}
}
