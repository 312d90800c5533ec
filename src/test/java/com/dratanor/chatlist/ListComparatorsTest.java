/*
 * Sorts small lists of proxy-backed model objects with the livestream and news feed comparators
 * and compares the result with the expected order. The cases are newest timestamp first, most
 * likes first with ties kept in input order, and text entries ahead of posts and then pictures.
 */
package com.dratanor.chatlist;

import static org.junit.Assert.assertEquals;

import app.model.ChatMessage;
import app.model.Notification2;

import com.dratanor.prefs.FeedEntry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ListComparatorsTest {

  /** A model object answering the given getter with the given value (the SDK's models are interfaces). */
  @SuppressWarnings("unchecked")
  private static <T> T model(Class<T> type, String getter, Object value, String name) {
    // Only the named getter gets a value; any other method returns null, and a null returned for a
    // primitive return type makes the proxy throw NullPointerException.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      switch (method.getName()) {
        // Identity equality and hash make assertEquals on lists compare the very same instances,
        // and toString supplies the name shown when an assertion fails.
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return name;
        default: return method.getName().equals(getter) ? value : null;
      }
    });
  }

  private static Notification2 picture(String name, long timestamp) {
    return model(Notification2.class, "getTimestamp", timestamp, name);
  }

  private static Notification2 liked(String name, int likes) {
    // The like count is served through getKind, the only getter this proxy answers, so the likes
    // order here comes from that getter.
    return model(Notification2.class, "getKind", likes, name);
  }

  /**
   * The raw Comparator accepts comparators of any element type. Collections.sort is stable, so
   * elements that compare equal keep their input order.
   */
  private static <T> List<T> sorted(java.util.Comparator comparator, T... items) {
    List<T> list = new ArrayList<>(Arrays.asList(items));
    Collections.sort(list, comparator);
    return list;
  }

  @Test public void livestreamNewestSortPutsTheLatestPictureFirst() {
    Notification2 old = picture("old", 100), newest = picture("newest", 300), middle = picture("middle", 200);
    // With timestamps 100, 300 and 200 the descending order is 300, 200, 100.
    assertEquals(Arrays.asList(newest, middle, old), sorted(new TimestampComparator(null), old, newest, middle));
  }

  @Test public void livestreamLikesSortIsDescendingAndKeepsTiesInOrder() {
    Notification2 few = liked("few", 1), firstTie = liked("firstTie", 5), many = liked("many", 9), secondTie = liked("secondTie", 5);
    // Counts 9, 5, 5, 1: the two fives keep their input order, firstTie before secondTie.
    assertEquals(Arrays.asList(many, firstTie, secondTie, few), sorted(new LikesComparator(null), few, firstTie, many, secondTie));
  }

  @Test public void newsFeedPutsTextEntriesFirstThenPicturesAndPostsByTime() {
    FeedEntry picture = new FeedEntry(picture("picture", 100));
    // 200L boxes to Long so the proxy's value fits a long return type; an Integer there would fail
    // the proxy's cast. The timestamp passed to picture is boxed to Long the same way.
    FeedEntry post = new FeedEntry(model(ChatMessage.class, "getPostTime", 200L, "post"));
    FeedEntry text = new FeedEntry("hint");
    assertEquals(Arrays.asList(text, post, picture), sorted(new NewsListTimestampComparator(null), picture, post, text));
  }
}
