/*
 * Enforces the length bounds on each edit of a text field.
 */
package com.mobile.recharge.vodarech;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the length of the edited text between min and max characters. */
public class InputFilterMinMaxLength implements InputFilter {

	private final int min, max;

	public InputFilterMinMaxLength(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int kept = dest.length() - (dend - dstart);
		// Example, max 5: dest "abcd", typing "xy" at the end gives kept 4, length 6, room 1, so
		// only "x" is inserted.
		int length = kept + (end - start);
		if (length < min) {
			// Returning the replaced text undoes the edit, so a deletion that would go below min
			// is refused.
			return dest.subSequence(dstart, dend);
		}
		if (length > max) {
			int room = Math.max(max - kept, 0);
			return source.subSequence(start, start + room);
		}
		return null;
	}
}
