/*
 * Drains the shared storage request queue, handling each request by its type against the local
 * SQLite database until the queue is empty. Store requests upsert a user or post row and, when a
 * nonzero details key is given (getLastActiveTime for users, getDeliveredTime for posts), its
 * details row too, inside one transaction that commits only if every needed write succeeds. Read
 * requests fill a user in place or hand a page of posts to the query's callback. Clean, wipe and
 * delete requests remove rows and then sweep detail rows whose parent row is gone. Write
 * timestamps come from the listener's server time.
 */
package app.user;

import app.model.ChatMessage;
import app.model.MessageStatus;
import app.model.UserEntity;
import app.offline.db.DbRequest;
import app.offline.db.DbRequestType;
import app.offline.db.OfflinePostStore;
import app.offline.db.OfflineUserStore;
import app.user.util.ImageListUtils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class RequestQueueWorker implements Runnable {
    /**
     * Shared storage object that supplies the request queue, both database handles and the
     * listener; the worker keeps no other state.
     */
    final OfflineStorage helper;

    RequestQueueWorker(OfflineStorage storage) {
        this.helper = storage;
    }

    /**
     * Loops until poll returns null, so one run handles every request queued before the queue
     * empties, including requests added while it is running.
     */
    @Override
    public final void run() {
        try {
            while (true) {
                // poll does not block; an empty queue returns null and ends this run, and later
                // requests wait for the next run.
                DbRequest request = (DbRequest) this.helper.queue.poll();
                if (request == null)
                    return;
                if (request.type == DbRequestType.STORE_USER) {
                    UserEntity user = request.user;
                    // This time is written as user_lastAccess, the column CLEAN_TABLES sorts on
                    // when it picks users to drop.
                    long now = this.helper.listener.getServerTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    // Only non-null users whose isMuted() returns true are stored; any other user
                    // is skipped without a write, and the request is still recycled below.
                    if (user != null && user.isMuted()) {
                        String message = "OfflineDB: storing user " + user.getCreatedTime() + " " + user.getName() + "...";
                        LrBackendLog.checkDebugOne();
                        // Both the users row and the users_crt_details row are written in this one
                        // transaction, so the two tables either change together or not at all.
                        writableDatabase.beginTransaction();
                        boolean saved;
                        try {
                            boolean userStored = false;
                            // without a current user there are no per-user details to store
                            boolean detailsStored = user.getLastActiveTime() == 0L;
                            // A missing birthday is stored as SQL NULL; otherwise the birthday's
                            // millisecond time is formatted with the shared date format.
                            String birthday = user.getBirthday() != null ? AppFormats.DATE_FORMAT.format(user.getBirthday().getTime()) : null;
                            // The tags become a JSON array, stored below as its string form in
                            // user_imgs.
                            JSONArray images = ImageListUtils.toJsonArray(user.getTags());
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("user_lastAccess", Long.valueOf(now));
                            contentValues.put("user_age", Byte.valueOf(user.getAge()));
                            contentValues.put("user_sex", Integer.valueOf(user.getGender().getIndex()));
                            contentValues.put("user_interest", Integer.valueOf(user.getInterestedIn().getIndex()));
                            contentValues.put("user_rate", Byte.valueOf(user.getStatusCode()));
                            contentValues.put("user_height", Short.valueOf(user.getMood()));
                            contentValues.put("user_weight", Short.valueOf(user.getPrivacyLevel()));
                            contentValues.put("user_avatar_img", user.getDescription());
                            contentValues.put("user_pos_lat", Double.valueOf(user.getLatitude()));
                            contentValues.put("user_pos_long", Double.valueOf(user.getLongitude()));
                            contentValues.put("user_register", Long.valueOf(user.getLastSeenTime()));
                            contentValues.put("user_desc", user.getAvatarUrl());
                            contentValues.put("user_likes", Integer.valueOf(user.getHeightCm()));
                            contentValues.put("user_visits", Integer.valueOf(user.getWeightKg()));
                            contentValues.put("user_hearts", Integer.valueOf(user.getChildrenCount()));
                            contentValues.put("user_kisses", Integer.valueOf(user.getRating()));
                            contentValues.put("user_followers", Integer.valueOf(user.getLikesCount()));
                            contentValues.put("user_follows", Integer.valueOf(user.getViewsCount()));
                            contentValues.put("user_birthday", birthday);
                            contentValues.put("user_reportedCount", Integer.valueOf(user.getFriendsCount()));
                            contentValues.put("user_imgs", images.toString());
                            contentValues.put("user_city", user.getCity());
                            contentValues.put("user_fake", Boolean.valueOf(user.isVerified()));
                            contentValues.put("user_status_text", user.getStatusText());
                            // The cast requires the user to be an ExtendedUser; a
                            // ClassCastException here leaves the transaction unmarked, so
                            // endTransaction rolls it back and the outer catch ends the run.
                            contentValues.put("user_enumDetails", ((ExtendedUser) user).getEnumDetailsString());
                            contentValues.put("user_online_status", Integer.valueOf(user.getSettings().getIndex()));
                            contentValues.put("user_online_status_last_update", Long.valueOf(((ExtendedUser) user).getOnlineStatusTime()));
                            contentValues.put("user_online_status_last_online", Long.valueOf(user.getLastMessageTime()));
                            contentValues.put("user_full_update_last_time", Long.valueOf(user.getUpdatedTime()));
                            contentValues.put("user_response_rate_received", user.getLevel());
                            contentValues.put("user_response_rate_replies", user.getHeightOptional());
                            contentValues.put("user_countryCode", user.getCountry());
                            contentValues.put("user_languageCode", user.getLanguage());
                            // Upsert: update the row whose user_id equals getCreatedTime(), and
                            // only when no row matched add the key columns and insert. For
                            // example, a user with getCreatedTime() 17 that is already stored is
                            // updated, and one that is not stored is inserted with user_id 17.
                            if (writableDatabase.update("users", contentValues, "user_id = ?", new String[]{String.valueOf(user.getCreatedTime())}) == 0) {
                                // The key and name go into the values only on insert, so an
                                // existing row keeps its stored user_name on update.
                                contentValues.put("user_id", Long.valueOf(user.getCreatedTime()));
                                contentValues.put("user_name", user.getName());
                                // SQLiteDatabase.insert returns the new row id, or -1 on failure,
                                // so any non-negative result counts as stored.
                                if (writableDatabase.insert("users", null, contentValues) >= 0L) {
                                    String detail = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " inserted.";
                                    LrBackendLog.checkDebugThree();
                                    userStored = true;
                                } else {
                                    String detail = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " failed to insert, preparing to rollback.";
                                    LrBackendLog.checkDebugThree();
                                }
                            } else {
                                String detail = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " updated.";
                                userStored = true;
                                LrBackendLog.checkDebugThree();
                            }
                            // Details are written only after the users row succeeded and only for
                            // a nonzero details key; a failed users write leaves userStored false
                            // and forces the rollback below.
                            if (userStored && user.getLastActiveTime() != 0L) {
                                // The same ContentValues is reused, so it must be cleared first,
                                // or the users columns would be sent to users_crt_details and that
                                // write would fail.
                                contentValues.clear();
                                contentValues.put("usercu_liked", Boolean.valueOf(user.isOnline()));
                                contentValues.put("usercu_visited", Boolean.valueOf(user.isNew()));
                                contentValues.put("usercu_reported", Boolean.valueOf(user.isFlagged()));
                                contentValues.put("usercu_blocked", Boolean.valueOf(user.isBlocked()));
                                contentValues.put("usercu_blocking", Boolean.valueOf(user.isBlocking()));
                                contentValues.put("usercu_kissed", Boolean.valueOf(user.isPremium()));
                                contentValues.put("usercu_hearted", Boolean.valueOf(user.isFavorite()));
                                contentValues.put("usercu_followed", Boolean.valueOf(user.isFollowed()));
                                // Details rows are keyed by the pair (usercu_uid, usercu_cuid), so
                                // one user can have a separate details row for each details key.
                                if (writableDatabase.update("users_crt_details", contentValues, "usercu_uid = ? AND usercu_cuid = ?", new String[]{String.valueOf(user.getCreatedTime()), String.valueOf(user.getLastActiveTime())}) == 0) {
                                    contentValues.put("usercu_uid", Long.valueOf(user.getCreatedTime()));
                                    contentValues.put("usercu_cuid", Long.valueOf(user.getLastActiveTime()));
                                    if (writableDatabase.insert("users_crt_details", null, contentValues) >= 0L) {
                                        detailsStored = true;
                                        String detail = "OfflineDB: user details " + user.getCreatedTime() + " " + user.getName() + " inserted.";
                                        LrBackendLog.checkDebugThree();
                                    } else {
                                        String detail = "OfflineDB: user details " + user.getCreatedTime() + " " + user.getName() + " failed to insert, preparing to rollback.";
                                        LrBackendLog.checkDebugThree();
                                    }
                                } else {
                                    detailsStored = true;
                                    String detail = "OfflineDB: user details " + user.getCreatedTime() + " " + user.getName() + " updated.";
                                    LrBackendLog.checkDebugThree();
                                }
                            }
                            // Example: with getLastActiveTime() 42, the users update succeeds but
                            // the details insert returns -1, so detailsStored stays false, nothing
                            // is marked successful and the users update is rolled back as well.
                            if (userStored && detailsStored) {
                                writableDatabase.setTransactionSuccessful();
                                saved = true;
                            } else {
                                saved = false;
                            }
                        } finally {
                            // Runs even if a put, cast or write throws; without
                            // setTransactionSuccessful, endTransaction rolls back every write made
                            // since beginTransaction.
                            writableDatabase.endTransaction();
                        }
                        if (saved) {
                            String result = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " saved.";
                            LrBackendLog.checkDebugOne();
                        } else {
                            String result = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " failed (transaction rollback).";
                            LrBackendLog.checkDebugOne();
                        }
                    }
                } else if (request.type == DbRequestType.GET_USER) {
                    // The caller's user object is filled in place from the readable database, so
                    // the result reaches the caller through the object it still holds, not through
                    // a return value.
                    OfflineUserStore.fillUserDetails((ExtendedUser) request.user, this.helper.getReadableDatabase());
                } else if (request.type == DbRequestType.STORE_POST) {
                    ChatMessage post = request.post;
                    long now = this.helper.listener.getServerTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    // Only non-null posts whose isDelivered() returns true are stored; others are
                    // skipped with no write.
                    if (post != null && post.isDelivered()) {
                        // getSender() must be non-null here and at post_uid below, or the
                        // resulting exception ends the run.
                        String message = "OfflineDB: storing post " + post.getID() + " from " + post.getSender().getName() + "...";
                        LrBackendLog.checkDebugOne();
                        boolean saved = false;
                        writableDatabase.beginTransaction();
                        try {
                            boolean postStored = false;
                            // without a current user there are no per-user details to store
                            boolean detailsStored = (post.getDeliveredTime() == 0L);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("post_lastAccess", Long.valueOf(now));
                            contentValues.put("post_text", post.getText());
                            contentValues.put("post_picture", post.getSenderName());
                            contentValues.put("post_picture_int_id", post.getGroupId());
                            contentValues.put("post_picture_display_time", post.getPartnerId());
                            contentValues.put("post_time", Long.valueOf(post.getPostTime()));
                            contentValues.put("post_likes", Integer.valueOf(post.getKind()));
                            // post_uid links the post to its sender's users row; CLEAN_TABLES
                            // keeps any user that still has a post pointing to it.
                            contentValues.put("post_uid", Long.valueOf(post.getSender().getCreatedTime()));
                            contentValues.put("post_welcome_index", post.getPriority());
                            // Same update-then-insert upsert as for users, keyed on post_id;
                            // post_id is added only for the insert.
                            if (writableDatabase.update("posts", contentValues, "post_id = ?", new String[]{String.valueOf(post.getID())}) == 0) {
                                contentValues.put("post_id", Long.valueOf(post.getID()));
                                if (writableDatabase.insert("posts", null, contentValues) >= 0L) {
                                    postStored = true;
                                    String detail = "OfflineDB: post " + post.getID() + " inserted.";
                                    LrBackendLog.checkDebugThree();
                                } else {
                                    String detail = "OfflineDB: post " + post.getID() + " failed to insert, preparing to rollback.";
                                    LrBackendLog.checkDebugThree();
                                }
                            } else {
                                postStored = true;
                                String detail = "OfflineDB: post " + post.getID() + " updated.";
                                LrBackendLog.checkDebugThree();
                            }
                            // Details rows are written only when the posts row succeeded and
                            // getDeliveredTime() is nonzero; otherwise detailsStored keeps its
                            // starting value.
                            if (postStored && post.getDeliveredTime() != 0L) {
                                // Cleared so the posts columns are not sent to posts_crt_details.
                                contentValues.clear();
                                contentValues.put("postcu_liked", Boolean.valueOf(post.isRead()));
                                contentValues.put("postcu_picture_display_count", post.getRetryCount());
                                // Keyed by the pair (postcu_pid, postcu_cuid), so one post can
                                // have a separate details row for each details key.
                                if (writableDatabase.update("posts_crt_details", contentValues, "postcu_pid = ? AND postcu_cuid = ?", new String[]{String.valueOf(post.getID()), String.valueOf(post.getDeliveredTime())}) == 0) {
                                    contentValues.put("postcu_pid", Long.valueOf(post.getID()));
                                    contentValues.put("postcu_cuid", Long.valueOf(post.getDeliveredTime()));
                                    if (writableDatabase.insert("posts_crt_details", null, contentValues) >= 0L) {
                                        detailsStored = true;
                                        String detail = "OfflineDB: post details " + post.getID() + " -> " + post.getDeliveredTime() + " inserted.";
                                        LrBackendLog.checkDebugThree();
                                    } else {
                                        String detail = "OfflineDB: post details " + post.getID() + " -> " + post.getDeliveredTime() + " failed to insert, preparing to rollback.";
                                        LrBackendLog.checkDebugThree();
                                    }
                                } else {
                                    detailsStored = true;
                                    String detail = "OfflineDB: post details " + post.getID() + " " + post.getDeliveredTime() + " updated.";
                                    LrBackendLog.checkDebugThree();
                                }
                            }
                            // saved stays false unless both flags are true; for example, a posts
                            // insert that returns -1 skips the details step, and the empty
                            // finally-close rolls back.
                            if (postStored && detailsStored) {
                                writableDatabase.setTransactionSuccessful();
                                saved = true;
                            }
                        } finally {
                            writableDatabase.endTransaction();
                        }
                        if (saved) {
                            String result = "OfflineDB: post " + post.getID() + " saved.";
                            LrBackendLog.checkDebugOne();
                        } else {
                            String result = "OfflineDB: post " + post.getID() + " failed (transaction rollback).";
                            LrBackendLog.checkDebugOne();
                        }
                    }
                } else if (request.type == DbRequestType.GET_POSTS) {
                    // Reads from the readable database, passing the query's time range, filter and
                    // page size along with the listener's post manager and user cache.
                    ArrayList<OfflinePost> posts = OfflinePostStore.getPosts(request.query.startTime, request.query.endTime, request.query.filter, request.query.pageSize, this.helper.listener.getPostManager(), this.helper.listener.getUserCache(), request.query.user, this.helper.getReadableDatabase());
                    // The callback is called synchronously on the thread running this worker,
                    // tagged DELIVERED_FROM_LOCAL; the query's limit is passed through unchanged.
                    request.query.formats.onResult(posts, MessageStatus.DELIVERED_FROM_LOCAL, null, request.query.limit);
                } else if (request.type == DbRequestType.DELETE_POSTS) {
                    // The posts with the given ids are removed by the post store, which also gets
                    // the listener's post manager.
                    OfflinePostStore.deletePosts(request.postIds, this.helper.listener.getPostManager(), this.helper.getWritableDatabase());
                } else if (request.type == DbRequestType.USER_SET_LAST_ACCESS) {
                    UserEntity user = request.user;
                    long now = this.helper.listener.getServerTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    // Hidden users are skipped; for any other non-null user only the access time
                    // changes.
                    if (user != null && !user.isHidden()) {
                        String message = "OfflineDB: setting lastAccess user " + user.getCreatedTime() + " " + user.getName() + "...";
                        LrBackendLog.checkDebugOne();
                        boolean saved = false;
                        writableDatabase.beginTransaction();
                        boolean updated = false;
                        try {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("user_lastAccess", Long.valueOf(now));
                            // Update only, never insert: a user with no stored row matches zero
                            // rows, so nothing is committed and the failure branch below runs.
                            if (writableDatabase.update("users", contentValues, "user_id = ?", new String[]{String.valueOf(user.getCreatedTime())}) != 0) {
                                updated = true;
                                String detail = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " lastAccess updated.";
                                LrBackendLog.checkDebugThree();
                            }
                            if (updated) {
                                writableDatabase.setTransactionSuccessful();
                                saved = true;
                            }
                        } finally {
                            writableDatabase.endTransaction();
                        }
                        if (saved) {
                            String result = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " lastAccess saved.";
                            LrBackendLog.checkDebugOne();
                        } else {
                            String result = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " lastAccess failed (transaction rollback).";
                            LrBackendLog.checkDebugOne();
                        }
                    }
                } else if (request.type == DbRequestType.POST_SET_LAST_ACCESS) {
                    ChatMessage post = request.post;
                    long now = this.helper.listener.getServerTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    // Unlike the user case there is no visibility check; any non-null post has its
                    // access time refreshed if it is already stored.
                    if (post != null) {
                        String message = "OfflineDB: setting lastAccess post " + post.getID() + " from " + post.getSender().getName() + "...";
                        LrBackendLog.checkDebugOne();
                        boolean saved = false;
                        writableDatabase.beginTransaction();
                        boolean updated = false;
                        try {
                            ContentValues content = new ContentValues();
                            content.put("post_lastAccess", Long.valueOf(now));
                            // Zero matched rows, meaning the post was never stored, leaves updated
                            // false, so no commit happens and no row is created.
                            if (writableDatabase.update("posts", content, "post_id = ?", new String[]{String.valueOf(post.getID())}) != 0) {
                                updated = true;
                                String detail = "OfflineDB: post set lastAccess " + post.getID() + " updated.";
                                LrBackendLog.checkDebugThree();
                            }
                            if (updated) {
                                writableDatabase.setTransactionSuccessful();
                                saved = true;
                            }
                        } finally {
                            writableDatabase.endTransaction();
                        }
                        if (saved) {
                            String result = "OfflineDB: post set lastAccess " + post.getID() + " saved.";
                            LrBackendLog.checkDebugOne();
                        } else {
                            String result = "OfflineDB: post set lastAccess " + post.getID() + " failed (transaction rollback).";
                            LrBackendLog.checkDebugOne();
                        }
                    }
                } else if (request.type == DbRequestType.CLEAN_TABLES) {
                    this.helper.listener.getServerTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    LrBackendLog.checkDebugOne();
                    // keep only the 100 most recently accessed posts
                    long postCount = DatabaseUtils.queryNumEntries(writableDatabase, "posts");
                    // Example: 130 stored posts gives 130 - 100 = 30 posts to delete; at exactly
                    // 100 or fewer nothing is deleted.
                    if (postCount > 100L) {
                        String message = "OfflineDB: deleting " + (postCount - 100L) + " posts";
                        LrBackendLog.checkDebugOne();
                        writableDatabase.beginTransaction();
                        // Ascending post_lastAccess puts the least recently accessed posts first,
                        // and LIMIT 0, n takes the first n of them, starting at offset 0.
                        stepAndClose(writableDatabase.rawQuery("DELETE FROM posts WHERE post_id IN (SELECT post_id FROM posts ORDER BY post_lastAccess LIMIT 0, ?)", new String[]{String.valueOf(postCount - 100L)}));
                        // Runs after the posts delete and in the same transaction, removing
                        // details rows whose post no longer exists, including posts deleted by
                        // earlier passes.
                        stepAndClose(writableDatabase.rawQuery("DELETE FROM posts_crt_details WHERE postcu_pid IN (SELECT postcu_pid FROM posts_crt_details LEFT JOIN posts ON post_id = postcu_pid WHERE post_id IS NULL)", new String[0]));
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                    }
                    // drop least recently accessed users that have no remaining posts
                    long userCount = DatabaseUtils.queryNumEntries(writableDatabase, "users");
                    // Example: 150 users allows up to 50 deletions, but fewer are deleted when
                    // some candidate users still have posts.
                    if (userCount > 100L) {
                        String message = "OfflineDB: deleting max " + (userCount - 100L) + " users";
                        LrBackendLog.checkDebugOne();
                        writableDatabase.beginTransaction();
                        // Posts were trimmed first, so users whose last post was just deleted can
                        // already be dropped in this same pass.
                        stepAndClose(writableDatabase.rawQuery("DELETE FROM users WHERE user_id IN (SELECT user_id FROM users LEFT JOIN posts ON user_id = post_uid WHERE post_uid IS NULL ORDER BY user_lastAccess LIMIT 0, ?)", new String[]{String.valueOf(userCount - 100L)}));
                        // Removes users_crt_details rows whose user row no longer exists.
                        stepAndClose(writableDatabase.rawQuery("DELETE FROM users_crt_details WHERE usercu_uid IN (SELECT usercu_uid FROM users_crt_details LEFT JOIN users ON user_id = usercu_uid WHERE user_id IS NULL)", new String[0]));
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                    }
                } else if (request.type == DbRequestType.WIPE_USER) {
                    // request.user must be non-null; its getCreatedTime() is the user_id and
                    // post_uid value to wipe.
                    long userId = request.user.getCreatedTime();
                    SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                    String message = "OfflineDB: wiping user " + userId;
                    LrBackendLog.checkDebugOne();
                    writableDatabase.beginTransaction();
                    // The user row and all of that user's posts are deleted before the two sweeps,
                    // so the sweeps also catch the details rows those deletes left orphaned.
                    stepAndClose(writableDatabase.rawQuery("DELETE FROM users WHERE user_id = ?", new String[]{String.valueOf(userId)}));
                    stepAndClose(writableDatabase.rawQuery("DELETE FROM posts WHERE post_uid = ?", new String[]{String.valueOf(userId)}));
                    stepAndClose(writableDatabase.rawQuery("DELETE FROM users_crt_details WHERE usercu_uid IN (SELECT usercu_uid FROM users_crt_details LEFT JOIN users ON user_id = usercu_uid WHERE user_id IS NULL)", new String[0]));
                    stepAndClose(writableDatabase.rawQuery("DELETE FROM posts_crt_details WHERE postcu_pid IN (SELECT postcu_pid FROM posts_crt_details LEFT JOIN posts ON post_id = postcu_pid WHERE post_id IS NULL)", new String[0]));
                    writableDatabase.setTransactionSuccessful();
                    writableDatabase.endTransaction();
                }
                // Returns the request to its pool for reuse; this is reached only when handling
                // finished without throwing, so the request must not be read after this.
                DbRequest.recycle(request);
            }
        } catch (Throwable e) {
            LrBackendLog.checkDebugTwo();
        }
    }

    /**
     * Used for statements sent through rawQuery, such as DELETE, that return no rows.
     */
    private static void stepAndClose(Cursor cursor) {
        try {
            // rawQuery does not execute its statement until the cursor is moved, so this step is
            // what actually runs the SQL; the finally closes the cursor even if the step throws.
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
