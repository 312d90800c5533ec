/*
 * Collects new posts, pictures and chat messages into a batch and, when flushBatch is called,
 * shows the batch as a toast if the GUI is visible or as a system notification if not. Callers
 * fill the batch through the setters and then flush. processBatch decides whether the batch is
 * ready, which text to show, and which screen id and user id the notification carries. When a lone
 * sender's name or description is still empty, the same batch is retried on the handler after two
 * seconds, at most twice. Notifications with an image URL are posted only after the dispatcher
 * loads the large icon; after destroy, the setters, flushBatch and processBatch return without
 * effect.
 */
package com.dratanor.control;

import app.model.ChatMessage;
import app.model.Message;
import app.model.Notification2;
import app.model.TextMessage;
import app.model.UserEntity;
import app.user.AppFormats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dratanor.BackgroundService;
import com.dratanor.DrawableRes;
import com.dratanor.StringRes;
import com.dratanor.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

public class ChatNotifier {
	private static final String TAG = ChatNotifier.class.getName();
	/**
	 * When true, processBatch shows a toast instead of posting a system notification.
	 */
	private boolean guiVisible;
	/**
	 * Set once by destroy; after that, the setters, flushBatch and processBatch return early.
	 */
	private boolean destroyed = false;
	Handler handler;
	private AppFormats dispatcher;
	private BackgroundService service;
	NotificationManager notificationManager;
	/**
	 * Large-icon size in pixels, taken from the platform dimensions and passed to the dispatcher
	 * so that loaded sender images are requested at notification size.
	 */
	private int largeIconWidth;
	private int largeIconHeight;
	/**
	 * The batch the setters are filling; flushBatch swaps in a fresh one whenever processBatch
	 * returns true.
	 */
	private NotificationBatch batch;

	public ChatNotifier(BackgroundService service, Handler handler,
			AppFormats dispatcher) {
		this.handler = handler;
		this.dispatcher = dispatcher;
		this.service = service;

		this.notificationManager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = service.getResources();
		largeIconWidth = Math.round(res
				.getDimension(android.R.dimen.notification_large_icon_width));
		largeIconHeight = Math
				.round(res
						.getDimension(android.R.dimen.notification_large_icon_height));

		batch = new NotificationBatch(this);
		pendingRetries = new Vector();
	}

	final public void setGuiVisible2(boolean visible) {
		if(!destroyed){
			this.guiVisible = visible;
		}
	}

	/**
	 * Sets the new posts to report on the next flush.
	 */
	public final void setNewPosts(ArrayList postMessages) {
		
		// Replaces any post list set earlier for this batch rather than appending to it.
		if(!destroyed)
			this.batch.postMessages = postMessages;
		
	}

	/**
	 * Sets the new pictures to report on the next flush.
	 */
	public final void setNewPictures(ArrayList pictureMessages) {
		
		if(!destroyed)
			this.batch.pictureMessages = pictureMessages;
		
	}

	/**
	 * Sets the new chat messages to report on the next flush. Only text
	 * messages are kept.
	 */
	public final void setNewChats(ArrayList chatMessages) {
		if(!destroyed){
			
			ArrayList textMessages = new ArrayList(chatMessages.size());
	
			// The unchecked cast assumes every element is a Message.
			for (Message chat:(ArrayList<Message>)chatMessages) {
				if (chat instanceof TextMessage) {
					textMessages.add((TextMessage) chat);
				}
			}
	
			// If no text messages remain, the batch keeps the chat list it already had instead of
			// becoming empty.
			if (textMessages.size() > 0) {
				this.batch.chatMessages = textMessages;
			}
			
		}
	}

	/**
	 * Fires notifications for the current batch and starts a new batch once
	 * the current one has been handled.
	 */
	public final void flushBatch() {
		
		if(destroyed)
			return;
		
		// A false result means there was nothing to notify, so the same batch object stays in
		// place for later setters.
		if (processBatch(this.batch)) {
			this.batch = new NotificationBatch(this);
		}
	}

