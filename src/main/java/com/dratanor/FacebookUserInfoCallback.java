/*
 * Copies a fetched Facebook user into the registration fragment's signUpInfo and then starts the
 * profile picture download. Name, email (stored in bio), a gender flag and the birthday come from
 * the GraphUser and its map. The picture URL is built from the user id and handed to a new
 * ImageDownloadTask.
 */
package com.dratanor;

import android.os.AsyncTask;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Map;
import java.util.StringTokenizer;

final class FacebookUserInfoCallback implements LoginButton.UserInfoChangedCallback {

    FacebookUserInfoCallback(RegistrationFragment paramRegistrationFragment){
    	fragment = paramRegistrationFragment;
    }

    @Override
    public final void onUserInfoFetched(GraphUser paramGraphUser){
	    
		if (paramGraphUser != null){
			Map localMap = paramGraphUser.asMap();
			// The username is preferred and the display name is the fallback; either is cut to 25
			// characters, so a 30-character name keeps its first 25.
			fragment.signUpInfo.name = paramGraphUser.getUsername();
			if (fragment.signUpInfo.name == null)
				fragment.signUpInfo.name = paramGraphUser.getName();
			if (fragment.signUpInfo.name != null && fragment.signUpInfo.name.length() > 25)
				fragment.signUpInfo.name = fragment.signUpInfo.name.substring(0, 25);
			Object localEmailMap = localMap.get("email");
			if (localEmailMap != null)
				fragment.signUpInfo.bio = localEmailMap.toString();
			Object localGender = localMap.get("gender");
			if (localGender != null){
				// verified becomes true only for the exact string "male"; any other value sets it
				// false, and a missing one leaves it unchanged.
				if (localGender.toString().equals("male"))
					fragment.signUpInfo.verified = true;
				else
					fragment.signUpInfo.verified = false;							
			}
			String birthDate = paramGraphUser.getBirthday();
			if (birthDate != null && birthDate.length() > 0){
					// The birthday reads month/day, with the year only when the string is longer
					// than 5 characters, for example "03/14" against "03/14/1990"; a single value
					// such as "1990" is the year alone.
					StringTokenizer tokens = new StringTokenizer(birthDate, "/");
					// Each token must be numeric, or Integer.parseInt throws
					// NumberFormatException; "07/04" sets only month 7 and day 4, and birthYear
					// keeps its previous value.
					if (tokens.countTokens() == 1)
						fragment.signUpInfo.birthYear = Integer.parseInt(tokens.nextToken());
					else {
					String month = tokens.nextToken();
					fragment.signUpInfo.birthMonth = Integer.parseInt(month);
					String day = tokens.nextToken();
					fragment.signUpInfo.birthDay = Integer.parseInt(day);
					if (birthDate.length() > 5){
						String year = tokens.nextToken();
						fragment.signUpInfo.birthYear = Integer.parseInt(year);
					}
					}
			}
	        String url = "https://graph.facebook.com/" + paramGraphUser.getId() + "/picture?type=large";
		    String tag = RegistrationFragment.TAG;
		    String message = "fbLbUicc.onUserInfoFetched() :: " + url;
		    // A new download starts only when none exists or the previous one has FINISHED, so a
		    // running fetch is never started twice.
		    if (fragment.fetchTask == null || fragment.fetchTask.getStatus() == AsyncTask.Status.FINISHED){
			    fragment.progressDialog.show();
			    fragment.fetchTask = new ImageDownloadTask(fragment, fragment.getActivity());
			    fragment.fetchTask.execute(new String[]{ url });
		    }
		}
	}
		    
    final RegistrationFragment fragment;
	
}
