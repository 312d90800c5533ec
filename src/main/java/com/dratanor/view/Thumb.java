/*
 * Identifies which of the range seek bar's two thumbs is being pressed.
 */
package com.dratanor.view;

enum Thumb {
	MIN, MAX
};
