/*
 * Reads and deletes cached posts in a local SQLite database and keeps the in-memory PostStore in
 * step with it. getPosts runs one query, optionally narrowed by a filter that FilterSqlBuilder
 * turns into SQL, and refreshes post objects taken from PostStore with each row's values.
 * deletePosts removes rows from two tables in one transaction and drops the posts from PostStore
 * only after that transaction commits. Both methods take an open database from the caller and keep
 * no state of their own.
 */
package app.offline.db;

import app.user.LrBackendLog;
import app.user.OfflinePost;
import app.user.PostStore;
import app.model.Account;
import app.filter.GroupCondition;
import app.model.ChatMessage;
import app.model.Store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflinePostStore {

    /**
     * Returns up to limit posts with post_time between minTime and maxTime, newest first, or null
     * rather than an empty list when no row matches. The current user's getCreatedTime() is bound
     * as the per-user key for both detail joins, so the liked flag and display count read here are
     * that user's.
     */
    public static ArrayList<OfflinePost> getPosts(long minTime, long maxTime, GroupCondition filter, int limit, PostStore posts, Store store, Account currentUser, SQLiteDatabase db) {
        ArrayList<OfflinePost> list;
        String startMessage = "OfflineDB: getting posts between " + minTime + " " + maxTime + " filter " + filter;
        LrBackendLog.checkDebugOne();
        // A negative maxTime means no upper bound: with maxTime = -1 the query runs BETWEEN
        // minTime AND Long.MAX_VALUE.
        long maxTime2 = maxTime < 0 ? Long.MAX_VALUE : maxTime;
        JSONObject filterJson = null;
        if (filter != null) {
            // If the filter cannot be serialized, the error is logged and filterJson stays null,
            // so the query runs unfiltered instead of failing.
            try {
                filterJson = filter.toJson();
            } catch (JSONException e) {
                LrBackendLog.logError("PostUtils.getPosts", e);
            }
        }
        // A missing or empty filter adds nothing; otherwise its condition is joined with AND after
        // the BETWEEN clause, so it can only narrow the time window.
        String filterString = filterJson == null || filterJson.length() == 0 ? "" : " AND " + FilterSqlBuilder.toSqlCondition(filterJson, currentUser);
        // Arguments follow the order of the placeholders: both join keys, the two time bounds,
        // then the row limit; with limit 20 the tail becomes LIMIT 0, 20.
        String[] args = {String.valueOf(currentUser.getCreatedTime()), String.valueOf(currentUser.getCreatedTime()), String.valueOf(minTime), String.valueOf(maxTime2), String.valueOf(limit)};
        Cursor cursor = db.rawQuery("SELECT post_id, post_text, post_picture, post_picture_int_id, post_picture_display_time, post_time, post_likes, post_uid, post_welcome_index, postcu_picture_display_count, postcu_liked FROM posts LEFT JOIN posts_crt_details ON post_id=postcu_pid AND postcu_cuid=? LEFT JOIN users ON post_uid=user_id LEFT JOIN users_crt_details ON usercu_uid=user_id AND usercu_cuid=? WHERE post_time BETWEEN ? AND ? " + filterString + " ORDER BY post_time DESC LIMIT 0, ?", args);
        String queryMessage = "OfflineDB: SELECT post_id, post_text, post_picture, post_picture_int_id, post_picture_display_time, post_time, post_likes, post_uid, post_welcome_index, postcu_picture_display_count, postcu_liked FROM posts LEFT JOIN posts_crt_details ON post_id=postcu_pid AND postcu_cuid=? LEFT JOIN users ON post_uid=user_id LEFT JOIN users_crt_details ON usercu_uid=user_id AND usercu_cuid=? WHERE post_time BETWEEN ? AND ? " + filterString + " ORDER BY post_time DESC LIMIT 0, ?";
        LrBackendLog.checkDebugOne();
        try {
            if (cursor.moveToFirst()) {
                list = new ArrayList<>();
                // Indices of the nullable columns are resolved once before the loop; the other
                // columns are looked up again on every row.
                int columnTextIdx = cursor.getColumnIndexOrThrow("post_text");
                int columnPictureIdx = cursor.getColumnIndexOrThrow("post_picture");
                int columnPictureIntIdIdx = cursor.getColumnIndexOrThrow("post_picture_int_id");
                int columnPictureDisplayIdx = cursor.getColumnIndexOrThrow("post_picture_display_time");
                int columnWelcomeIndex = cursor.getColumnIndexOrThrow("post_welcome_index");
                int columnPictureDisplayCountIdx = cursor.getColumnIndexOrThrow("postcu_picture_display_count");
                do {
                    long postId = cursor.getLong(cursor.getColumnIndexOrThrow("post_id"));
                    String text = cursor.isNull(columnTextIdx) ? null : cursor.getString(columnTextIdx);
                    String pictureUrl = cursor.isNull(columnPictureIdx) ? null : cursor.getString(columnPictureIdx);
                    Long pictureIntID = cursor.isNull(columnPictureIntIdIdx) ? null : Long.valueOf(cursor.getLong(columnPictureIntIdIdx));
                    Long pictureDisplayTime = cursor.isNull(columnPictureDisplayIdx) ? null : Long.valueOf(cursor.getLong(columnPictureDisplayIdx));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow("post_time"));
                    int likes = cursor.getInt(cursor.getColumnIndexOrThrow("post_likes"));
                    long userId = cursor.getLong(cursor.getColumnIndexOrThrow("post_uid"));
                    Integer pictureDisplayCount = cursor.isNull(columnPictureDisplayCountIdx) ? null : Integer.valueOf(cursor.getInt(columnPictureDisplayCountIdx));
                    boolean liked = cursor.getShort(cursor.getColumnIndexOrThrow("postcu_liked")) != 0;
                    Integer welcomeIndex = cursor.isNull(columnWelcomeIndex) ? null : Integer.valueOf(cursor.getInt(columnWelcomeIndex));
                    // Each post object comes from PostStore by id and key and is updated in place
                    // with this row's values, with its author resolved through store.getUser.
                    OfflinePost m = posts.getPost(Long.valueOf(postId), Long.valueOf(currentUser.getCreatedTime()));
                    m.update(false, text, pictureUrl, pictureIntID, time, likes, liked, pictureDisplayTime, pictureDisplayCount, store.getUser(userId), welcomeIndex);
                    String foundMessage = "OfflineDB: post " + m.id + " found";
                    LrBackendLog.checkDebugOne();
                    list.add(m);
                } while (cursor.moveToNext());
            } else {
                list = null;
            }
            return list;
        } finally {
            // Closing in finally releases the cursor even when a column lookup or an update throws
            // partway through the rows.
            cursor.close();
        }
    }

    /**
     * Deletes the given posts from both post tables; a null or empty list only logs a message and
     * returns.
     */
    public static void deletePosts(List<? extends ChatMessage> post, PostStore posts, SQLiteDatabase db) {
        if (post == null || post.size() == 0) {
            LrBackendLog.logMessage("OfflineDB: deletePosts: nothing to delete");
            return;
        }
        // Comma-joined ids, used only to build the log messages.
        StringBuilder ids = new StringBuilder();
        ids.append(post.get(0).getID());
        for (int i = 1; i < post.size(); i++) {
            ChatMessage m = post.get(i);
            ids.append(',').append(m.getID());
        }
        // One placeholder per id so that each id is bound as its own value.
        String[] idArgs = new String[post.size()];
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < post.size(); i++) {
            idArgs[i] = String.valueOf(post.get(i).getID());
            // For ids 5, 7 and 9 this builds ?,?,? with arguments {"5","7","9"}, and the same pair
            // is reused for both deletes.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String deletingMessage = "OfflineDB: deleting posts " + ids.toString();
        LrBackendLog.checkDebugOne();
        boolean result = false;
        try {
            db.beginTransaction();
            // Per-user rows are deleted first, then the posts; the addition always runs both
            // deletes, and the transaction commits only if either removed a row, so 0 detail rows
            // plus 2 posts gives 2 and commits.
            int count = db.delete("posts_crt_details", "postcu_pid IN (" + placeholders + ")", idArgs);
            if (count + db.delete("posts", "post_id IN (" + placeholders + ")", idArgs) > 0) {
                db.setTransactionSuccessful();
                result = true;
            }
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, and an exception from
            // either delete likewise leaves both tables unchanged.
            db.endTransaction();
        }
        // PostStore is only changed after a commit, so this method never removes from memory posts
        // that are still stored.
        if (result) {
            for (int i2 = 0; i2 < post.size(); i2++) {
                ChatMessage m2 = post.get(i2);
                posts.removePost(m2);
            }
            String deletedMessage = "OfflineDB: posts " + ids.toString() + " deleted.";
            LrBackendLog.checkDebugOne();
            return;
        }
        String failedMessage = "OfflineDB: post " + ids.toString() + " cannot be deleted (transaction rollback).";
        LrBackendLog.checkDebugOne();
    }
}
