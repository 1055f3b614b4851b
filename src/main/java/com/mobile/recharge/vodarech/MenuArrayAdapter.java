/*
 * Fills grid rows from parallel arrays of labels and image resource ids. getView inflates a new
 * gridview_row for every position without reusing convertView, and sets the label from
 * values[position]. An empty gate shows the image at the same index; any other gate hides the
 * image and enlarges the text.
 */
package com.mobile.recharge.vodarech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] values;
	private final Integer[] valuesimages;
	private final String gate;

	public MenuArrayAdapter(Context context, String[] values,
			Integer[] mThumbIdsfinal, String gate) {
		super(context, R.layout.gridview_row, values);
		this.context = context;
		this.values = values;
		this.valuesimages = mThumbIdsfinal;
		this.gate = gate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 2. Get rowView from inflater

		View rowView = inflater.inflate(R.layout.gridview_row, parent, false);

		// 3. Get textView from rowView
		TextView textView = (TextView) rowView
				.findViewById(R.id.textViewgrid);

		ImageView imageview = (ImageView) rowView
				.findViewById(R.id.imageViewrecharge);


		textView.setText(values[position]);

		// With an empty gate, valuesimages must be at least as long as values, because it is
		// indexed by the same position.
		if (gate.equalsIgnoreCase("")) {

			imageview.setImageResource(valuesimages[position]);

		} else {

			imageview.setVisibility(View.GONE);
			
			textView.setTextSize(18);
		}

		return rowView;
	}

}