	/**
	 * Action code for missing sender data; 1 means ready and 2 means nothing to notify.
	 */
	private static final int NOT_READY = 3;

	/**
	 * Retries scheduled on the handler that have not yet run; each PendingRetry removes itself
	 * when it runs, and destroy clears the list.
	 */
	volatile Vector pendingRetries;

	public final boolean processBatch(NotificationBatch batch) {
		
		// A PendingRetry that fires after destroy stops here.
		if(destroyed)
			return true;
		
		int action;

		/*
		 * Check first if we can fire a new notification to user immediately, or
		 * it should be retried once the sender's name and image are known.
		 */
		if (batch.postMessages != null && batch.postMessages.size() == 1
				&& batch.pictureMessages == null && batch.chatMessages == null) {

			// A single post with no other content is ready only when its sender exists and has
			// both a non-empty name and a non-empty description; otherwise it is NOT_READY.
			UserEntity sender = ((ChatMessage) batch.postMessages.get(0))
					.getSender();
			if (sender == null) {
				action = NOT_READY;
			} else {
				String name = sender.getName();
				action = (name == null || name.length() == 0) ? NOT_READY : 1;
				String comment = sender.getDescription();
				if (comment == null || comment.length() == 0)
					action = NOT_READY;
			}

		} else if (batch.pictureMessages != null
				&& batch.pictureMessages.size() == 1
				&& batch.postMessages == null && batch.chatMessages == null) {

			// Same readiness test for a single picture with no other content.
			UserEntity sender = ((Notification2) batch.pictureMessages.get(0))
					.getSender();
			if (sender == null) {
				action = NOT_READY;
			} else {
				String name = sender.getName();
				action = (name == null || name.length() == 0) ? NOT_READY : 1;
				String comment = sender.getDescription();
				if (comment == null || comment.length() == 0)
					action = NOT_READY;
			}

		} else if (batch.chatMessages != null
				&& batch.chatMessages.size() == 1 && batch.postMessages == null
				&& batch.pictureMessages == null) {

			// Same readiness test for a single text chat.
			UserEntity sender = ((TextMessage) batch.chatMessages.get(0))
					.getSender();
			if (sender == null) {
				action = NOT_READY;
			} else {
				String name = sender.getName();
				action = (name == null || name.length() == 0) ? NOT_READY : 1;
				String comment = sender.getDescription();
				if (comment == null || comment.length() == 0)
					action = NOT_READY;
			}

		} else if (batch.chatMessages != null && batch.postMessages == null
				&& batch.pictureMessages == null
				&& allSameConversation(batch.chatMessages)) {

			// Several chats whose senders share one getCreatedTime value are judged by the first
			// chat's sender only.
			UserEntity sender = ((TextMessage) batch.chatMessages.get(0))
					.getSender();
			if (sender == null) {
				action = NOT_READY;
			} else {
				String name = sender.getName();
				action = (name == null || name.length() == 0) ? NOT_READY : 1;
				String comment = sender.getDescription();
				if (comment == null || comment.length() == 0)
					action = NOT_READY;
			}

		} else if (batch.chatMessages != null || batch.postMessages != null
				|| batch.pictureMessages != null) {

			// Everything else with content, such as several posts, several pictures, mixed kinds,
			// or chats from different senders, is summarised without sender details, so it is
			// ready at once.
			action = 1;

		} else {

			// Nothing to notify about.
			action = 2;

		}

		/*
		 * All data is available: pick the notification type and its details.
		 */
		if (action == 1) {
			// These branches test the batch in the same order as the readiness checks above, so
			// each batch lands in the case that was checked.
			if (batch.postMessages != null && batch.postMessages.size() == 1
					&& batch.pictureMessages == null && batch.chatMessages == null) {
				
				ChatMessage chat = (ChatMessage) batch.postMessages.get(0);
				UserEntity sender = chat.getSender();
				String senderName = ((sender.getName() != null) ? sender
						.getName() : "");

				String content = chat.getText();

				if (batch.controller.guiVisible) {
					StringBuilder toast = new StringBuilder(senderName
							.length()
							+ content.length()
							+ 3)
							.append(
									batch.controller.service
											.getString(StringRes.notification_toast_a_post_from))
							.append(' ')
							.append(senderName)
							.append(':')
							.append(' ')
							.append(content);

					showToast(batch.controller, toast.toString());
					
				} else {
					// The sender's description is passed as the image URL, so the notification
					// waits for that image to load as its large icon.
					queueNotification(batch.controller, senderName, content,
							sender.getDescription());
				}

			} else if (batch.pictureMessages != null
					&& batch.pictureMessages.size() == 1
					&& batch.postMessages == null && batch.chatMessages == null) {

				Notification2 message = (Notification2) batch.pictureMessages.get(0);
				UserEntity user = message.getSender();
				String senderName = ((user.getName() != null) ? user.getName()
						: "");

				String toastText = batch.controller.service
						.getString(StringRes.notification_toast_uploaded_new_picutre);
				if (batch.controller.guiVisible) {
					StringBuilder toast = new StringBuilder(senderName.length()
							+ toastText.length() + 1).append(senderName).append(
							' ').append(
							batch.controller.service
									.getString(StringRes.notification_toast_uploaded_new_picutre));

					showToast(batch.controller, toast.toString());
				} else {
					String extra = batch.controller.service
							.getString(StringRes.notification_toast_Uploaded_new_picutre);
					// A single picture uses the picture's content as the image URL and goes
					// through queueSilentNotification, which passes screen id 7.
					queueSilentNotification(batch.controller, senderName,
							extra, message.getContent().toString());
				}

			} else if (batch.chatMessages != null
					&& batch.chatMessages.size() == 1
					&& batch.postMessages == null && batch.pictureMessages == null) {
				
				TextMessage chat = (TextMessage) batch.chatMessages.get(0);
				String title = chat.getSender().getName();
				// A null name falls back to the generic user string.
				title = (title != null) ? title
						: batch.controller.service
								.getString(StringRes.notification_toast_a_user);

				String details = chat.getText();
				details = (details != null) ? details : "";

				if (batch.controller.guiVisible) {
					StringBuilder toast = new StringBuilder(title.length()
							+ details.length() + 3)
							.append(
									batch.controller.service
											.getString(StringRes.notification_toast_a_chat_from))
							.append(' ')
							.append(title)
							.append(':')
							.append(' ')
							.append(details);

					showToast(batch.controller, toast.toString());
				} else {
					// The chat's type flags decide which screen the notification opens.
					if (chat.accepts((byte) 2)) {
						// The flags are checked in order: 2 gives screen 6, 7 gives 5, any of 8,
						// 6, 9 or 5 gives 4, and anything else gives 1. For example, a chat
						// accepting both 2 and 7 gets 6.
						queueUserNotification(batch.controller, title, details,
								chat.getSender().getDescription(), chat
										.getSender().getCreatedTime(),
								6);
					} else if (chat.accepts((byte) 7)) {
						queueUserNotification(batch.controller, title, details,
								chat.getSender().getDescription(), chat
										.getSender().getCreatedTime(),
								5);
					} else if (chat.accepts((byte) 8)
							|| chat.accepts((byte) 6)
							|| chat.accepts((byte) 9)
							|| chat.accepts((byte) 5)) {

						queueUserNotification(batch.controller, title, details,
								chat.getSender().getDescription(), chat
										.getSender().getCreatedTime(),
								4);
					} else {
						queueUserNotification(batch.controller, title, details,
								chat.getSender().getDescription(), chat
										.getSender().getCreatedTime(),
								1);
					}
				}

			} else if (batch.postMessages != null
					&& batch.pictureMessages == null && batch.chatMessages == null) {

				// The post count is inserted into the resource pattern as a string; for example,
				// three posts fill it with "3".
				String title = String.format(
						batch.controller.service
								.getString(StringRes.notification_toast_new_posts),
						String.valueOf(batch.postMessages.size()));

				if (batch.controller.guiVisible) {
					showToast(batch.controller, title);
				} else {
					queueNotification(
							batch.controller,
							batch.controller.service
									.getString(StringRes.application_name),
							title, null);
				}
			} else if (batch.pictureMessages != null
					&& batch.postMessages == null && batch.chatMessages == null) {

				String title = String.format(
						batch.controller.service
								.getString(StringRes.notification_toast_new_pictures),
						String.valueOf(batch.pictureMessages.size()));

				if (batch.controller.guiVisible) {
					showToast(batch.controller, title);
				} else {
					queueSilentNotification(
							batch.controller,
							batch.controller.service
									.getString(StringRes.application_name),
							title, null);
				}
			} else if (batch.chatMessages != null
					&& batch.postMessages == null
					&& batch.pictureMessages == null) {
				// When true, the text holds both the count and the sender's name; for example,
				// four chats from one sender fill the pattern with "4" and that name.
				boolean allSame = allSameConversation(batch.chatMessages);
				if (allSame) {

					// All chats come from the same sender: show that sender's details.
					TextMessage chat = (TextMessage) batch.chatMessages.get(0);

					UserEntity user = chat.getSender();
					String title = user.getName();
					String details = String
							.format(
									batch.controller.service
											.getString(StringRes.notification_toast_new_chats_single_user),
									String.valueOf(batch.chatMessages.size()),
									title);

					if (batch.controller.guiVisible) {
						showToast(batch.controller, details);
					} else {
						// Same flag-to-screen mapping as for a single chat, read from the first
						// chat only.
						if (chat.accepts((byte) 2)) {
							queueUserNotification(batch.controller, title,
									details, user.getDescription(), user
											.getCreatedTime(),
									6);
						} else if (chat.accepts((byte) 7)) {
							queueUserNotification(batch.controller, title,
									details, user.getDescription(), user
											.getCreatedTime(),
									5);
						} else if (chat.accepts((byte) 8)
								|| chat.accepts((byte) 6)
								|| chat.accepts((byte) 9)
								|| chat.accepts((byte) 5)) {

							queueUserNotification(batch.controller, title,
									details, user.getDescription(), user
											.getCreatedTime(),
									4);
						} else {
							queueUserNotification(batch.controller, title,
									details, user.getDescription(), user
											.getCreatedTime(),
									1);
						}
					}
				} else {
					String title = String
							.format(
									batch.controller.service
											.getString(StringRes.notification_toast_new_chats),
									String.valueOf(batch.chatMessages.size()));

					if (batch.controller.guiVisible) {
						showToast(batch.controller, title);
					} else {
						// Chats from different senders get a notification titled with the
						// application name, with no image, user id or screen.
						postAppNotification(batch.controller, title);
					}
				}
			} else if (batch.chatMessages != null || batch.postMessages != null
					|| batch.pictureMessages != null

			) {
				String title = batch.controller.service
						.getString(StringRes.notification_toast_new_content_available);

				if (batch.controller.guiVisible) {
					showToast(batch.controller, title);
				} else {
					postAppNotification(batch.controller, title);
				}
			}

			// Clearing the lists means any later processBatch call on this same batch finds
			// nothing and returns false instead of notifying twice.
			batch.pictureMessages = null;
			batch.postMessages = null;
			batch.chatMessages = null;

			return true;

		} else if (action == 3) {
			// The count reaches 1 at the first flush and 2 at the first retry, so each of those
			// schedules another attempt. At 3 nothing is scheduled and the batch is dropped,
			// because true is still returned.
			batch.retryCount++;
			if (batch.retryCount < 3) {
				/*
				 * Some data is still missing: try again after a short delay,
				 * a few times at most.
				 */
				PendingRetry retry = new PendingRetry(this, batch);
				pendingRetries.add(retry);
				// The retry reprocesses this batch object even though flushBatch has already
				// replaced the current batch, since this path returns true.
				handler.postDelayed(retry, 2000);
			}

		} else {
			// Action 2: returning false tells flushBatch to keep the current, empty batch.
			return false;
		}

		return true;
	}

