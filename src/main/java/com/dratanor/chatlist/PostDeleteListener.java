/*
 * A holder calls this with the post whose delete control was tapped.
 */
package com.dratanor.chatlist;

import app.model.ChatMessage;

public interface PostDeleteListener
{
	void onDelete(ChatMessage post);
}
