/*
 * Edits the list of gateway numbers, kept as one comma-joined preference string. Add opens an
 * empty number dialog, update opens it with the checked row's number, and remove drops the checked
 * number. Every change is written back at once and the list is redrawn from the new array.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GatewaySettingsActivity extends Activity {

	private ListView lvgatway;
	private String[] numbers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gatwaysettings);

		lvgatway = (ListView) findViewById(R.id.lvgatway);
		String val = PreferenceManager.getDefaultSharedPreferences(this).getString("all_gatewaynumbers", "");
		// split on an empty string yields one empty element, so the empty case is handled apart to
		// give a list with no rows.
		numbers = val.equals("") ? new String[0] : val.split(",");
		showNumbers();

		findViewById(R.id.btngsadd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numberDialog("", -1);
			}
		});
		findViewById(R.id.btngsupdate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int selected = selected();
				// Update and remove do nothing beyond the toast when no row is checked.
				if (selected != ListView.INVALID_POSITION) numberDialog(numbers[selected], selected);
			}
		});
		findViewById(R.id.btngsremove).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int selected = selected();
				// Removal goes by value, not by position, through removeElements.
				if (selected != ListView.INVALID_POSITION)
					saveNumbers(HomeScreenActivity.removeElements(numbers, numbers[selected]));
			}
		});
	}

	/** The checked row, or INVALID_POSITION after asking for one. */
	private int selected() {
		int selected = lvgatway.getCheckedItemPosition();
		if (selected == ListView.INVALID_POSITION) {
			Toast.makeText(this, "Select a gateway number.", Toast.LENGTH_SHORT).show();
		}
		return selected;
	}

	/** Asks for a number; position -1 adds it, else it replaces the number at position. */
	private void numberDialog(String number, final int position) {
		final EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setText(number);
		new AlertDialog.Builder(this)
				.setTitle(R.string.gatewaynumber)
				.setView(editText)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String value = editText.getText().toString().trim();
						// Blank input after trimming leaves the numbers unchanged.
						if (value.length() > 0) {
							// Arrays.asList is fixed-size, so it is copied into an ArrayList
							// before add. Example: numbers {"111","222"} with position 1 and "333"
							// give {"111","333"}; position -1 gives {"111","222","333"}.
							List<String> list = new ArrayList<String>(Arrays.asList(numbers));
							if (position < 0) {
								list.add(value);
							} else {
								list.set(position, value);
							}
							saveNumbers(list.toArray(new String[list.size()]));
						}
					}
				})
				.setNegativeButton(R.string.btn_cancel, null)
				.show();
	}

	private void saveNumbers(String[] values) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("all_gatewaynumbers", AppUtils.arrayToString(values));
		// commit writes synchronously, so the preference is stored before the list is redrawn.
		editor.commit();
		numbers = values;
		showNumbers();
	}

	private void showNumbers() {
		lvgatway.setAdapter(new ArrayAdapter<String>(this, R.layout.gatwayrow, numbers));
		// Clearing choices after each redraw means a checked position from before a change never
		// points at a shifted row.
		lvgatway.clearChoices();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent inten1 = new Intent(GatewaySettingsActivity.this, HomeScreenActivity.class);
		startActivity(inten1);
	}
}
