/*
 * Registers a customer for money transfer: it checks the entered mobile number and names, then
 * sends a registration GET request to one of three base URLs picked by the stored "server_pref"
 * value. Each request runs on a background thread that waits about 300 ms, fetches the reply
 * through CustomHttpClient and passes the text to a Handler, which parses it as a JSON array on
 * the UI thread. A "Register" result opens the beneficiary screen. A "0" or "23" result saves the
 * returned "otcRefCode" as "otpkey" and opens an OTP dialog, whose send button reads that key back
 * and calls doRequestOTP. Default shared preferences carry the mobile number, credentials and key
 * between these steps.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistration extends Activity {

	/**
	 * Prefilled from the "valimob" preference, and saved back there before the registration
	 * request so the OTP step can read it after the field is cleared.
	 */
	private EditText dmtedtmobileno;
	private EditText dmtedtfirstname;
	private EditText dmtedtlastname;
	/**
	 * Kept as a field so the send and cancel listeners, created after the dialog is built, can
	 * dismiss it.
	 */
	private Dialog viewDialog;

	/**
	 * Set to this activity in onCreate and used as the context for preferences, toasts, dialogs
	 * and system services.
	 */
	private Context contfrginquiry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtregi);

		contfrginquiry = this;

		this.dmtedtmobileno = (EditText) findViewById(R.id.dmtedtmobileno);
		this.dmtedtfirstname = (EditText) findViewById(R.id.dmtedtfirstname);
		this.dmtedtlastname = (EditText) findViewById(R.id.dmtedtlastname);

		Button dmtbtnsubmitreg = (Button) findViewById(R.id.dmtbtnsubmitreg);

		// Copies the stored "username" and "pin" into AppUtils static fields, which the click
		// handler substitutes into the request; absent keys give empty strings.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		String valdmob = sharedPrefsdd.getString("valimob", "");
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("pin", "");

		this.dmtedtmobileno.setText(valdmob);
		this.dmtedtfirstname.setText("");
		this.dmtedtlastname.setText("");

		dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order (mobile exactly 10 characters after trimming, then a
				// non-empty first name, then a non-empty last name) and the first failure shows a
				// toast and stops; for example "987654321" has 9 characters and gives "Invalid
				// Mobile No.".
				String mobval = dmtedtmobileno.getText().toString().trim();

				if (mobval.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
				}
				else {
					String fistnm = dmtedtfirstname.getText().toString().trim();

					if (fistnm.length() > 0) {
						String lastnm = dmtedtlastname.getText().toString().trim();

						if (lastnm.length() > 0) {
							// The number is stored before sending because the OTP dialog later
							// reads it from "valimob", not from the field, which is cleared when
							// the dialog opens.
							SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							SharedPreferences.Editor editor1 = sharedPrefs1.edit();
							editor1.putString("valimob", mobval);
							editor1.commit();

							// A missing preference defaults to 1; the value 3 picks the third base
							// URL, 2 the second, and any other value the first.
							int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);
							String URL = new String("http://server1.example:3028/");
							if (serverpos == 3) {
								URL = new String("http://api.example/recharge-airtailallinone/");
							}
							else {
								if (serverpos == 2)
									URL = new String("http://server2.example:3028/");
							}
							// A null device id is replaced with an empty string because replaceAll
							// throws on a null replacement, so auth_key is then sent empty.
							TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
							String imei = mTelephonyMgr.getDeviceId();
							if (imei == null) imei = "";
							// Each placeholder is replaced in turn; only the names are
							// URL-encoded, so "Anne Marie" becomes "Anne+Marie", while the mobile
							// numbers, pin and device id go in unchanged.
							String parameter = new String("registerCustomer?Mob=<mobile_number>&val_mob=<validation_mobileno>&fname=<first_name>&lname=<last_name>&pin=<pinno>&auth_key=<imei>");
							parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", mobval);
							parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
							parameter = parameter.replaceAll("<first_name>", URLEncoder.encode(fistnm));
							parameter = parameter.replaceAll("<last_name>", URLEncoder.encode(lastnm)).replaceAll("<imei>", imei);
							// doRequest only shows a dialog and starts a thread, so network
							// failures never reach this catch; they are handled inside the
							// thread's run method.
							try {
								doRequest(URL + parameter);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						}
						else {
							Toast.makeText(contfrginquiry, "Invalid Last Name.", Toast.LENGTH_SHORT).show();
						}
					}
					else {
						Toast.makeText(contfrginquiry, "Invalid First Name.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * The Handler is a field initializer of the anonymous Thread, so it is created while the
	 * thread object is built on the calling UI thread and binds to that thread's looper;
	 * handleMessage can therefore touch views and dialogs.
	 */
	private void doRequest(final String URL) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t2 = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
						case 2: {
							// Every parenthesis is removed, anywhere in the text, so a wrapped
							// reply such as ([{"result":"0"}]) parses as a plain array.
							String res = grpmsg2.getData().getString("text");
							System.out.println("res==" + res);
							progressDialog.dismiss();
							res = res.replace("(", "");
							res = res.replace(")", "");
							String result1 = "";
							if (res != null && res.length() > 0) {
								try {
									JSONArray ja = new JSONArray(res);
									// result1 ends up holding the last element's "result"; every
									// element whose result is "0" or "23" overwrites "otpkey", so
									// the last such element's code is the one kept.
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										result1 = jo.getString("result").trim();
										if (result1.equalsIgnoreCase("0") || result1.equalsIgnoreCase("23")) {
											String otpkey = jo.getString("otcRefCode").trim();
											SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
											SharedPreferences.Editor editor1 = sharedPrefs1.edit();
											editor1.putString("otpkey", otpkey);
											editor1.commit();
										}
									}
								} catch (Exception e) {
									result1 = "";
									Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
								}
							} else
							{ result1 = "";
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							if (result1.equalsIgnoreCase("Register")) {
								dmtedtmobileno.setText("");
								dmtedtfirstname.setText("");
								dmtedtlastname.setText("");
								// finish removes this screen from the back stack before the
								// beneficiary screen starts.
								finish();
								Intent inten1 = new Intent(FragmentDMTRegistration.this, FragmentDMTAddBenificery.class);
								startActivity(inten1);
							}
							else if (result1.equalsIgnoreCase("0") || result1.equalsIgnoreCase("23")) {
								// Clearing the fields does not lose the number, which stays in
								// "valimob" for the OTP request.
								dmtedtmobileno.setText("");
								dmtedtfirstname.setText("");
								dmtedtlastname.setText("");

								viewDialog = new Dialog(contfrginquiry);
								viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								final View dialogView = lin1.inflate(R.layout.otp, null);
								viewDialog.setContentView(dialogView);
								// Not cancelable, so only the send or cancel button closes the
								// dialog.
								viewDialog.setCancelable(false);
								viewDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								viewDialog.show();

								final EditText edtotp = (EditText) dialogView.findViewById(R.id.edtotp);
								Button btnotpsend = (Button) dialogView.findViewById(R.id.btnotpsend);
								Button btnotpcancel = (Button) dialogView.findViewById(R.id.btnotpcancel);

								btnotpsend.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										// Sending requires a non-empty OTP, a stored 10-character
										// mobile number and a non-empty stored "otpkey"; each
										// failed check shows its own toast and keeps the dialog
										// open.
										String strotp = edtotp.getText().toString().trim();

										if (strotp.length() > 0) {
											SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
											String valdmob = sharedPrefs.getString("valimob", "");
											String otpref = sharedPrefs.getString("otpkey", "");
											AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("username", "");
											AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

											TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
											String imei = mTelephonyMgr.getDeviceId();
											if (imei == null) imei = "";
											if (valdmob.length() != 10) {
												Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
											}
											else if (otpref.length() <= 0) {
												Toast.makeText(contfrginquiry, "Invalid KEY.", Toast.LENGTH_LONG).show();
											}
											else {
												int serverpos = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getInt("server_pref", 1);
												String URL = new String("http://server1.example:3028/");
												if (serverpos == 3) {
													URL = new String("http://api.example/recharge-airtailallinone/");
												}
												else {
													if (serverpos == 2)
														URL = new String("http://server2.example:3028/");
												}
												String parameter = new String(
													"addBeneficiaryOTP?Mob=<mobile_number>&val_mob=<validation_mobileno>&bnkotp=<otp>&bnkotp_Refer=<otp_ref_code>&pin=<pinno>&auth_key=<imei>");
												parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
												parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN).replaceAll("<otp_ref_code>", otpref).replaceAll("<otp>", strotp)
													.replaceAll("<imei>", imei);
												try {
													doRequestOTP(URL + parameter);
												} catch (Exception e) {
													e.printStackTrace();
												}
												// The OTP dialog closes as soon as the request
												// starts, whatever its outcome; doRequestOTP shows
												// its own progress dialog in its place.
												viewDialog.dismiss();
											}
										}
										else {
											Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
										}
									}
								});

								btnotpcancel.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										viewDialog.dismiss();
									}
								});
							}
							break;
						}
					}
				}
			};

			// Sleeps in 100 ms steps until 300 ms have passed; an interrupt ends the wait early
			// and the request still goes out.
			public void run() {
				int wait = 0;
				while (wait < 300)
				{
					try {
						sleep(100);
						wait += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				// Message.obtain takes a message from the shared pool; what is set to 2 to match
				// the single case in handleMessage.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext;
				try {
					// Any exception from the GET is turned into an empty string, so the handler
					// always gets a message and dismisses the progress dialog.
					grptext = CustomHttpClient.executeHttpGet(URL);
				} catch (Exception e) {
					grptext = "";
					e.printStackTrace();
				}

				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t2.start();
	}

	/**
	 * Uses the same thread-and-handler flow as doRequest, but only reads the "result" values and
	 * stores nothing in preferences.
	 */
	private void doRequestOTP(final String URL) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry, R.style.MyTheme);

		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t2 = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {

				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
						case 2: {
							String res = grpmsg2.getData().getString("text");
							System.out.println("res==" + res);
							progressDialog.dismiss();
							res = res.replace("(", "");
							res = res.replace(")", "");
							String result1 = "";
							if (res != null && res.length() > 0) {
								try {
									JSONArray ja = new JSONArray(res);
									// As in doRequest, the last element's "result" decides the
									// outcome.
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										result1 = jo.getString("result").trim();
									}
								} catch (Exception e) {
									result1 = "";
									Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
								}
							} else
							{ result1 = "";
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							// "RPI" shows a retry toast, "0" or "23" moves on to the beneficiary
							// screen, and any other value, including the empty string after an
							// error, leaves the user on this screen.
							if (result1.equalsIgnoreCase("RPI")) {
								Toast.makeText(contfrginquiry, "Error to get response. Try after some time.", Toast.LENGTH_LONG).show();
							}
							else if (result1.equalsIgnoreCase("0") || result1.equalsIgnoreCase("23")) {
								finish();
								Intent inten1 = new Intent(FragmentDMTRegistration.this, FragmentDMTAddBenificery.class);
								startActivity(inten1);
							}
							break;
						}
					}
				}
			};

			public void run() {
				int wait = 0;
				while (wait < 300)
				{
					try {
						sleep(100);
						wait += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext;
				try {
					grptext = CustomHttpClient.executeHttpGet(URL);
				} catch (Exception e) {
					grptext = "";
					e.printStackTrace();
				}

				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t2.start();
	}

	/**
	 * Back press returns to the validation screen, finishing this one, rather than relying only on
	 * the default back-stack behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent inten1 = new Intent(FragmentDMTRegistration.this, FragmentDMTValidate.class);
		startActivity(inten1);
	}
}
