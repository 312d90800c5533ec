/*
 * Holds the server-provided settings as one JSON object. The constructor restores it from shared
 * preferences, and updateProps replaces it when the server's version number changes. A change is
 * written back to preferences and triggers server.loadServerIntervals. getLong and getString read
 * single keys, falling back when no settings are held. The initialized flag is set by any
 * updateProps call, whether or not anything changed.
 */
package app.user;

import android.content.SharedPreferences;
import android.os.Build;

import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Server-provided settings, persisted in shared preferences.
 */
public final class ServerSettings implements LiveUpdateHost
{
	boolean initialized;
	private final SharedPreferences prefs;
	private final AppFormats server;
	JSONObject props;
	
	
	protected ServerSettings(final SharedPreferences prefs, final AppFormats server)
	{
		this.prefs = prefs;
		this.server = server;

        //restore last state
        final String serialized = this.prefs.getString("ss_props", null);
        // A stored string that fails to parse leaves props null, the same as when nothing is
        // stored.
        if( serialized != null ) {
            try {
                this.props = new JSONObject(serialized);
            } catch (JSONException e) {
                final String errorMsg = "ServerSettings.restoreSelf(): cannot de-serialize props";
                LrBackendLog.logMessage(errorMsg);
            }
        }else {
            this.props = null;
        }
	}
	
	
	protected final void updateProps(final JSONObject freshProps) throws JSONException
	{
		// mark ss as initialized even if settings did not change
		initialized = true; 
		
		boolean valueChanged = false;
		// Settings that appear or disappear always count as a change; when both sides exist, only
		// the integer "v" decides, so new content under an unchanged version is ignored. Example:
		// stored v=3 and fresh v=3 keep the old object, while fresh v=4 replaces it.
		if( freshProps == null && props != null || freshProps != null && props == null ) {
			valueChanged = true;
		}
		else if( freshProps != null && props != null ) { 
			// getInt throws JSONException if either object lacks "v"; props is then left as it was
			// and the exception reaches the caller.
			final int origVersion = props.getInt("v");
			final int currentVersion = freshProps.getInt("v");
			if( origVersion != currentVersion ) {
				valueChanged = true;
			}
		}		
		if( valueChanged ) {
			this.props = freshProps;
			LrBackendLog.checkDebugThree();
			synchronized(this.prefs)
	        {
	            SharedPreferences.Editor editor = prefs.edit();
	            // Storing a null string removes the key, so the next construction restores props
	            // as null.
	            String newValue = props != null ? this.props.toString() : null ;
	            editor.putString("ss_props", newValue);
	            if (Build.VERSION.SDK_INT >= 9) {
	                editor.apply(); //introduced in API level 9
	            } else {
	                editor.commit();
	            }
	        }

            server.loadServerIntervals();
		}
		
	}

	
	protected final long getLong(final String key, final long defaultVal)
	{
		long returnVal = defaultVal;
		if( this.props != null ) {
			// optLong keeps defaultVal when the key is absent or its value cannot be read as a
			// number.
			returnVal = this.props.optLong(key, returnVal);
		}
		return returnVal;
	}
    
    
    protected final String getString(final String key)
	{
		String returnVal = null;
		if( this.props != null ) {
			// An absent key gives null; a non-string value comes back in its string form.
			returnVal = this.props.optString(key, returnVal);
		}
		return returnVal;
	}   
}
