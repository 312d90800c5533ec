/*
 * Keeps the current push-service registration object and persists it in shared preferences as a
 * class name plus serialized content. The constructor restores the saved object and attaches the
 * client-info listener to it. register saves the pending object first, then sends a
 * "pushServiceRegister" request with a RegisterSendListener, which saves the object again once the
 * request is delivered. A RegisterResponseHandler checks the reply's error code. unregister clears
 * both the field and the stored entry, but only for the object currently held.
 */
package app.user;

import android.content.SharedPreferences;
import android.os.Build;

import app.model.Registrable;
import app.model.Registry;
import app.push.GcmRegistration;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push service registration or un-registration.
 */
public final class PushServiceController implements LiveUpdateHost, Registry
{
    private AppFormats server;
    private final SharedPreferences prefs;
    private LiveUpdateBO clientInfo;
    PostDraft bizObject;
    
    
    public PushServiceController(AppFormats server, SharedPreferences prefs, LiveUpdateBO clientInfo)
    {
        this.server = server;
        this.prefs = prefs;
        this.clientInfo = clientInfo;
        bizObject = loadBizObject();
        if( bizObject != null ) {
            bizObject.addListener(clientInfo);
        }
    }


	@Override
	public final void register(final Registrable object)
	{
        // null is not an instance of PostDraft, so a null argument also throws here.
        if( object instanceof PostDraft == false ) {
            throw new IllegalArgumentException("Use PushServiceBizObject from the BO!");
        }

		bizObject = (PostDraft)object;
        if( bizObject != null ) {
            bizObject.addListener(clientInfo);
        }

        // persist the 'to be registered' state
        saveBizObject(bizObject);
		
		// copy the BO data into the request
        final PostDraft pushEntity = bizObject;
		final JSONObject request = new JSONObject(); 
        try {
			// If put throws, the exception is only printed and the request is still sent, without
			// the registration payload.
			request.put("pushServiceRegister", pushEntity.toEditJson());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		

		// delivery callback acknowledgment - will clear 'to be' state if so
		final RegisterSendListener sendListener = new RegisterSendListener(this, pushEntity);
		
		// response handler - checks and returns the registration result
		final RegisterResponseHandler httpResponseHandler = new RegisterResponseHandler(this);
		
		// Send the request
		server.sendRequest(request, sendListener, httpResponseHandler);
		
	}


	@Override
	public final Registrable getRegistrable()
	{
		return bizObject;
	}


    private PostDraft loadBizObject()
    {
        // The stored class name decides which type to rebuild; only GcmRegistration is recognised,
        // so a missing key or any other name yields null.
        final String clazzName = prefs.getString("pushservice_type", null);
        final String bizObjectSerialized = prefs.getString("pushservice_content", null);

        if( GcmRegistration.class.getName().equals(clazzName) ) {
            PostDraft bo = new GcmRegistration();
            try {
                // setText rebuilds the object from the stored content; any exception is logged and
                // the method falls through to return null.
                bo.setText(bizObjectSerialized);
                return bo;
            } catch(Exception e) {
                final String msg = "Cannot deserialize GCMPushServiceBizObject";
                LrBackendLog.logError(msg, e);
            }
        }
        return null;
    }


    /**
     * Passing null removes both keys; otherwise it writes the class name and the toPostJson form,
     * which loadBizObject later reads back.
     */
    void saveBizObject(final PostDraft registrable)
    {
        final SharedPreferences.Editor editor = prefs.edit();
        if( registrable == null ) {
            editor.remove("pushservice_type");
            editor.remove("pushservice_content");
            
        }else {
            final String clazzName = registrable.getClass().getName();
            final String rawContent = registrable.toPostJson().toString();
            editor.putString("pushservice_type", clazzName);
            editor.putString("pushservice_content", rawContent);
        }
        // apply writes to disk asynchronously; commit, used below API level 9, writes
        // synchronously.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply(); //introduced in API level 9
        } else {
            editor.commit();
        }
    }


    @Override
    final public void unregister(final Registrable object)
    {
        // This compares identity, so an equal but distinct object leaves the stored registration
        // untouched.
        if( bizObject != object ) {
            // only the current registration can be removed
            return;
        }

        bizObject = null;
        saveBizObject(null);
    }
}
