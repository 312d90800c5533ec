/*
 * Parses the reply to a quick-send request: it takes the "sendQuick" object, passes it to the
 * client's handleQuickResponse and returns that same client as the parse result.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class SendQuickHandler implements ChatResponseCallback
{
	final ExtendedUser client;
	
	SendQuickHandler(final ExtendedUser client)
	{
		this.client = client;
	}
    
	@Override
	public Object parse(final JSONObject rawResponse, final ServerResponse responseHeader) throws ApiError, JSONException
	{
		final JSONObject result = rawResponse.getJSONObject("sendQuick");
		client.handleQuickResponse(result);
		return this.client;
	}

	@Override
	public void onDelivered()
	{
		
	}

}
