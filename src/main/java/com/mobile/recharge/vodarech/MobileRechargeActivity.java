/*
 * Lets the user choose SMS, GPRS or GTalk mode, stored under "modesmsgprs" as 1, 2 or 3. On start
 * it warns if no network is active and preselects the saved mode. Next saves the choice and opens
 * HomeScreenActivity for SMS and GTalk, or LoginActivity for GPRS, finishing this screen in each
 * case. Back resets the mode to 1 and moves the task to the background.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class MobileRechargeActivity extends Activity {
	private Context cont;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String fon = getResources().getString(R.string.current_font);
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), fon);

		setContentView(R.layout.start);
		// Must be assigned before checkInternet runs, because that method builds its dialog from
		// cont.
		cont = this;

		final Button nextButton = (Button) findViewById(R.id.btnmodenext);
		nextButton.setTypeface(tf);
		final RadioButton gprsRadioButton = (RadioButton) findViewById(R.id.radiobtnmodegprs);
		gprsRadioButton.setTypeface(tf);
		final RadioButton smsRadioButton = (RadioButton) findViewById(R.id.radiobtnmodesms);
		smsRadioButton.setTypeface(tf);
		final RadioButton gtalkRadioButton = (RadioButton) findViewById(R.id.radiobtnmodegtalk);
		gtalkRadioButton.setTypeface(tf);

		checkInternet();

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(MobileRechargeActivity.this);

		// The default of 1 preselects SMS on first launch; a value outside 1 to 3 checks nothing
		// here and leaves the layout's initial state.
		int modePosition = sharedPrefs.getInt("modesmsgprs", 1);

		if (modePosition == 1) {
			smsRadioButton.setChecked(true);
		} 
		else if (modePosition==2) {
			gprsRadioButton.setChecked(true);
		}
		else if (modePosition==3) {
			gtalkRadioButton.setChecked(true);
		}

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// If no option is checked, none of these branches runs and the click does nothing.
				if (smsRadioButton.isChecked()) {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(MobileRechargeActivity.this);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putInt("modesmsgprs", 1);
					editor.commit();

					finish();
					Intent homeScreenIntent = new Intent(
							MobileRechargeActivity.this,
							HomeScreenActivity.class);
					startActivity(homeScreenIntent);

				} 
				else if (gprsRadioButton.isChecked()) {
					
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(MobileRechargeActivity.this);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putInt("modesmsgprs", 2);
					editor.commit();

					finish();
					Intent homeScreenIntent = new Intent(
							MobileRechargeActivity.this, LoginActivity.class);
					startActivity(homeScreenIntent);
				}
				else if (gtalkRadioButton.isChecked()) {
					
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(MobileRechargeActivity.this);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putInt("modesmsgprs", 3);
					editor.commit();

					finish();
					Intent homeScreenIntent = new Intent(
							MobileRechargeActivity.this, HomeScreenActivity.class);
					startActivity(homeScreenIntent);
				}
			}
		});
	}

	private void checkInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active; the dialog only informs the
		// user and does not stop them from pressing Next.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			final AlertDialog internet = new AlertDialog.Builder(cont).create();
			internet.setTitle("Error!");
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					internet.dismiss();
				}
			});
			internet.show();
		}

	}

	@Override
	public void onBackPressed() {

		// After the default back handling, the mode is reset to 1 so the next onCreate preselects
		// SMS, and the task is sent to the background instead of returning to an earlier screen.
		super.onBackPressed();

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(MobileRechargeActivity.this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("modesmsgprs", 1);
		editor.commit();

		finish();
		moveTaskToBack(true);

	}

}
