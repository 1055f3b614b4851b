/*
 * Collects a mobile number and PIN, prefilled from the default SharedPreferences, and a choice of
 * one of three servers, which is saved under "server_pref". On submit it sends an "Auth <pin>" GET
 * request through CustomHttpClient. A response containing "True" saves the credentials, sets
 * "modesmsgprs" to 2 and opens HomeScreenActivity; any other response shows an error toast. A
 * static receiver passes incoming broadcast messages to HomeScreenActivity.addNotification while a
 * ServerUtilities wake lock is held. Back returns to MobileRechargeActivity.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.net.URLEncoder;

public class LoginActivity extends Activity {

	/**
	 * Number and PIN fields; the click handler reads them again at submit time, so edits made
	 * after onCreate are what get sent.
	 */
	EditText un, pw;
	Button ok;
	
	private RadioButton radioButtonServer1,radioButtonServer2,radioButtonServer3;
	
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.login);
		
		
		// The same default preferences hold "modesmsgprs", which MobileRechargeActivity reads to
		// preselect its mode.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String fon = getResources().getString(R.string.current_font);
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fon);

		// Both keys default to "", so on first launch the fields are empty and the blank checks in
		// the click handler reject a submit.
		String userName = sharedPrefs.getString("username", "");
		String pin = sharedPrefs.getString("pin", "");

		Log.i("Login", ":userName>" + userName);

		un = (EditText) findViewById(R.id.et_un);
		pw = (EditText) findViewById(R.id.et_pw);

		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

		un.setText(userName);
		pw.setText(pin);

		ok = (Button) findViewById(R.id.btn_login);

		un.setTypeface(tf);
		pw.setTypeface(tf);
		ok.setTypeface(tf);

		// Only a broadcaster holding the C2D_MESSAGE permission can deliver this action; the null
		// handler means onReceive runs on the main thread.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.mobile.recharge.vodarech.DISPLAY_MESSAGE"), Manifest.permission.C2D_MESSAGE, null);
		
		
		// The default is 1, and any value other than 2 or 3 falls to the last branch; a stored 5,
		// for example, checks server 1.
		int serverpos = sharedPrefs.getInt("server_pref", 1);

		radioButtonServer1 = (RadioButton) findViewById(R.id.radioButtonServer1);
		radioButtonServer2 = (RadioButton) findViewById(R.id.radioButtonServer2);
		radioButtonServer3 = (RadioButton) findViewById(R.id.radioButtonServer3);

		if (serverpos == 3) {
			radioButtonServer1.setChecked(false);
			radioButtonServer2.setChecked(false);
			radioButtonServer3.setChecked(true);
		} else if (serverpos == 2) {
			radioButtonServer1.setChecked(false);
			radioButtonServer2.setChecked(true);
			radioButtonServer3.setChecked(false);
		} else {
			radioButtonServer1.setChecked(true);
			radioButtonServer2.setChecked(false);
			radioButtonServer3.setChecked(false);
		}

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View e) {

				String userName = un.getText().toString();
				String pass = pw.getText().toString();

				if (userName != null && !userName.equals("")) {
					if (pass != null && !pass.equals("")) {

						// Starts as the server-1 endpoint, so it stays that way if none of the
						// three radios is checked.
						String reqURL = new String("http://server1.example:3028/SmsRechargeRequest?");

						// Each branch saves its index before choosing the URL, so the next
						// onCreate restores the same selection even if the login then fails.
						if (radioButtonServer1.isChecked()) {
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putInt("server_pref", 1);
						
							editor.commit();

							reqURL = new String("http://server1.example:3028/SmsRechargeRequest?");
							
						} else if (radioButtonServer2.isChecked()) {
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putInt("server_pref", 2);
							
							editor.commit();

							reqURL = new String("http://server2.example:3028/SmsRechargeRequest?");
							
						} else if (radioButtonServer3.isChecked()) {
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putInt("server_pref", 3);
							
							editor.commit();				
							
							reqURL = new String("http://api.recharge.example/recharge-airtailallinone/SmsRechargeRequest?");
						}
						
						// These shared fields are set before the request is sent, so they keep the
						// entered values even when authentication fails.
						AppUtils.RECHARGE_REQUEST_MOBILENO = userName;
						AppUtils.RECHARGE_REQUEST_PIN =pass;
						
						// URLEncoder turns the space into '+', so a PIN of 1234 is sent as
						// message=Auth+1234.
						String message="Auth "+pass;
						try { 
							String parameters = new String(
									"Mob=<mobile_number>&message=<message>&source=GPRSAPP");
							
							// The message placeholder is replaced first, and the mobile number is
							// inserted as typed, without encoding.
							parameters = parameters.replaceAll("<message>",
									URLEncoder.encode(message));
							parameters = parameters.replaceAll(
									"<mobile_number>", userName);
							Log.i("login", ":" + reqURL);
							System.out.println("url=" + reqURL);

							String res = CustomHttpClient.executeHttpGet(
									reqURL + parameters);
							// All whitespace is removed before logging and matching; "Login True"
							// becomes "LoginTrue", which still contains "True".
							res = res.replaceAll("\\s+", "");
							Log.i("Response :: ", res);

							// Success is a substring test, so any response that contains "True"
							// anywhere counts as a valid login.
							if (res != null && !res.equals("") && res.indexOf("True") != -1) {
								Toast.makeText(getApplicationContext(), res,
										Toast.LENGTH_LONG).show();

								SharedPreferences sharedPrefs = PreferenceManager
										.getDefaultSharedPreferences(LoginActivity.this);
								SharedPreferences.Editor editor = sharedPrefs.edit();
								editor.putString("username", userName);
								editor.putString("pin", pass);
								// Mode 2 makes MobileRechargeActivity preselect its GPRS option on
								// its next start.
								editor.putInt("modesmsgprs", 2);
								editor.commit();				
								

								// Finishing before starting the home screen keeps the login screen
								// off the back stack.
								finish();
								Intent homeScreenIntent = new Intent(LoginActivity.this,
										HomeScreenActivity.class);
								startActivity(homeScreenIntent);


							} else {
								Toast.makeText(LoginActivity.this,
										"Sorry!! Incorrect Mobile Number or Password.",
										Toast.LENGTH_SHORT).show();
							}

						}

						catch (Exception e1) {
							// Any exception from building or sending the request lands here, and
							// its text is shown to the user in a toast.
							e1.printStackTrace();
							Log.i("LoginActivity", "Exception :: "
									+ e1.toString());

							Toast.makeText(LoginActivity.this,
									"" + e1.toString(), Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast.makeText(LoginActivity.this,
								"Password field is blank.",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(LoginActivity.this,
							"Mobile Number field is blank.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	
	/**
	 * As a static field, one receiver instance serves every LoginActivity instance; it expects
	 * "message", "sender" and "title" extras on the intent.
	 */
	final static BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("broadcast receiver");
			String newMessage = intent.getExtras().getString("message");
			String sender = intent.getExtras().getString("sender");
			String title = intent.getExtras().getString("title");

			// Waking up mobile if it is sleeping
			ServerUtilities.acquireWakeLock(context);
			// Runs between acquiring and releasing the wake lock, so the device stays awake while
			// the notification is posted.
			HomeScreenActivity.addNotification(title,newMessage,sender,"broadcast receiver");

			// Releasing wake lock
			ServerUtilities.releaseWakeLock();
		}
	};


	/**
	 * Stores mode 2 and reopens the mode chooser, which will then preselect GPRS.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("modesmsgprs", 2);
		editor.commit();				
		

		
		finish();
		Intent inten1 = new Intent(LoginActivity.this, MobileRechargeActivity.class);
		startActivity(inten1);
		
	}
	
	

}
