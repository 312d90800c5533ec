/*
 * Keeps server-wide integer statistics as a JSON object, with groups under "globs" and each value
 * holding an "int_val"; it is restored from and saved to shared preferences under "ssg_props".
 * buildRefreshRequest produces a "getServerGlobals" request once the chosen refresh period has
 * passed. updateGlobals takes the reply, compares it with what is held and, on a change, replaces
 * it, persists it and notifies listeners. Listeners may be held directly or through weak
 * references, and collected weak entries are pruned during notification and registration. Copies
 * made by clone() share the same props object and are marked cloned, so updateGlobals,
 * notifyListeners and a due buildRefreshRequest throw IllegalStateException on them.
 */
package app.user;

import app.model.Stats;
import app.model.StatType;
import app.model.StatsListener;
import app.net.ApiError;
import app.user.util.ImageListUtils;
import app.util.LiveUpdateHost;

import android.content.SharedPreferences;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server-wide integer globals, persisted in shared preferences.
 * Copies made by clone() are read-only.
 */
public final class ServerSystemGlobals implements LiveUpdateHost, Stats, Cloneable
{
	private JSONObject props;
	private boolean cloned;
	private long lastUpdate;
	private final ArrayList<Object> listeners = new ArrayList<Object>(4);
	private final SharedPreferences prefs;
	

	@Override
	public Object clone()
	{
		return copy();
	}
	
	
	/**
	 * Used only by copy(); prefs stays null, so a copy has no storage of its own.
	 */
	private ServerSystemGlobals()
	{
		this.prefs = null;
	}
	
	
	protected ServerSystemGlobals(final SharedPreferences prefs)
	{
		this.prefs = prefs;
		//restore last state
		restoreProps(this.prefs);
	}


	/**
	 * Builds the request for fresh globals when the refresh period has passed
	 * (period 0: five minutes, period 1: twelve hours).
	 * @return the request, or null if no refresh is due
	 */
	protected final JSONObject buildRefreshRequest(final int period)
	{
		long currentInterval = System.currentTimeMillis();
		// lastUpdate starts at 0, so the first call after construction is due. Example: with
		// period 0 and the last update ten minutes ago, 600000 ms exceeds 300000 and a request is
		// built; period 1 needs more than 43200000 ms, and any other period value never builds a
		// request.
		if( period == 0 && currentInterval - lastUpdate > 300000L
			|| period == 1 && currentInterval - lastUpdate > 43200000L )
		{
			try {
				if( this.cloned ) {
		            throw new IllegalStateException("This is a cloned object, it can't be used to make requests to the server.");
		        }
				final JSONObject globalsGetReq = new JSONObject();
				globalsGetReq.put("getServerGlobals", 1);
				return globalsGetReq;
			}catch( final JSONException e){
			}
		}
		return null;
	}

	
	protected final synchronized void updateGlobals(JSONObject response) throws ApiError, JSONException
	{
		if( this.cloned ) {
            throw new IllegalStateException("This is a cloned object, it can't be used to get requests from the server.");
        }
        // The timestamp is set before the error check, so a failed reply still postpones the next
        // refresh.
        lastUpdate = System.currentTimeMillis(); 
        
        AppFormats.checkErrorCode(response);
        // The "processed" flag is added to the reply itself, so it stays in props and in the
        // persisted copy if the reply is accepted.
        response.put("processed", true);
		// compare the group counts first, then every value
		String objName  = "globs";
        boolean changed = false;
		// Appearing or disappearing globals count as a change; when both sides exist, the group
		// counts are compared first, then every incoming value is looked up in the old props.
		if( response != null && this.props == null || response == null && this.props != null ) {
			changed = true;
		}
		else if( response != null && this.props != null ) {
			final JSONObject origSet = this.props.getJSONObject(objName);
			final JSONObject changedSet = response.getJSONObject(objName);
			if( origSet.length() != changedSet.length() ) {
				changed = true;
			}else {
				// collection sizes are ok, now only direct comparison is done
				final Iterator<?> iter = changedSet.keys();
				while( iter.hasNext() ) {
					final String group = (String)iter.next();
					final JSONObject groupSet = changedSet.getJSONObject(group);
					final Iterator<?> groupIter = groupSet.keys();
					while( groupIter.hasNext() ) {
						final String name = (String)groupIter.next();
						final JSONObject valueSet = groupSet.getJSONObject(name);
						final Integer oldVal = getIntProperty(group, name);
						final int newVal = valueSet.getInt("int_val");
						if( !ImageListUtils.areEqual(oldVal, newVal) ) {
							changed = true;
							// The break leaves only the inner loop; the outer loop keeps scanning,
							// but changed stays true.
							break;
						}
					}
				}
			}
		}
		
		if( changed ) {
			copy();
			this.props = response;
			LrBackendLog.checkDebugThree();
			synchronized(this.prefs)
	        {
	            SharedPreferences.Editor editor = this.prefs.edit();
	            final String newValue = this.props != null ? this.props.toString() : null ;
	            editor.putString("ssg_props", newValue);
	            if (Build.VERSION.SDK_INT >= 9) {
	                editor.apply(); //introduced in API level 9
	            } else {
	                editor.commit();
	            }
	        }
			// Listeners are notified only after the new props are stored, so a listener calling
			// getStat sees the new values.
			notifyListeners();
		}
	}
	
	
	private ServerSystemGlobals copy()
	{
		ServerSystemGlobals copyInstance = new ServerSystemGlobals();
		copyInstance.cloned = true;
		copyInstance.props = this.props;
		copyInstance.lastUpdate = this.lastUpdate;
		return copyInstance;
	}
	
	
	private synchronized void restoreProps(final SharedPreferences prefs)
	{
        // If the stored string does not parse, props is left as it was, which is null for a new
        // instance, and the error is only logged.
        final String serialized = prefs.getString("ssg_props", null);
        if( serialized != null ) {
            try {
                props = new JSONObject(serialized);
            } catch (JSONException e) {
                final String errorMsg = "ServerSystemGlobals.restoreSelf(): cannot de-serialize props";
                LrBackendLog.logMessage(errorMsg);
            }
        }else {
            props = null;
        }
		
	}


