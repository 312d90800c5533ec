/*
 * Parses the reply to a push-service registration: it takes the "pushServiceRegister" object, lets
 * AppFormats.checkErrorCode inspect it for an error and returns the object itself.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseHandler implements ChatResponseCallback
{
    final PushServiceController owner;

    RegisterResponseHandler(final PushServiceController owner)
    {
        this.owner = owner;
    }

	@Override
	public Object parse(final JSONObject rawResponse, final ServerResponse responseHeader) throws ApiError, JSONException
	{
		final JSONObject result = rawResponse.getJSONObject("pushServiceRegister");
		AppFormats.checkErrorCode(result);
		return result;
	}

	@Override
	public void onDelivered()
	{
		
	}

}
