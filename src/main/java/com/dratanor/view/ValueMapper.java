package com.dratanor.view;

/**
 * Turns a RangeSeekBar position into a value of the number type of its range.
 */
enum ValueMapper {
	INTEGER;

	static ValueMapper of(Number sample) {
		if (sample instanceof Integer) {
			return INTEGER;
		}
		// Any other number type is rejected. A null sample throws NullPointerException here.
		throw new IllegalArgumentException("Number class '" + sample.getClass().getName() + "' is not supported");
	}

	Number map(double value) {
		// The cast truncates toward zero: 4.9 gives 4, -4.9 gives -4.
		return Integer.valueOf((int) value);
	}
}
