/*
 * Holds two fixed lists, emoticon text codes and drawable ids, matched by index, and turns codes
 * found in text into image spans. Both lists are built once in the static initializer and wrapped
 * as unmodifiable. The grid shows drawables by position and the click listener appends the code at
 * that same position, so both lists need the same length and order.
 */
package com.dratanor.emoticons;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dratanor.DrawableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmoticonHelper {

    private static List emoticonCodes;
    private static List emoticonResIds;

    static {
        // The capacity of 3 is only a starting size; the list grows to hold all 34 codes.
        ArrayList emoticonsList = new ArrayList(3);
        // Order matters: the code at index i is drawn with emoticon_(i+1) from the list below.
        emoticonsList.add(":emo_present");
        emoticonsList.add(":emo_oUo");
        emoticonsList.add(":emo_rose");
        emoticonsList.add(":emo_happy");
        emoticonsList.add(":emo_kiss");
        emoticonsList.add(":emo_bouquet");
        emoticonsList.add(":emo_fkiss");
        emoticonsList.add(":emo_giveheart");
        emoticonsList.add(":emo_loveY");
        emoticonsList.add(":emo_heartballoon");
        emoticonsList.add(":emo_glasses");
        emoticonsList.add(":emo_kissgirl");
        emoticonsList.add(":emo_heartbubbles");
        emoticonsList.add(":emo_gentleman");
        emoticonsList.add(":emo_lady");
        emoticonsList.add(":emo_roolingheart");
        emoticonsList.add(":emo_friends");
        emoticonsList.add(":emo_heartballoon2");
        emoticonsList.add(":emo_heartbeat");
        emoticonsList.add(":emo_hearteyes");
        emoticonsList.add(":emo_heartrose");
        emoticonsList.add(":emo_heartpurple");
        emoticonsList.add(":emo_heartswirlyeyes");
        emoticonsList.add(":emo_hearto_O");
        emoticonsList.add(":emo_hearteyesheart");
        emoticonsList.add(":emo_hearthappy");
        emoticonsList.add(":emo_heartscared");
        emoticonsList.add(":emo_giverose");
        emoticonsList.add(":emo_loveofs");
        emoticonsList.add(":emo_chocoloates");
        emoticonsList.add(":emo_givemyheart");
        emoticonsList.add(":emo_sendkisses");
        emoticonsList.add(":emo_takeheart");
        emoticonsList.add(":emo_tattoo");
        emoticonCodes = Collections.unmodifiableList(emoticonsList);

        ArrayList emoticonResList = new ArrayList(3);

        emoticonResList.add(DrawableRes.emoticon_1);
        emoticonResList.add(DrawableRes.emoticon_2);
        emoticonResList.add(DrawableRes.emoticon_3);
        emoticonResList.add(DrawableRes.emoticon_4);
        emoticonResList.add(DrawableRes.emoticon_5);
        emoticonResList.add(DrawableRes.emoticon_6);
        emoticonResList.add(DrawableRes.emoticon_7);
        emoticonResList.add(DrawableRes.emoticon_8);
        emoticonResList.add(DrawableRes.emoticon_9);
        emoticonResList.add(DrawableRes.emoticon_10);
        emoticonResList.add(DrawableRes.emoticon_11);
        emoticonResList.add(DrawableRes.emoticon_12);
        emoticonResList.add(DrawableRes.emoticon_13);
        emoticonResList.add(DrawableRes.emoticon_14);
        emoticonResList.add(DrawableRes.emoticon_15);
        emoticonResList.add(DrawableRes.emoticon_16);
        emoticonResList.add(DrawableRes.emoticon_17);
        emoticonResList.add(DrawableRes.emoticon_18);
        emoticonResList.add(DrawableRes.emoticon_19);
        emoticonResList.add(DrawableRes.emoticon_20);
        emoticonResList.add(DrawableRes.emoticon_21);
        emoticonResList.add(DrawableRes.emoticon_22);
        emoticonResList.add(DrawableRes.emoticon_23);
        emoticonResList.add(DrawableRes.emoticon_24);
        emoticonResList.add(DrawableRes.emoticon_25);
        emoticonResList.add(DrawableRes.emoticon_26);
        emoticonResList.add(DrawableRes.emoticon_27);
        emoticonResList.add(DrawableRes.emoticon_28);
        emoticonResList.add(DrawableRes.emoticon_29);
        emoticonResList.add(DrawableRes.emoticon_30);
        emoticonResList.add(DrawableRes.emoticon_31);
        emoticonResList.add(DrawableRes.emoticon_32);
        emoticonResList.add(DrawableRes.emoticon_33);
        emoticonResList.add(DrawableRes.emoticon_34);

        emoticonResIds = Collections.unmodifiableList(emoticonResList);
    }

    /**
     * Get the code of the emoticon for the position.
     */
    public static String getEmoticonCode(int pos) {
        // A position outside 0 to 33 throws IndexOutOfBoundsException.
        return (String)emoticonCodes.get(pos);
    }

    /**
     * Get the resource id of the emoticons.
     */
    public static List getEmoticonResIds() {
        return emoticonResIds;
    }

    /**
     * Replace the emoticon codes in the text by image spans of the emoticons.
     */
    public static void insertEmoticons(Context context, Spannable spannable) {
        //remove old emoticons
        ImageSpan[] oldSpans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        // All image spans are stripped first, so that repeated calls on each text change don't
        // stack images. This also removes image spans that did not come from here.
        for(int i = 0; i < oldSpans.length; i++){
            spannable.removeSpan(oldSpans[i]);
        }

        // Setting spans doesn't change the characters, so indices found in this snapshot stay
        // valid in the spannable.
        String text = spannable.toString();

        // Codes are searched in list order and every match gets a span. In ":emo_heartballoon2",
        // the first 17 characters also match ":emo_heartballoon", so two overlapping spans are
        // set.
        for (int i = 0; i < emoticonCodes.size(); i++) {
            String code = (String) emoticonCodes.get(i);
            int index = 0;
            while ((index = text.indexOf(code, index)) != -1) {
                spannable.setSpan(
                        new ImageSpan(context, (Integer) emoticonResIds.get(i)),
                        index,
                        index + code.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Steps one character past the match start: in ":emo_rose:emo_rose" the matches
                // are found at 0 and 9.
                ++index;
            }
        }
    }

}
