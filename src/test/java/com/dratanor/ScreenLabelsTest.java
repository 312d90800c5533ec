/*
 * Checks that the left menu of the main screen and the screens opened from it show a readable
 * label on every control, and that a few of them read specific texts. Each test first signs up
 * members through ScreenTestBase, then builds MainActivity and opens its left menu with main(). It
 * clicks an entry and turns the started intent into a running screen with next(). labels() walks
 * the screen's view tree and collects the text of every button, input and clickable text, and
 * assertLabelled fails when there are none or any is blank. The FAQ and chat tests read their
 * texts directly instead.
 */
package com.dratanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.model.Gender;
import app.model.MessageStatus;

import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.secondary_activities.settings.AboutUsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Every control of the left menu and the settings screens it opens reads a label. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLabelsTest extends ScreenTestBase {

  /** Prints the tree's texts and returns those of its controls: buttons, inputs and clickable texts. */
  private static List<String> labels(String screen, View view) {
    // Labels are collected depth-first in child order. A ViewGroup is only walked into and never
    // counted itself, even when it is clickable.
    final List<String> out = new ArrayList<>();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(labels(screen, ((ViewGroup) view).getChildAt(i)));
    } else if (view instanceof TextView && (view.isClickable() || view instanceof Button || view instanceof EditText)) {
      final TextView text = (TextView) view;
      // An input is judged by its hint, since an empty field has no text; every other control is
      // judged by its text.
      final String label = (text instanceof EditText ? text.getHint() : text.getText()).toString();
      // Each control is printed with its resource entry name, or "-" when it has no id, so a
      // failing run shows which view holds the blank label.
      System.out.println(screen + ": " + (view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId())) + " '" + label + "'");
      out.add(label);
    }
    return out;
  }

  private static void assertLabelled(String screen, View view) {
    final List<String> labels = labels(screen, view);
    // Without this check, a tree with no controls at all would pass the blank-label check below.
    assertFalse(screen + " has no controls", labels.isEmpty());
    // A label made only of whitespace counts as blank, and the failure message lists every label
    // found.
    assertFalse(screen + ": " + labels, labels.stream().anyMatch(l -> l.trim().isEmpty()));
  }

  private static View root(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** The screen the last click started, opened from its intent. */
  private static Activity next(Activity from) throws Exception {
    // Takes the intent that the last click queued and builds the screen it names with that same
    // intent, so the intent's extras reach the new activity.
    final Intent intent = shadowOf(from).getNextStartedActivity();
    final Activity next = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    idle(500);
    return next;
  }

  private MainActivity main() throws Exception {
    final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Three seconds of looper time let the main screen finish its start-up work before the menu
    // button is clicked.
    idle(3000);
    main.findViewById(ViewIds.actionbar_imageViewMenuLeft).performClick();
    idle(500);
    return main;
  }

  @Test public void theLeftMenuNamesEveryEntry() throws Exception {
    register("anna");
    final MainActivity main = main();
    // The view two levels above the first entry's text is taken as the whole menu, so every entry
    // beside it is walked.
    final View menu = (View) main.findViewById(ViewIds.fragment_menuLeft_Item0TextView).getParent().getParent();
    assertLabelled("left menu", menu);
    assertEquals("Community settings", ((TextView) main.findViewById(ViewIds.fragment_menuLeft_Item9TextView)).getText().toString());
  }

  @Test public void communitySettingsBlockFilterAndBlockedMembersAreLabelled() throws Exception {
    final long emil = register("emil", Gender.MAN);
    logout();
    register("frida");
    // Frida's call on Emil's user must be delivered, because it is what leaves the single row that
    // the blocked members list is later expected to hold.
    assertEquals(MessageStatus.DELIVERED, await(cb -> formats.getUserCache().getUser(emil).syncWith(cb, true))[1]);
    final MainActivity main = main();
    main.findViewById(ViewIds.fragment_menuLeft_Item9TextView).performClick();
    final Activity settings = next(main);
    assertLabelled("community settings", root(settings));

    settings.findViewById(ViewIds.fcs_textViewBlockFilter).performClick();
    final Activity filter = next(settings);
    assertLabelled("block filter", root(filter));
    assertEquals("Members without a profile photo cannot write to me",
        ((TextView) filter.findViewById(ViewIds.fmbl_checkBox1)).getText().toString());

    settings.findViewById(ViewIds.fcs_textViewBlockedUsers).performClick();
    final Activity blocked = next(settings);
    final ListView list = blocked.findViewById(ViewIds.fbm_listView1);
    // The list fills from a server answer that arrives on another thread, so the looper runs until
    // one entry is there.
    waitFor(() -> list.getAdapter().getCount() == 1);
    // A ListView creates its row views only when it is measured and laid out. Without this step
    // getChildAt(0) has no row to return.
    list.measure(0, 0);
    list.layout(0, 0, 480, 800);
    assertLabelled("blocked members", list.getChildAt(0));
    assertEquals("You have not blocked anyone.", ((TextView) blocked.findViewById(ViewIds.empty)).getText().toString());
  }

  @Test public void theSupportFormIsLabelled() throws Exception {
    register("hans");
    final MainActivity main = main();
    main.findViewById(ViewIds.fragment_menuLeft_Item13TextView).performClick();
    final Activity support = next(main);
    assertLabelled("support form", root(support));
    assertTrue(((Spinner) support.findViewById(ViewIds.fsf_spinnerReason)).getPrompt().length() > 0);
  }

  @Test public void theFaqShowsTwelveQuestionsWithAnswers() throws Exception {
    register("ida");
    final MainActivity main = main();
    main.findViewById(ViewIds.fragment_menuLeft_Item12TextView).performClick();
    final AboutUsActivity about = (AboutUsActivity) next(main);
    about.findViewById(ViewIds.fau_textViewFaq).performClick();
    final Activity faq = next(about);
    final ViewGroup pairs = (ViewGroup) ((ViewGroup) faq.findViewById(ViewIds.fragment_faq_scrollView1)).getChildAt(0);
    // Questions and answers sit alternately in the scroll view's single child. 24 views are 12
    // pairs, with a question at each even index and its answer right after it.
    assertEquals(24, pairs.getChildCount());
    for (int i = 0; i < pairs.getChildCount(); i += 2) {
      final String question = ((TextView) pairs.getChildAt(i)).getText().toString();
      final String answer = ((TextView) pairs.getChildAt(i + 1)).getText().toString();
      System.out.println("faq: " + question + " " + answer);
      assertTrue(question, question.endsWith("?") && answer.length() > 0);
    }
  }

  @Test public void theChatsDeleteItemSaysDelete() throws Exception {
    // Bert is logged in when this returns, so this chat is Bert's chat with Anna, who is named by
    // her id in the extra.
    final long anna = annaWritesToBert();
    final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("UBO_EXTRA", anna)).setup().get();
    final ListView messages = chat.findViewById(ViewIds.fragment_chat_chatsListView);
    waitFor(() -> messages.getAdapter().getCount() > 0);
    // ContextMenu is an interface, so the platform's internal menu builder is created by
    // reflection to give the fragment a real menu to fill.
    final ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
        .getConstructor(android.content.Context.class).newInstance(chat);
    final android.support.v4.app.Fragment fragment = chat.getSupportFragmentManager().findFragmentById(ViewIds.as_chat_fragment);
    // The fragment is asked directly to fill the menu for the delete button, as a long press on
    // that button would.
    fragment.onCreateContextMenu(menu, chat.findViewById(ViewIds.qbl_imageButtonDelete), null);
    assertEquals("Delete chat", menu.findItem(ViewIds.chat_qb_more_menu_3).getTitle().toString());
    // Choosing the item raises a confirmation dialog, and the short idle lets it appear before its
    // message is read.
    fragment.onContextItemSelected(menu.findItem(ViewIds.chat_qb_more_menu_3));
    idle(200);
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("delete the chat with"));
  }
}
