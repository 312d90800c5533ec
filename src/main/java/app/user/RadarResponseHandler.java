/*
 * Receives a radar query's result as a list of user pairs, keeps the first user of each pair,
 * stores that list in the owning RadarManager and forwards it to the caller's callback.
 */
package app.user;

import android.util.Pair;

import app.model.MessageStatus;
import app.model.ApiException;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

final class RadarResponseHandler implements ResultCallback
{
    final RadarManager radar;
    private final ResultCallback callback;
    
    RadarResponseHandler(final RadarManager owner, final ResultCallback callback)
    {
        this.radar = owner;
        this.callback = callback;
    }
    
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, MessageStatus status, ApiException exception, int attemptCount)
	{
		// The result is cast unchecked; anything other than a list of pairs fails with
		// ClassCastException, either here or in the loop.
		final ArrayList<Pair<UserEntity, UserEntity>> response = (ArrayList<Pair<UserEntity, UserEntity>>)result;
        ArrayList<UserEntity> entitiesResult = null;  
		// Only a delivered, non-null response replaces radarUsers; for any other status the
		// callback gets null and the previous list is kept.
		if( status == MessageStatus.DELIVERED && response != null) {
            entitiesResult = new ArrayList<UserEntity>();
            for(Pair<UserEntity, UserEntity> pair : response) {
                entitiesResult.add(pair.first);
                radar.radarService.getUser(pair.first.getCreatedTime());
            }
            radar.radarUsers = entitiesResult;
		}
        // The callback runs for every status and receives the status, exception and attempt count
        // unchanged.
        callback.onResult(entitiesResult, status, exception, attemptCount);
	}

	
}
