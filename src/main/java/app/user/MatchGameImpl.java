/*
 * Pages through users for a match game by time, skipping ranges already seen. Seen ranges live in
 * wtf as merged intervals and are stored per account together with the active filter. countFor
 * picks the next unseen gap and queries the fetcher through a date filter combined with the user's
 * filter. onResult keeps a non-empty page, or marks an empty gap seen and queries the next one.
 * addUser widens the seen intervals using the page the user came from, and account changes reload
 * or reset this state.
 */
package app.user;

import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.criteria.RegDateFilter;
import app.model.Account;
import app.model.AccountListener;
import app.model.ApiException;
import app.model.CacheProvider;
import app.model.Counter;
import app.model.CountingCache;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.sort.SortDirection;
import app.sort.SortOrder;
import app.storage.Event;
import app.storage.StoredValue;
import app.user.util.ImageListUtils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class MatchGameImpl implements ResultCallback, AccountListener, Counter
{
   /**
    * One descending sort order is sent with every query; countFor and markSeen treat a page's
    * later users as its older end.
    */
   private final SortOrder[] sortOrder = new SortOrder[] { new SortOrder(SortDirection.DESC) };
   /**
    * Shared with combinedFilter: countFor changes this range before each query, so the combined
    * filter picks up the new bounds without being rebuilt.
    */
   private final RegDateFilter filterByDate = new RegDateFilter();
   // seen time intervals as (newest, oldest) pairs, newest interval first
   private final ArrayList wtf = new ArrayList();
   private final AppFormats client;
   private final UserCache fetcher;
   private final CurrentUser userStore;
   private GroupCondition filter;
   private GroupCondition combinedFilter;
   /**
    * Server time of the last delivered query that reached above every seen interval; within 30
    * minutes of it, countFor keeps paging older gaps instead of starting again from now.
    */
   private long lastDeliveredTime;
   /**
    * Last non-empty page plus the end, start and limit of the query that produced it; addUser uses
    * them to bound the range marked seen.
    */
   private ArrayList seenItems;
   private long seenStartTime;
   private long seenEndTime;
   private int seenLimit;
   /**
    * The page before seenItems, kept so that users shown from it can still be marked seen after a
    * newer page arrives.
    */
   private ArrayList backupItems;
   private long backupEnd;
   private long backupStart;
   private int backupLimit;
   /**
    * State of the single query in flight; request id 0 means none, and replies carrying any other
    * id are ignored.
    */
   private int pendingRequestId;
   private long pendingStart;
   private long pendingEnd;
   private int pendingLimit;
   private ResultCallback pendingCallback;

   public MatchGameImpl(AppFormats client, UserCache fetcher, CurrentUser userStore)
   {
      this.client = client;
      this.fetcher = fetcher;
      this.userStore = userStore;
      userStore.addAccountListener(this);
      this.loadState(true);
   }

   /**
    * Returns the new request id, or 0 without querying when one seen interval reaches down to time
    * 0 and the last delivery was under 1800000 ms (30 minutes) ago; in that case the callback gets
    * DELIVERED with no result at once.
    */
   @Override
   public final synchronized int countFor(int limit, ResultCallback callback)
   {
      boolean found = false;
      long end = this.client.getServerTime();
      int result;
      if(this.wtf.size() == 1 && ((Long)((Pair)this.wtf.get(0)).second).longValue() == 0L && end - this.lastDeliveredTime <= 1800000L)
      {
         callback.onResult((Object)null, MessageStatus.DELIVERED, (ApiException)null, 0);
         result = 0;
      } else
      {
         long start;
         // After 30 minutes with no fresh delivery, query from the newest seen edge up to now.
         if(end - this.lastDeliveredTime > 1800000L)
         {
            if(this.wtf.size() > 0)
            {
               start = ((Long)((Pair)this.wtf.get(0)).first).longValue();
            } else
            {
               start = 0L;
            }
         } else if(this.seenItems != null)
         {
            if(this.seenItems.size() < this.seenLimit)
            {
               end = this.seenStartTime;
            } else
            {
               end = ((UserEntity)this.seenItems.get(this.seenLimit - 1)).getLastSeenTime();
            }

            // If that point is a seen interval's newer edge, jump to its older edge so the seen
            // range is skipped; with wtf [(900,700)], an end of 900 becomes 700.
            if(this.wtf.size() > 0 && end == ((Long)((Pair)this.wtf.get(0)).first).longValue())
            {
               end = ((Long)((Pair)this.wtf.get(0)).second).longValue();
            } else if(this.wtf.size() > 1 && end == ((Long)((Pair)this.wtf.get(1)).first).longValue())
            {
               end = ((Long)((Pair)this.wtf.get(1)).second).longValue();
            }

            // The lower bound is the newer edge of the first interval lying below end; if there is
            // none, start is 0.
            Iterator iterator = this.wtf.iterator();

            while(true)
            {
               if(!iterator.hasNext())
               {
                  start = 0L;
                  break;
               }

               Pair interval = (Pair)iterator.next();
               if(((Long)interval.first).longValue() < end)
               {
                  found = true;
                  start = ((Long)interval.first).longValue();
                  break;
               }
            }

            if(!found)
            {
               start = 0L;
            }
         } else
         {
            // No page yet: query the gap between the first two intervals;
            // [(1000000,500000),(300000,100000)] gives end 500000 and start 300000, and with one
            // interval the gap reaches down to 0.
            if(this.wtf.size() > 0)
            {
               end = ((Long)((Pair)this.wtf.get(0)).second).longValue();
            }

            if(this.wtf.size() > 1)
            {
               start = ((Long)((Pair)this.wtf.get(1)).first).longValue();
            } else
            {
               start = 0L;
            }
         }

         this.pendingStart = start;
         this.pendingEnd = end;
         long from;
         // Both bounds move in by 1000 so the seen edges are excluded; the example above gives the
         // range 301000 to 499000.
         if(this.pendingStart != 0L)
         {
            from = this.pendingStart + 1000L;
         } else
         {
            from = 0L;
         }

         this.filterByDate.setRange(from, end - 1000L);
         this.pendingLimit = limit;
         this.pendingCallback = callback;
         // The fetcher answers through onResult with this id.
         this.pendingRequestId = this.fetcher.loadItems(this.combinedFilter, this.sortOrder, 0, limit, this);
         result = this.pendingRequestId;
      }

      return result;
   }

   /**
    * Acts only when the filter really changes; the combined filter always keeps filterByDate, and
    * reset clears the seen intervals and stores the new filter.
    */
   @Override
   public final synchronized void addItem(GroupCondition newFilter)
   {
      if(!ImageListUtils.areEqual(this.filter, newFilter))
      {
         this.filter = newFilter;
         if(this.filter != null)
         {
            this.combinedFilter = ((GroupCondition)(new AndCondition(new GroupCondition[]{this.filterByDate, this.filter})));
         } else
         {
            this.combinedFilter = this.filterByDate;
         }

         this.reset();
      }

   }

   @Override
   public final synchronized void reset()
   {
      this.resetState();
      this.persistState();
   }

   /**
    * Clears the intervals, the delivery time and the pending query, but not seenItems, backupItems
    * or the cache.
    */
   private void resetState()
   {
      this.lastDeliveredTime = 0L;
      this.wtf.clear();
      this.clearPending();
   }

   private void clearPending()
   {
      this.pendingRequestId = 0;
      this.pendingCallback = null;
      this.pendingStart = 0L;
      this.pendingEnd = 0L;
      this.pendingLimit = 0;
   }

   /**
    * Merges end..start into wtf. When a page is given, the user must be in it, otherwise only
    * LrBackendLog.checkDebugOne runs. The range is then cut at the user's last-seen time, unless
    * the user is the final entry of a short page.
    */
   private void markSeen(long end, long start, int limit, ArrayList items, UserEntity user)
   {
      if(items != null)
      {
         int size = items.size();
         int index = items.indexOf(user);
         if(index < 0 || index >= size)
         {
            LrBackendLog.checkDebugOne();
            return;
         }

         long lastSeen = user.getLastSeenTime();
         // only a short page whose last user is reached covers the range down to its start
         if(size >= limit || index != size - 1)
         {
            start = lastSeen;
         }
      }

      // Find the first interval whose newer edge is not above end. If they overlap, it is widened
      // to end and the older of the two lower edges; otherwise the new interval goes before it, or
      // last if none matches, which keeps newest-first order.
      ListIterator iterator = this.wtf.listIterator();
      boolean inserted = false;
      while(iterator.hasNext())
      {
         Pair interval = (Pair)iterator.next();
         if(((Long)interval.first).longValue() > end)
         {
            continue;
         }

         if(((Long)interval.first).longValue() >= start)
         {
            long oldest = Math.min(((Long)interval.second).longValue(), start);
            iterator.set(new Pair(Long.valueOf(end), Long.valueOf(oldest)));
         } else
         {
            // Step back so that add places the new interval ahead of the one just read.
            iterator.previous();
            iterator.add(new Pair(Long.valueOf(end), Long.valueOf(start)));
         }

         inserted = true;
         break;
      }

      if(!inserted)
      {
         this.wtf.add(new Pair(Long.valueOf(end), Long.valueOf(start)));
      }

      // merge overlapping intervals until none are left
      boolean merged;
      do
      {
         ListIterator mergeIterator = this.wtf.listIterator();
         // The list cannot be empty here, because an interval was just set or added.
         Pair previous = (Pair)mergeIterator.next();
         merged = false;
         while(mergeIterator.hasNext())
         {
            Pair current = (Pair)mergeIterator.next();
            // Neighbours touch or overlap when the older one's newer edge is not below the newer
            // one's older edge; (900,700) followed by (700,400) becomes (900,400).
            if(((Long)current.first).longValue() >= ((Long)previous.second).longValue())
            {
               long newest = Math.max(((Long)previous.first).longValue(), ((Long)current.first).longValue());
               long oldest = Math.min(((Long)previous.second).longValue(), ((Long)current.second).longValue());
               // Remove the current pair, replace the previous one with the union, then step past
               // it so the union is compared with the next pair.
               mergeIterator.remove();
               mergeIterator.previous();
               mergeIterator.set(new Pair(Long.valueOf(newest), Long.valueOf(oldest)));
               previous = (Pair)mergeIterator.next();
               merged = true;
               continue;
            }

            previous = current;
         }
      }
      while(merged);
   }

   /**
    * Replies for any request id other than the pending one are dropped.
    */
   private synchronized void onResult(ArrayList items, MessageStatus status, ApiException error, int requestId)
   {
      if(this.pendingRequestId == requestId)
      {
         ResultCallback callback;
         if(status == MessageStatus.DELIVERED)
         {
            long newest;
            if(this.wtf.size() > 0)
            {
               newest = ((Long)((Pair)this.wtf.get(0)).first).longValue();
            } else
            {
               newest = 0L;
            }

            // Only a query whose end lies above every seen interval refreshes lastDeliveredTime.
            if(this.pendingEnd > newest)
            {
               this.lastDeliveredTime = this.client.getServerTime();
            }

            if(items != null && items.size() != 0)
            {
               callback = this.pendingCallback;
               // The current page becomes the backup, and the pending query's range and limit now
               // describe the new page.
               this.backupItems = this.seenItems;
               this.backupEnd = this.seenEndTime;
               this.backupStart = this.seenStartTime;
               this.backupLimit = this.seenLimit;
               this.seenItems = items;
               this.seenEndTime = this.pendingEnd;
               this.seenStartTime = this.pendingStart;
               this.seenLimit = this.pendingLimit;
            } else
            {
               if(this.pendingStart != 0L)
               {
                  // nothing in this gap: mark it seen and query the next one
                  this.markSeen(this.pendingEnd, this.pendingStart, this.pendingLimit, (ArrayList)null, (UserEntity)null);
                  // countFor reuses this limit and callback and replaces the request id, so the
                  // caller is answered by a later query.
                  this.countFor(this.pendingLimit, this.pendingCallback);
                  return;
               }

               // With start 0 no older gap is left, so the empty result goes straight to the
               // caller.
               callback = this.pendingCallback;
            }

            this.clearPending();
         } else if(status == MessageStatus.ERROR)
         {
            callback = this.pendingCallback;
            this.clearPending();
         } else
         {
            // Other statuses leave the query pending, so later replies with the same id still
            // reach the callback.
            callback = this.pendingCallback;
         }

         if(callback != null)
         {
            callback.onResult(items, status, error, requestId);
         }
      }

   }

   /**
    * On a switch between two logged-in accounts with different cache providers, progress resets if
    * the new account's stored filter differs, then its intervals are loaded. On a fresh login,
    * memory is cleared without being written and the saved filter and intervals are restored. A
    * logout changes nothing.
    */
   @Override
   public final synchronized void onAccountChanged(Account current, Account previous)
   {
      if(current.isLoggedIn() && previous.isLoggedIn())
      {
         if(!current.getCacheProvider().equals(previous.getCacheProvider()))
         {
            StoredValue storedFilter = (StoredValue)current.getCacheProvider().getCache("MG_FILTER", StoredValue.class);
            if(storedFilter != null && !ImageListUtils.areEqual(storedFilter.getParsedValue(), this.filter))
            {
               this.reset();
            }

            this.loadState(false);
         }
      } else if(current.isLoggedIn())
      {
         this.resetState();
         this.loadState(true);
      }

   }

   /**
    * Does nothing when logged out. The filter and the intervals are each written only if they
    * differ from what is stored, with [(900,400)] stored as [[900,400]]; count on the default
    * cache runs only after a write.
    */
   private synchronized void persistState()
   {
      if(this.userStore.isLoggedIn())
      {
         CountingCache cache = this.userStore.getCacheProvider().getDefaultCache();
         StoredValue storedFilter = (StoredValue)this.userStore.getCacheProvider().getCache("MG_FILTER", StoredValue.class);
         Event storedIntervals = (Event)this.userStore.getCacheProvider().getCache("MG_INTERVALS", Event.class);
         boolean changed = false;

         try {
            if(storedFilter == null || !ImageListUtils.areEqual(this.filter, storedFilter.getParsedValue()))
            {
               cache.put(new StoredValue("MG_FILTER", this.filter));
               changed = true;
            }

            JSONArray intervals = new JSONArray();
            Iterator iterator = this.wtf.iterator();

            while(iterator.hasNext())
            {
               Pair interval = (Pair)iterator.next();
               JSONArray entry = new JSONArray();
               entry.put(interval.first);
               entry.put(interval.second);
               intervals.put(entry);
            }

            String serialized = intervals.toString();
            if(storedIntervals == null || !ImageListUtils.areEqual(storedIntervals.getValue(), serialized))
            {
               cache.put(new Event("MG_INTERVALS", serialized));
               changed = true;
            }
         } catch (JSONException e) {
            LrBackendLog.checkDebugTwo();
         }

         if(changed)
         {
            cache.count((ResultCallback)null);
         }
      }

   }

   /**
    * The first load adopts the stored filter; later loads reset progress when the stored filter is
    * missing or differs. A stored interval string that is null or blank leaves wtf untouched.
    */
   private synchronized void loadState(boolean initial)
   {
      if(this.userStore.isLoggedIn())
      {
         CacheProvider provider = this.userStore.getCacheProvider();
         StoredValue storedFilter = (StoredValue)provider.getCache("MG_FILTER", StoredValue.class);
         if(initial)
         {
            if(storedFilter != null && storedFilter.getParsedValue() != null)
            {
               this.filter = (GroupCondition)storedFilter.getParsedValue();
               this.combinedFilter = ((GroupCondition)(new AndCondition(new GroupCondition[]{this.filterByDate, this.filter})));
            } else
            {
               this.filter = null;
               this.combinedFilter = this.filterByDate;
            }
         } else if(storedFilter == null || !ImageListUtils.areEqual(storedFilter.getParsedValue(), this.filter))
         {
            this.reset();
         }

         Event storedIntervals = (Event)provider.getCache("MG_INTERVALS", Event.class);
         if(storedIntervals != null && storedIntervals.getValue() != null && !storedIntervals.getValue().trim().equals(""))
         {
            try
            {
               JSONArray intervals = new JSONArray(storedIntervals.getValue());
               this.wtf.clear();

               for(int i = 0; i < intervals.length(); ++i)
               {
                  JSONArray entry = intervals.getJSONArray(i);
                  this.wtf.add(new Pair(Long.valueOf(entry.getLong(0)), Long.valueOf(entry.getLong(1))));
               }
            }
            catch(JSONException e)
            {
               LrBackendLog.checkDebugTwo();
            }
         }

      }
   }

   /**
    * The backup page is tried first and dropped if it lacks the user, then the current page; the
    * matching page's range and limit go to markSeen, and the state is then persisted.
    */
   @Override
   public final void addUser(UserEntity user)
   {
      ArrayList items = null;
      long start = 0L;
      int limit = 0;
      long end;
      if(this.backupItems != null)
      {
         if(this.backupItems.indexOf(user) < 0)
         {
            this.backupItems = null;
            this.backupStart = 0L;
            this.backupEnd = 0L;
            end = 0L;
         } else
         {
            items = this.backupItems;
            end = this.backupEnd;
            start = this.backupStart;
            limit = this.backupLimit;
         }
      } else
      {
         end = 0L;
      }

      if(items == null && this.seenItems != null && this.seenItems.indexOf(user) >= 0)
      {
         items = this.seenItems;
         end = this.seenEndTime;
         start = this.seenStartTime;
         limit = this.seenLimit;
      }

      if(items != null)
      {
         this.markSeen(end, start, limit, items, user);
         this.persistState();
      } else
      {
         String message = "MatchGameBizObjectImpl.setSeen: user not found : " + user.getCreatedTime();
         LrBackendLog.checkDebugFive();
      }
   }

	/**
	 * Called by the fetcher; casts the result to ArrayList and passes it to the synchronized
	 * overload.
	 */
	@Override
	public final void onResult(Object result, MessageStatus status, ApiException error, int requestId)
	{
		onResult((ArrayList) result, status, error, requestId);
	}
}
