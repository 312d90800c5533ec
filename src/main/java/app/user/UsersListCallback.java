/*
 * Adapts the pair list from UserCache.parseUsersResponse for a caller's callback: on delivery the
 * first element of each pair, the current user object, is collected into a new list. Any other
 * status, or a null result, reaches the delegate as null with the same status, error and index.
 */
package app.user;

import android.util.Pair;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;

import java.util.ArrayList;

final class UsersListCallback
        implements ResultCallback
    {
        final UserCache userCache;
        private final ResultCallback delegate;

        UsersListCallback(UserCache usercache, ResultCallback resultcallback)
        {
            userCache = usercache;
            delegate = resultcallback;
        }

        // Unwraps the (user, previous state) pairs into plain users.
        @Override
        public void onResult(Object obj, MessageStatus messagestatus, ApiException apiexception, int i)
        {
            // The cast expects the pair list that parseUsersResponse returns.
            ArrayList arraylist = (ArrayList)obj;
            if(messagestatus == MessageStatus.DELIVERED && arraylist != null)
            {
                ArrayList arraylist1 = new ArrayList();
                for(Pair pair : (ArrayList<Pair>)arraylist)
                    arraylist1.add((UserEntity)pair.first);

                delegate.onResult(arraylist1, messagestatus, apiexception, i);
                return;
            }
            delegate.onResult(null, messagestatus, apiexception, i);
        }
    }
