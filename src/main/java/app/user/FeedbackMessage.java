/*
 * Turns a feedback message into a JSON string with the keys "subject", "email" and "message";
 * subject and email are optional, while the message is required.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackMessage
{
	public final String SUBJECT = "subject";
	public final String EMAIL = "email";
	public final String messageKey = "message";
	
	private String subject;
	private String email;
	private String message;
	
	
	public FeedbackMessage(final String subject, final String email, final String message)
	{
		// The message is the one mandatory field, so a null is rejected here, at construction,
		// rather than when serializing.
		if( message == null ) {
			throw new NullPointerException("Message can't be null");
		}
		this.subject = subject;
		this.email = email;
		this.message = message;
	}


	public final String toJsonString()
	{
		String returnValue = null;
		try {
			final JSONObject jsonObj = new JSONObject();
			if( this.subject != null ) {
				jsonObj.put(SUBJECT, this.subject);
			}
			if( this.email != null ) {
				jsonObj.put(EMAIL, this.email);
			}
			jsonObj.put(messageKey, this.message);
			returnValue = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null if building the JSON failed; the exception is only printed, so callers must
		// handle a null result.
		return returnValue;
	}


}