	public final void destroy() {
		// Clearing the list leaves callbacks already posted to the handler in place. Those
		// callbacks reach processBatch, which returns at once because destroyed is set below.
		pendingRetries.clear();
		
		destroyed = true;
		// Cancels all notifications this app has shown through the notification manager.
		notificationManager.cancelAll();
		service = null;
		notificationManager = null;
		dispatcher = null;
		batch = null;
	}

	private static void showToast(ChatNotifier controller, String title) {
		Toast toast = Toast.makeText(controller.service, title,
				Toast.LENGTH_LONG);
		toast.show();
	}

	private static void queueNotification(ChatNotifier controller,
			String title, String details, String imageUrl) {
		// Posts and post counts use screen id 3 and no user id (-1).
		controller.postNotification(title, details, imageUrl, -1,
				3);
	}

	private static void queueSilentNotification(ChatNotifier controller,
			String title, String details, String imageUrl) {
		// Picture notifications use screen id 7 and no user id.
		controller.postNotification(title, details, imageUrl, -1,
				7);
	}

	private static void queueUserNotification(ChatNotifier controller,
			String title, String details, String imageUrl, long userId,
			int screenId) {
		// Chat notifications carry the sender's getCreatedTime value as the user id, along with
		// the screen id chosen from the chat's flags.
		controller.postNotification(title, details, imageUrl, userId, screenId);
	}

