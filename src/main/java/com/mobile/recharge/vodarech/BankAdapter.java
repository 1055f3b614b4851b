package com.mobile.recharge.vodarech;

import android.content.Context;

/** Spinner rows of bank names only. */
public class BankAdapter extends CustomAdapter {

	public BankAdapter(Context context, int layout, String[] values) {
		super(context, layout, values, null);
	}
}
