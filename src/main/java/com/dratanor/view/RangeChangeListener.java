package com.dratanor.view;

/**
 * Told the values a RangeSeekBar's two thumbs select.
 */
public interface RangeChangeListener {

	/**
	 * Receives both thumb values whenever either moves.
	 */
	void onRangeSeekBarValuesChanged(Integer minValue, Integer maxValue);
}