	@Override
	public final Integer getStat(final StatType stat)
	{
		return getIntProperty(stat.getGroup(), stat.getName());
	}
	
	
	/**
	 * Reads props.globs.<group>.<name>.int_val. getJSONObject throws instead of returning null, so
	 * a missing level ends in the logged JSONException and a null result.
	 */
	private synchronized Integer getIntProperty(final String group, final String name)
	{
		Integer value = null;
		if( this.props != null ) {
			try {
				JSONObject globalsJson = this.props.getJSONObject("globs");
				if( globalsJson != null ) {
					JSONObject valueSet = globalsJson.getJSONObject(group);
					if( valueSet != null ) {
						JSONObject valueJson = valueSet.getJSONObject(name);
						if( valueJson != null ) {
							value = valueJson.getInt("int_val");
						}
					}
				}
			} catch (JSONException e) {
				LrBackendLog.logError("ServerSystemGlobals.getIntProperty parsing error ", e);
			}
		}
		return value;
	}
	

	private synchronized void notifyListeners()
	{
		if( this.cloned ) {
            throw new IllegalStateException("This is a cloned object, it can't be used notify.");
        }
        Iterator<Object> iter = this.listeners.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			// A weak entry whose referent was collected is removed through the iterator, which
			// avoids modifying the list while iterating over it.
			if( obj instanceof WeakReference ) {
				obj = ((WeakReference<?>)obj).get();
				if( obj == null ) {
					// drop collected references
					iter.remove();
				}
			}
			// Entries that are neither listeners nor live references to listeners are skipped.
			if( obj instanceof StatsListener ) {
				((StatsListener)obj).onStatsChanged();
			}
		}
	}

	
	@Override
	public final void addStatsListener(final StatsListener listener)
	{
		// A null listener is ignored.
		if( listener == null ) {
            return;
        }
        // allow only distinct entries; a weak entry for the listener is replaced by a strong one
        ArrayList<Object> coll = this.listeners;
		boolean filled = false;
		// Dead weak entries are removed; a weak entry for the same listener is removed so that the
		// listener is re-added strongly; a strong entry already present leaves the list unchanged.
		// Example: [weak(L)] followed by addStatsListener(L) ends as [L].
		Iterator<Object> iter = coll.iterator();
		while( iter.hasNext() ) {
			Object obj = iter.next();
			if( obj instanceof WeakReference ) {
				obj = ((WeakReference<?>)obj).get();
				if( obj == null ) {
					iter.remove();
					continue;
				}
				if( obj == listener ) {
					iter.remove();
					break;
				}
			}
			else if( obj == listener ) {
				filled = true;
				break;
			}
		}
		
		if( !filled ) { 
			coll.add(listener);
		}
	}


	@Override
	public final void removeStatsListener(StatsListener listener)
	{
		ImageListUtils.removeFromList(listener, this.listeners);
	}
	
	
	
}
