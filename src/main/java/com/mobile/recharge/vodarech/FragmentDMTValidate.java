/*
 * Asks for the customer's mobile number, checks it with the money-transfer server and opens the
 * screen that fits the answer. The dealer's stored username and pin are copied into shared
 * AppUtils fields on create. On proceed the number is saved and a URL is built from the chosen
 * server and a template. The JSON reply's result then picks the next screen.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;

public class FragmentDMTValidate extends Activity {

	private EditText dmtedtmobile;
	private Context contfrginquiry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtvalidate);

		contfrginquiry = this;

		dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
		Button dmtbtnproceed = (Button) findViewById(R.id.dmtbtnproceed);

		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("username", "");
		AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("pin", "");
		// Prefills the number saved by the last proceed that passed the length check.
		dmtedtmobile.setText(sharedPrefsdd.getString("valimob", ""));

		dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mobval = dmtedtmobile.getText().toString().trim();
				// This checks length only: after trimming, any 10 characters pass, digits or not.
				if (mobval.length() != 10) {
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				SharedPreferences.Editor editor1 = sharedPrefs1.edit();
				editor1.putString("valimob", mobval);
				editor1.commit();

				// server_pref 2 or 3 picks the second or third server; 1, a missing value or any
				// other number falls back to the first.
				int serverpos = sharedPrefs1.getInt("server_pref", 1);
				String URL = AppUtils.REPORT_URL1;
				if (serverpos == 3)
					URL = AppUtils.REPORT_URL3;
				else if (serverpos == 2)
					URL = AppUtils.REPORT_URL2;

				TelephonyManager mTelephonyMgr = (TelephonyManager) contfrginquiry.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = mTelephonyMgr.getDeviceId();
				// replaceAll throws NullPointerException on a null replacement, so a device that
				// gives no id sends an empty value instead.
				if (imei == null) imei = "";
				String parameter = AppUtils.DMT_VALIDATE_URL1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
						.replaceAll("<validation_mobileno>", mobval).replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
						.replaceAll("<imei>", imei);

				String res;
				try {
					res = CustomHttpClient.executeHttpGet(URL + parameter);
				} catch (Exception e) {
					// A failed request leaves an empty reply, which fails JSON parsing below and
					// shows the error toast.
					res = "";
					e.printStackTrace();
				}
				// Strips wrapping parentheses, so a reply like ([{"result":"0"}]) parses as a JSON
				// array.
				res = res.replace("(", "").replace(")", "");
				String result1 = "";
				try {
					result1 = new JSONArray(res).getJSONObject(0).getString("result").trim();
				} catch (Exception e) {
					Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
				}

				// "1": a new customer registers; "Register": registered, with no beneficiary yet;
				// "0": each beneficiary of the customer
				Class<?> next = null;
				if (result1.equals("1"))
					next = FragmentDMTRegistration.class;
				else if (result1.equalsIgnoreCase("Register"))
					next = FragmentDMTAddBenificery.class;
				else if (result1.equals("0"))
					next = FragmentDMTBenifiList.class;
				// An unknown result or a parse error leaves next null, so the screen stays open.
				if (next != null) {
					finish();
					startActivity(new Intent(FragmentDMTValidate.this, next));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent inten1 = new Intent(FragmentDMTValidate.this, HomeScreenActivity.class);
		startActivity(inten1);
	}
}
