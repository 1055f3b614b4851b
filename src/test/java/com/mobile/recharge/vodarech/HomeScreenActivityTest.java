/*
 * Drives Home's grid and its back key in a fresh app; clickMenu is shared with the other tests to
 * open menu items by name.
 */
package com.mobile.recharge.vodarech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About Us and the Exit dialog of Home (SMS mode by default). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

	static void clickMenu(Activity home, String item) {
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// The grid position is the item's index in HomeScreenActivity.menuItems, so names must
		// match exactly; a name not in the array gives -1.
		int position = java.util.Arrays.asList(HomeScreenActivity.menuItems).indexOf(item);
		// A view is built for the position because performItemClick hands it to the item click
		// listener.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void aboutUsOpens() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		clickMenu(home, "About Us");
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The About Us dialog's content root holds the text view as its first child.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(home.getString(R.string.app_name), text.getText().toString());
	}

	@Test
	public void backOpensExitDialogWhoseHomeReturnsToModeScreen() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Exit/Home", ((TextView) exit.findViewById(R.id.textViewtitle1)).getText().toString());
		// Cancel on the Exit/Home dialog is the Home choice: it reopens the mode screen and
		// finishes Home.
		exit.findViewById(R.id.BTN_CANCEL1).performClick();
		assertEquals(MobileRechargeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
