/*
 * Loads a user's full profile from the local SQLite cache into an ExtendedUser whose name is still
 * unset. One query joins the users row with the per-user relation flags; the row is decoded column
 * by column into plain values, text fields such as the birthday and the space-separated enum list
 * are parsed, and everything is applied in a single update call while holding the user object's
 * lock. The caller supplies the open database and the class keeps no state.
 */
package app.offline.db;

import app.user.LrBackendLog;
import app.user.AppFormats;
import app.user.ExtendedUser;
import app.user.util.ImageListUtils;
import app.model.OnlineStatus;
import app.model.Gender;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.Calendar;

public final class OfflineUserStore {

    /**
     * Does nothing for a null user or one whose name is already set. The query binds
     * user.getLastActiveTime() as the per-user key for users_crt_details and user.getCreatedTime()
     * as user_id; when no row matches, the user is left unchanged.
     */
    public static void fillUserDetails(ExtendedUser user, SQLiteDatabase db) {
        if (user != null && user.getName() == null) {
            String startMessage = "OfflineDB: getting user details " + user.getCreatedTime() + " " + user.getName();
            LrBackendLog.checkDebugOne();
            Cursor cursor = db.rawQuery("SELECT user_id, user_name, user_age, user_sex, user_interest, user_rate, user_height, user_weight, user_avatar_img, user_pos_lat, user_pos_long, user_register, user_desc, user_likes, user_visits, user_hearts, user_kisses, user_followers, user_follows, user_birthday, user_reportedCount, user_imgs, user_city, user_fake, user_status_text, user_enumDetails, user_online_status, user_online_status_last_update, user_online_status_last_online, user_full_update_last_time, user_response_rate_received, user_response_rate_replies, user_countryCode, user_languageCode, usercu_liked, usercu_visited, usercu_reported, usercu_blocked, usercu_blocking, usercu_kissed, usercu_hearted, usercu_followed FROM users LEFT JOIN users_crt_details ON user_id=usercu_uid AND usercu_cuid=? WHERE user_id=?", new String[]{String.valueOf(user.getLastActiveTime()), String.valueOf(user.getCreatedTime())});
            try {
                // These indices are resolved before moveToFirst because getColumnIndexOrThrow
                // needs only the result's column names, so this works on an empty result and fails
                // at once if the schema lacks a column.
                int columnResponseRateReceivedIdx = cursor.getColumnIndexOrThrow("user_response_rate_received");
                int columnResponseRateRepliesIdx = cursor.getColumnIndexOrThrow("user_response_rate_replies");
                int columnAvatarUrlIdx = cursor.getColumnIndexOrThrow("user_avatar_img");
                int columnDescriptionIdx = cursor.getColumnIndexOrThrow("user_desc");
                int columnCityIdx = cursor.getColumnIndexOrThrow("user_city");
                int columnCountryCodeIdx = cursor.getColumnIndexOrThrow("user_countryCode");
                int columnLanguageCodeIdx = cursor.getColumnIndexOrThrow("user_languageCode");
                if (cursor.moveToFirst()) {
                    do {
                        long userId = cursor.getLong(cursor.getColumnIndexOrThrow("user_id"));
                        // Only a row whose user_id equals getCreatedTime() is applied; any other
                        // row is skipped.
                        if (user.getCreatedTime() == userId) {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
                            cursor.getShort(cursor.getColumnIndexOrThrow("user_age"));
                            short gender = cursor.getShort(cursor.getColumnIndexOrThrow("user_sex"));
                            // Gender and interest are stored as shorts and mapped back to enum
                            // values through the same fromIndex lookup.
                            Gender sex = Gender.fromIndex(gender);
                            short interest = cursor.getShort(cursor.getColumnIndexOrThrow("user_interest"));
                            Gender interested = Gender.fromIndex(interest);
                            // The rate is read as a short and narrowed to a byte, which keeps only
                            // its low eight bits.
                            byte rate = (byte) cursor.getShort(cursor.getColumnIndexOrThrow("user_rate"));
                            short height = cursor.getShort(cursor.getColumnIndexOrThrow("user_height"));
                            short weight = cursor.getShort(cursor.getColumnIndexOrThrow("user_weight"));
                            // Nullable columns are tested with isNull first so that absent values
                            // are passed on to update as null.
                            String avatarUrl = cursor.isNull(columnAvatarUrlIdx) ? null : cursor.getString(columnAvatarUrlIdx);
                            double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("user_pos_lat"));
                            double lon = cursor.getDouble(cursor.getColumnIndexOrThrow("user_pos_long"));
                            long registerDate = cursor.getLong(cursor.getColumnIndexOrThrow("user_register"));
                            String description = cursor.isNull(columnDescriptionIdx) ? null : cursor.getString(columnDescriptionIdx);
                            int likes = cursor.getInt(cursor.getColumnIndexOrThrow("user_likes"));
                            int visits = cursor.getInt(cursor.getColumnIndexOrThrow("user_visits"));
                            int hearts = cursor.getInt(cursor.getColumnIndexOrThrow("user_hearts"));
                            int kisses = cursor.getInt(cursor.getColumnIndexOrThrow("user_kisses"));
                            int followers = cursor.getInt(cursor.getColumnIndexOrThrow("user_followers"));
                            int follows = cursor.getInt(cursor.getColumnIndexOrThrow("user_follows"));
                            String birthdayString = cursor.getString(cursor.getColumnIndexOrThrow("user_birthday"));
                            int reported = cursor.getInt(cursor.getColumnIndexOrThrow("user_reportedCount"));
                            String imageUrls = cursor.getString(cursor.getColumnIndexOrThrow("user_imgs"));
                            String city = cursor.isNull(columnCityIdx) ? null : cursor.getString(columnCityIdx);
                            boolean isFake = cursor.getShort(cursor.getColumnIndexOrThrow("user_fake")) != 0;
                            String enumDetails = cursor.getString(cursor.getColumnIndexOrThrow("user_enumDetails"));
                            String statusText = cursor.getString(cursor.getColumnIndexOrThrow("user_status_text"));
                            short onlineStatus = cursor.getShort(cursor.getColumnIndexOrThrow("user_online_status"));
                            OnlineStatus socialStatus = OnlineStatus.fromIndex(onlineStatus);
                            long onlineStatusUpdate = cursor.getLong(cursor.getColumnIndexOrThrow("user_online_status_last_update"));
                            long onlineStatusOnline = cursor.getLong(cursor.getColumnIndexOrThrow("user_online_status_last_online"));
                            long fullUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("user_full_update_last_time"));
                            Integer responseRateReceived = cursor.isNull(columnResponseRateReceivedIdx) ? null : Integer.valueOf(cursor.getInt(columnResponseRateReceivedIdx));
                            Integer responseRateReplies = cursor.isNull(columnResponseRateRepliesIdx) ? null : Integer.valueOf(cursor.getInt(columnResponseRateRepliesIdx));
                            String countryCode = cursor.isNull(columnCountryCodeIdx) ? null : cursor.getString(columnCountryCodeIdx);
                            String langCode = cursor.isNull(columnLanguageCodeIdx) ? null : cursor.getString(columnLanguageCodeIdx);
                            // Relation flags come from the per-user join and are stored as
                            // numbers; any non-zero value counts as true.
                            boolean liked = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_liked")) != 0;
                            boolean visited = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_visited")) != 0;
                            boolean reportedByMe = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_reported")) != 0;
                            boolean blocked = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_blocked")) != 0;
                            boolean blocking = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_blocking")) != 0;
                            boolean kissed = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_kissed")) != 0;
                            boolean hearted = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_hearted")) != 0;
                            boolean followed = cursor.getShort(cursor.getColumnIndexOrThrow("usercu_followed")) != 0;
                            // The stored image list text is turned into an array by ImageListUtils
                            // before the update.
                            String[] images = ImageListUtils.parseStringArray(imageUrls);
                            Calendar birthday = null;
                            // A missing birthday stays null, and a string AppFormats.DATE_FORMAT
                            // cannot parse is logged and also ends as null, so a bad date does not
                            // stop the profile from loading.
                            if (birthdayString != null) {
                                birthday = Calendar.getInstance();
                                try {
                                    birthday.setTime(AppFormats.DATE_FORMAT.parse(birthdayString));
                                } catch (ParseException e) {
                                    LrBackendLog.logError("OfflineDB: parsing birthday user error", e);
                                    birthday = null;
                                }
                            }
                            // enumDetails holds space-separated numbers, one per slot of a
                            // 28-entry array: "3 0 12" gives enums[0]=3, enums[1]=0, enums[2]=12
                            // and zero in every remaining slot.
                            int[] enums = new int[28];
                            if (enumDetails != null) {
                                String[] parts = enumDetails.split(" ");
                                for (int k = 0; k < parts.length; k++) {
                                    try {
                                        // Byte.parseByte accepts only -128 to 127; an entry that
                                        // fails to parse is printed, its slot stays 0, and the
                                        // rest of the list is still read.
                                        enums[k] = Byte.parseByte(parts[k]);
                                    } catch (NumberFormatException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            // The name is checked again under the user's lock because another
                            // thread may have filled the profile while the query ran; in that case
                            // the cached row is not applied over it.
                            synchronized (user) {
                                if (user.getName() == null) {
                                    user.update(name, avatarUrl, lat, lon, sex, interested, 0L, statusText, rate, registerDate, description, images, enums, height, weight, likes, liked, visits, visited, kisses, hearts, followers, city, birthday, follows, reported, blocked, blocking, reportedByMe, kissed, hearted, followed, false, false, false, false, isFake, socialStatus, onlineStatusUpdate, onlineStatusOnline, fullUpdateTime, responseRateReceived, responseRateReplies, null, countryCode, langCode);
                                }
                            }
                            String foundMessage = "OfflineDB: user " + user.getCreatedTime() + " " + user.getName() + " found";
                            LrBackendLog.checkDebugOne();
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even when a column lookup or the update
                // throws.
                cursor.close();
            }
        }
    }
}
