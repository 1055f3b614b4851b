/*
 * Checks the mode screen: the screen each radio button leads to, the number stored under
 * modesmsgprs for it (1 SMS, 2 GPRS, 3 for radiobtnmodegtalk), the radio restored from a stored
 * mode, and the alert shown without a network.
 */
package com.mobile.recharge.vodarech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mode screen stores the chosen mode and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MobileRechargeActivityTest {

	/**
	 * 0 when nothing is stored, a value none of the three modes uses.
	 */
	private int mode() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("modesmsgprs", 0);
	}

	/**
	 * Starts a new mode screen, checks one radio and presses next, then checks the screen started,
	 * the stored mode and that the mode screen finishes.
	 */
	private void next(int radio, Class<?> opened, int storedMode) {
		Activity activity = Robolectric.setupActivity(MobileRechargeActivity.class);
		((RadioButton) activity.findViewById(radio)).setChecked(true);
		activity.findViewById(R.id.btnmodenext).performClick();
		assertEquals(opened.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(storedMode, mode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachModeOpensItsScreenAndIsStored() {
		// Only GPRS leads to login; the other two go straight to Home. Each call overwrites the
		// stored mode, so the checks do not depend on their order.
		next(R.id.radiobtnmodegprs, LoginActivity.class, 2);
		next(R.id.radiobtnmodegtalk, HomeScreenActivity.class, 3);
		next(R.id.radiobtnmodesms, HomeScreenActivity.class, 1);
	}

	@Test
	public void storedModeIsCheckedAndBackStoresSms() {
		// Stored before setup so the screen reads it when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("modesmsgprs", 3).commit();
		Activity activity = Robolectric.setupActivity(MobileRechargeActivity.class);
		assertTrue(((RadioButton) activity.findViewById(R.id.radiobtnmodegtalk)).isChecked());
		// Back stores 1 (SMS) in place of the stored 3.
		activity.onBackPressed();
		assertEquals(1, mode());
	}

	@Test
	public void noNetworkGivesItsAlert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows an alert at startup; the expected message must
		// match the app's text character for character.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(MobileRechargeActivity.class);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Intenet connection is not available.", shadowOf(alert).getMessage().toString());
	}
}
