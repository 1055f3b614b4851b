/*
 * Lists the stored push messages and lets the user delete one after confirming, or clear them all
 * from the menu. A static list is refilled from the data source on each create and backs the
 * adapter. Every delete removes the item from that list and its row from the database, then
 * refreshes the view. The data source stays open from onCreate until onDestroy because the click
 * and menu handlers use it.
 */
package com.mobile.recharge.vodarech;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.demo.sqlite.GcmMessageDataSource;

import java.util.LinkedList;

public class GCMmessageActivity extends Activity {

	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();
	static ArrayAdapter<GcmMessage> adaptermsg;

	private GcmMessageDataSource dataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gcmlist);

		dataSource = new GcmMessageDataSource(this);
		dataSource.open();
		// Clearing first keeps a recreated screen from listing messages twice, since the list is
		// static and outlives the activity.
		notificationListmsg.clear();
		notificationListmsg.addAll(dataSource.get(null));

		ListView listView = (ListView) findViewById(R.id.msg);
		adaptermsg = new ArrayAdapter<GcmMessage>(this, R.layout.list_row, notificationListmsg) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh and filled with the title, message, sender and
				// arrival time.
				View row = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_row, parent, false);
				GcmMessage gcmMessage = getItem(position);
				((TextView) row.findViewById(R.id.titleTxt)).setText(gcmMessage.getTitle());
				((TextView) row.findViewById(R.id.messageTxt)).setText(gcmMessage.getMessage());
				((TextView) row.findViewById(R.id.senderTxt)).setText(gcmMessage.getSender());
				((TextView) row.findViewById(R.id.arrivedTime)).setText(gcmMessage.getDateTime());
				return row;
			}
		};
		listView.setAdapter(adaptermsg);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(GCMmessageActivity.this)
						.setMessage("Delete this message?")
						.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// remove returns the message just taken out of the list, so its id
								// deletes the matching row; the captured position is the one
								// clicked when the dialog opened.
								dataSource.deletemsg(notificationListmsg.remove(position).getId());
								adaptermsg.notifyDataSetChanged();
							}
						})
						.setNegativeButton("Cancel", null)
						.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.clear_inbox, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item7) {
			dataSource.deleteall();
			notificationListmsg.clear();
			adaptermsg.notifyDataSetChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes and explicitly starts the home screen rather than relying on the back stack.
		super.onBackPressed();
		finish();
		Intent inten1 = new Intent(GCMmessageActivity.this, HomeScreenActivity.class);
		startActivity(inten1);
	}
}
