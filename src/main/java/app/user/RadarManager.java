package app.user;

import app.filter.GroupCondition;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

/**
 * Keeps the users found by the last radar query.
 */
public final class RadarManager
{
    private AppFormats server;
    /**
     * Null until the first delivered radar reply; each delivered reply replaces the whole list.
     */
    ArrayList radarUsers;
    UserCache radarService;
    
    
    public RadarManager(AppFormats server, final UserCache radarService)
    {
        this.server = server;
        this.radarService = radarService;
    }


    /** sends a radar query for users around the given position */
    final public int queryRadar(final GroupCondition condition, final int maxResults, final double geoLatitude, final double geoLongitude, final ResultCallback callback)
    {
        // delivery callback acknowledgment - will store the user objects from the list
        final ResultCallback sendListener = new RadarResponseHandler(this, callback);

        // Whatever buildRequestJson returns is passed through unchanged to the caller.
        return radarService.sendUsersRequest(new RadarRequest(this, maxResults, geoLatitude, geoLongitude), condition, null, sendListener);
    }


	/**
	 * One line per user. Every element must be a UserEntity or the cast throws ClassCastException.
	 */
	@Override
	public String toString()
	{
        String rc;
        if( radarUsers == null) {
            rc = "Radar: no user in the list";          
        }else {
            rc = "radar:\n";
            for(Object obj : radarUsers) {
                final UserEntity user = (UserEntity)obj;
                rc += user.toString()+"\n";
            }
        }
		return rc;
	}
}
