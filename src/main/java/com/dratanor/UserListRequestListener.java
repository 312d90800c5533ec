/*
 * Handles each radar query result for MeetUpFragment. From a delivered list it picks up to four
 * users at random and posts them to ActivityUserRunnable. Every remaining user is registered in
 * userMap and gets an image request, whose result goes to the fragment's ImageLoadListener. Other
 * statuses and a null list are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.shape.RoundRectShape;

import java.util.ArrayList;
import java.util.Random;

final class UserListRequestListener implements ResultCallback {
	final MeetUpFragment fragment;

	UserListRequestListener(MeetUpFragment mf) {
        this.fragment = mf;
    }

	@Override
	public final void onResult(Object data, MessageStatus status,
            ApiException exception, int resultCode) {
		@SuppressWarnings("unchecked")
		ArrayList<UserEntity> users = (ArrayList<UserEntity>) data;

		if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
			if (users != null) {
				// ArrayList.clone() gives a shallow copy, so removing picked users leaves the
				// caller's list unchanged.
				ArrayList<UserEntity> userCopy = (ArrayList<UserEntity>) users.clone();
				ArrayList<UserEntity> activityUsers = new ArrayList<UserEntity>();
				// Example: 10 results give 4 picked users and image requests for the other 6. With
				// 3 results, all 3 are picked and no image is requested.
				int activityUserCount = Math.min(this.fragment.manImages.length, userCopy.size());
				Random r = new Random();

				int index;

				for (int i = 0; i < activityUserCount; ++i) {
					// Each pick is removed right away, so no user is picked twice and no picked
					// user gets an image request.
					index = r.nextInt(userCopy.size());
					activityUsers.add((UserEntity) userCopy.get(index));
					userCopy.remove(index);
				}

				// Each of the two queries posts its own runnable, so whichever runs last sets the
				// session user.
				this.fragment.getHandler().post(new ActivityUserRunnable(this, activityUsers));

				// Asynchronously request user images
				for (UserEntity user : userCopy) {
					// Registered before getImageAsync, so that showUserImage can find the user when
					// the image arrives.
					this.fragment.userMap.put(user.getDescription(), user);
					// The description string doubles as the image URI, which ImageLoadListener
					// hands back as the userMap key. Images are requested imageSize square, with a
					// RoundRectShape built from cornerRatio.
					this.fragment.getDispatcher().getImageAsync(

							user.getDescription(),
							this.fragment.imageSize,
							this.fragment.imageSize,
							new RoundRectShape(this.fragment.cornerRatio), this.fragment.imageLoadListener);
				}
			}
		}
	}
}
