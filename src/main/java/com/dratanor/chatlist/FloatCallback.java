/*
 * Callback interface that receives a single float value.
 */
package com.dratanor.chatlist;

public interface FloatCallback
{
	void onValue(float value);
}