	private static void postAppNotification(ChatNotifier controller,
			String details) {
		// Generic summary titled with the application name, with no image and -1 for both the user
		// id and the screen id.
		controller.postNotification(controller.service
				.getString(StringRes.application_name), details, null,
				-1, -1);
	}

	private void postNotification(String title, String details, String imageUrl,
			long userId, int screenId) {
		Intent notificationIntent = new Intent(service, MainActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The extras carry the screen id and user id into the activity that the notification
		// starts.
		notificationIntent.putExtra("OPEN_ON_START_EXTRA", screenId);
		notificationIntent.putExtra("USER_ID_EXTRA", userId);

		// With FLAG_CANCEL_CURRENT and the fixed request code 0, any earlier matching
		// PendingIntent is cancelled, so the newest extras are delivered.
		final PendingIntent contentIntent = PendingIntent.getActivity(service,
				0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(service);

		builder.setContentTitle(title);
		builder.setContentText(details);
		builder.setSmallIcon(DrawableRes.launcher_icon);
		builder.setAutoCancel(true);
		builder.setContentIntent(contentIntent);
		// DEFAULT_ALL includes DEFAULT_LIGHTS, for which setDefaults also sets FLAG_SHOW_LIGHTS.
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setWhen(System.currentTimeMillis());

		// Without an image, the notification is built and posted on the handler at once. Otherwise
		// IconLoadListener sets the loaded icon and posts it on the handler.
		if (imageUrl == null) {
			handler.post(new NotificationPoster(this, builder));
		} else {
			dispatcher.loadImage(imageUrl, largeIconWidth, largeIconHeight,
					new IconLoadListener(this, builder));
		}
	}

	private static boolean allSameConversation(ArrayList chatMessages) {
		// Needs a non-empty list whose messages all have senders. It compares each sender's
		// getCreatedTime with the first; for example, 5,5,7 returns false at the third message and
		// 5,5,5 returns true.
		long email = ((TextMessage) chatMessages.get(0)).getSender()
				.getCreatedTime();
		for (TextMessage chat:(ArrayList<TextMessage>)chatMessages) {
			if (chat.getSender().getCreatedTime() != email) {
				return false;
			}
		}
		return true;
	}

}
