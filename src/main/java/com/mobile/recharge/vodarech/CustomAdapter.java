/*
 * Feeds a spinner rows built from one layout. Each row shows the text from the values array and,
 * when an image array is given, the image at the same position.
 */
package com.mobile.recharge.vodarech;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** Spinner rows of a name and its image; with no images only the names show. */
public class CustomAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final int layout;
	private final String[] values;
	/**
	 * Null means text-only rows; otherwise it must be at least as long as values, since getView
	 * indexes both by position.
	 */
	private final Integer[] images;

	public CustomAdapter(Context context, int layout, String[] values, Integer[] images) {
		super(context, layout, values);
		this.context = context;
		this.layout = layout;
		this.values = values;
		this.images = images;
	}

	/**
	 * The open drop-down list uses the same row as the closed spinner.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; convertView is never reused.
		View row = inflater.inflate(layout, parent, false);

		TextView textView = (TextView) row.findViewById(R.id.spinnerTarget);
		textView.setText(values[position]);

		ImageView imageView = (ImageView) row.findViewById(R.id.imageView11);
		if (images != null) {
			imageView.setImageResource(images[position]);
		} else {
			// GONE rather than INVISIBLE, so the hidden image takes no space.
			imageView.setVisibility(View.GONE);
		}
		return row;
	}
}
