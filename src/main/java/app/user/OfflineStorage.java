/*
 * Keeps an offline SQLite cache of users and posts and serializes every database operation onto
 * one background looper thread. Each public entry point and listener callback builds a DbRequest,
 * offers it to a priority queue and posts processQueueTask to the handler. RequestQueueWorker and
 * RepeatingEnqueueTask both receive this instance, so the queue, handler and listener fields are
 * package-private for them to share. The repeating task is first scheduled five minutes after
 * construction.
 */
package app.user;

import app.filter.GroupCondition;
import app.model.Account;
import app.model.ChatListener;
import app.model.ChatMessage;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.model.UserListener;
import app.offline.db.DbRequest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public final class OfflineStorage extends SQLiteOpenHelper implements ChatListener, UserListener {

    private final HandlerThread handlerThread;
    /**
     * Requests leave this queue in its priority order rather than in arrival order, so a later
     * request can run before an earlier one.
     */
    final BlockingQueue queue;
    final Runnable processQueueTask;
    private final Runnable cleanupTask;

    final Handler handler;
    final AppFormats listener;

    public OfflineStorage(Context context, AppFormats callback) {
        // The database is opened as version 23; any change to this number on an existing install
        // runs onUpgrade, which discards all cached rows.
        super(context, "LROffline", null, 23);
        handlerThread = new HandlerThread("OfflineStorageLooper", 1);
        queue = new PriorityBlockingQueue<>();
        processQueueTask = new RequestQueueWorker(this);
        cleanupTask = new RepeatingEnqueueTask(this);

        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        listener = callback;

        // 300000 ms is 5 minutes before cleanupTask first runs on the background thread.
        handler.postDelayed(cleanupTask, 300000L);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (user_id INTEGER PRIMARY KEY," +
                "user_lastAccess INT8," +
                "user_name VARCHAR(128)," +
                "user_age TINYINT," +
                "user_sex TINYINT," +
                "user_interest TINYINT," +
                "user_rate TINYINT," +
                "user_height SMALLINT," +
                "user_weight SMALLINT," +
                "user_avatar_img TEXT," +
                "user_pos_lat REAL," +
                "user_pos_long REAL," +
                "user_register INT8," +
                "user_desc TEXT," +
                "user_likes INTEGER," +
                "user_visits INTEGER," +
                "user_hearts INTEGER," +
                "user_kisses INTEGER," +
                "user_followers INTEGER," +
                "user_follows INTEGER," +
                "user_birthday DATE," +
                "user_reportedCount INTEGER," +
                "user_imgs TEXT, " +
                "user_city TEXT," +
                "user_fake TINYINT," +
                "user_status_text TEXT," +
                "user_enumDetails TEXT," +
                "user_online_status TINYINT," +
                "user_online_status_last_update INTEGER," +
                "user_online_status_last_online INTEGER," +
                "user_full_update_last_time INTEGER," +
                "user_response_rate_received INTEGER," +
                "user_response_rate_replies INTEGER, " +
                "user_countryCode TEXT, " +
                "user_languageCode TEXT " +
                ")");
        // The composite primary key allows only one flags row per pair of user ids, so a second
        // insert of the same pair conflicts.
        db.execSQL("CREATE TABLE users_crt_details (usercu_uid INTEGER,usercu_cuid INTEGER,usercu_liked TINYINT,usercu_visited TINYINT,usercu_reported TINYINT,usercu_blocked TINYINT,usercu_blocking TINYINT,usercu_kissed TINYINT,usercu_hearted TINYINT,usercu_followed TINYINT, PRIMARY KEY (usercu_uid, usercu_cuid))");

        db.execSQL("CREATE TABLE posts (post_id INTEGER PRIMARY KEY," +
                "post_lastAccess INTEGER," +
                "post_text TEXT," +
                "post_picture TEXT," +
                "post_picture_int_id INT8," +
                "post_picture_display_time INT8," +
                "post_time INT8," +
                "post_likes INT8," +
                "post_uid INT8," +
                "post_welcome_index INT8 " +
                ")");
        // Works like users_crt_details: one row per pair of post id and user id, holding a display
        // count and a liked flag.
        db.execSQL("CREATE TABLE posts_crt_details (postcu_pid INTEGER,postcu_cuid INTEGER,postcu_picture_display_count INTEGER,postcu_liked TINYINT, PRIMARY KEY (postcu_pid, postcu_cuid))");
        // Gives queries that filter or sort on post_time an index to use.
        db.execSQL("CREATE INDEX posts_time ON posts(post_time)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Migration drops all four tables and the index and rebuilds them, so cached data never
        // survives a version change; if a new table is added, it must be dropped here too.
        db.execSQL("DROP TABLE IF EXISTS users");
        db.execSQL("DROP TABLE IF EXISTS users_crt_details");
        db.execSQL("DROP TABLE IF EXISTS posts");
        db.execSQL("DROP TABLE IF EXISTS posts_crt_details");
        db.execSQL("DROP INDEX IF EXISTS posts_time");
        onCreate(db);
    }

    public final void enqueueItem(ExtendedUser user) {
        // Each enqueue method offers its request before posting the task, so the request is
        // already queued when the task runs on the looper.
        DbRequest request = DbRequest.forGetUser(user);
        queue.offer(request);
        handler.post(processQueueTask);
    }

    public final void enqueueByState(ExtendedUser user) {
        // A null followers count selects a last-access update; any non-null count, even 0, causes
        // the cached user to be wiped instead.
        if (user.getFollowersCount() == null) {
            DbRequest request = DbRequest.forUserSetLastAccess(user);
            queue.offer(request);
            handler.post(processQueueTask);
        } else {
            DbRequest request = DbRequest.forWipeUser(user);
            queue.offer(request);
            handler.post(processQueueTask);
        }
    }

    public final void enqueueRequest(long lastUserIdCheckpoint, long uid, GroupCondition condition, Account coordinator, int limit, ResultCallback callback) {
        // All arguments are carried by the request unchanged; nothing here calls the callback.
        DbRequest request = DbRequest.forGetPosts(lastUserIdCheckpoint, uid, condition, coordinator, limit, callback);
        queue.offer(request);
        handler.post(processQueueTask);
    }

    @Override
    public final void onUserChanged(UserEntity user) {
        // Changes to users that are not muted are ignored and nothing is queued.
        if (user.isMuted()) {
            if (user.getFollowersCount() == null) {
                DbRequest request = DbRequest.forStoreUser(user);
                queue.offer(request);
                handler.post(processQueueTask);
            } else {
                DbRequest request = DbRequest.forWipeUser(user);
                queue.offer(request);
                handler.post(processQueueTask);
            }
        }
    }

    @Override
    public final void onChatMessage(ChatMessage message) {
        // Undelivered messages are ignored; for delivered ones the sender's followers count
        // chooses between storing the post and wiping the sender.
        if (message.isDelivered()) {
            if (message.getSender().getFollowersCount() == null) {
                DbRequest request = DbRequest.forStorePost(message);
                queue.offer(request);
                handler.post(processQueueTask);
            } else {
                DbRequest request = DbRequest.forWipeUser(message.getSender());
                queue.offer(request);
                handler.post(processQueueTask);
            }
        }
    }

    public final void enqueueSingleMessage(ChatMessage message) {
        // Wraps the message in a one-element list so single and batch deletions share the same
        // request type.
        ArrayList list = new ArrayList(1);
        list.add(message);
        enqueueList(list);
    }

    public final void enqueueList(ArrayList list) {
        DbRequest request = DbRequest.forDeletePosts(list);
        queue.offer(request);
        handler.post(processQueueTask);
    }

}
