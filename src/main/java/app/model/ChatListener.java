/*
 * Listener with a single callback, onChatMessage, receiving one ChatMessage per call.
 */
package app.model;

public abstract interface ChatListener
{
    public abstract void onChatMessage(ChatMessage message);
}
