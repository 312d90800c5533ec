package app.core.shared.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support form entry (reason, sender and text), sent as the text of a message to the support
 * member.
 */
public final class SupportRequest {

	private final String category;
	private final String subject;
	private final String message;

	public SupportRequest(String category, String subject, String message) {
		this.category = category;
		this.subject = subject;
		this.message = message;
	}

	public final String serialize() {
		JSONObject json = new JSONObject();
		try {
			json.put("category", category);
			json.put("subject", subject);
			json.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
