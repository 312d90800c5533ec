/*
 * Drives a list of 27 profile questions, each row a title with a spinner of answers, and turns the
 * picked answer positions into a profile editor. The values array holds one spinner position per
 * question, with 0 meaning unanswered. getView reads values to choose each row's option list,
 * selection and ok or bad icon, and buildProfile reads the same positions and maps each one onto a
 * model value for the editor. savedValues is a snapshot taken at construction and refreshed by
 * saveState, so hasChanges compares the live answers against the last save. Questions 0, 21 and 22
 * show different option lists depending on the account's gender, and buildProfile decodes those
 * answers by the same gender.
 */
package com.dratanor.chatlist;

import app.model.EducationLevel;
import app.model.LivingStatus;
import app.model.Account;
import app.model.AppearanceRating;
import app.model.AttractiveTrait;
import app.model.BodyType;
import app.model.Color;
import app.model.DateActivity;
import app.model.DatingIntent;
import app.model.Dislike;
import app.model.Ethnicity;
import app.model.Gender;
import app.model.HairColor;
import app.model.HairStyle;
import app.model.IncomeLevel;
import app.model.Interest;
import app.model.LivingArrangement;
import app.model.MusicGenre;
import app.model.Occupation;
import app.model.PartnerTrait;
import app.model.Persona;
import app.model.PreferredPlace;
import app.model.ProfileEditor;
import app.model.Religion;
import app.model.RelationshipStatus;
import app.model.SexualOrientation;
import app.model.SmokingStatus;
import app.model.ValueImportance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratanor.DrawableRes;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.prefs.ProfileStrings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends ArrayAdapter for its row count and view plumbing only. The 27 list items are null
 * placeholders, and every row is built from its position and values instead.
 */
public final class QuestionnaireAdapter  extends ArrayAdapter<Object>
{
    /**
     * Compares element by element, so changing an answer and then picking the saved position again
     * reports no change. buildProfile does not touch savedValues, so this stays true after
     * building a profile until saveState is called.
     */
    public final boolean hasChanges()
    {
        return !Arrays.equals(values, savedValues);
    }
    
    
    /**
     * Copies the live answers into the snapshot rather than sharing the array, so later writes to
     * values do not also change savedValues. It copies values.length entries, so savedValues must
     * be at least that long.
     */
    public final void saveState()
    {
        System.arraycopy(values, 0, savedValues, 0, values.length);
    }

    
    
    /**
     * Returns a value from 0 to 100 that depends only on how many entries of values are non-zero,
     * not on which answers were picked.
     */
    public final float completionPercent()
    {
    	// every answered question of the 27 adds its share of 100 percent
    	float buffer = 0;
    	for( int cnt=0;cnt < values.length;cnt++)
    	{
    		// A zero position is the unanswered entry, the same test bindRow uses to pick the bad
    		// icon.
    		if( values[cnt] != 0 )
    		{
    			buffer++;
    		}
    	}
    	
    	// Dividing first gives the share per answer, about 3.7037. Nine answered questions give
    	// about 33.3, and all 27 give 100 up to float rounding. The divisor stays 27 whatever
    	// values.length is.
    	return 100.0f / 27.0f * buffer;
    	
    }
    
    /**
     * Needs a non-null account, because it is read here for the answer positions and later for the
     * gender in getView and buildProfile. callback and handler are only stored.
     */
    public QuestionnaireAdapter(final Context context, final ProfileStrings displayHelper, Account account, FloatCallback callback, Handler handler)
    {
        // The 27-element array of nulls gives the adapter a count of 27 rows. getView never reads
        // these items and works from the position alone.
        super(context, LayoutResources.text_and_spinner_list_item, new Object[27]);
        
        mDisplayHelper = displayHelper;
        user = account;

        this.callback = callback;
        this.handler = handler;
        
        // Kept for getView, which inflates a row only when the list has none to recycle.
        inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Live answers and the snapshot come from two separate calls. As long as both calls return
        // equal contents, hasChanges starts out false.
        values = ProfileStrings.getProfileIndices(account);
        savedValues = ProfileStrings.getProfileIndices(account);
        
        // The two icons mark a question as answered or unanswered in front of its title.
        okIcon = context.getResources().getDrawable(DrawableRes.spinner_entry_pickeed_ok);
        badIcon = context.getResources().getDrawable(DrawableRes.spinner_entry_pickeed_bad);
        
        // setCompoundDrawables draws a drawable only within the bounds it already has, so both
        // icons get bounds from their intrinsic size once here. bindRow then reuses these two
        // instances on every row.
        okIcon.setBounds(0, 0 , okIcon.getIntrinsicWidth(), okIcon.getIntrinsicHeight());
        badIcon.setBounds(0, 0 , badIcon.getIntrinsicWidth(), badIcon.getIntrinsicHeight());
        
        // Built once with a back reference to this adapter and kept in a package-visible field.
        rowUpdater = new DrawableUpdater(this, (byte) 0);
    }
    
    
    /**
     * Points one row's views at one question: its title, the icon for answered or not, the
     * question's option list and the current answer position.
     */
    private void bindRow(final SpinnerHolder holder, final String title, final String [] answerValues, final int pickedValue,
            final int rowIndex)
    {
        holder.titleTextView.setText( title );
        
        // Position 0 counts as unanswered, matching the count in completionPercent.
        if(pickedValue == 0)
        {
            holder.titleTextView.setCompoundDrawables( badIcon, null, null, null );
        }
        else
        {
            holder.titleTextView.setCompoundDrawables( okIcon, null, null, null );
        }
        
        // The cast holds because getView installs a StringListAdapter on each spinner it creates,
        // and recycled rows keep that adapter.
        final StringListAdapter adapter = (StringListAdapter) holder.spinner.getAdapter();
        // Rows are recycled across questions, so the spinner adapter's items are replaced on every
        // bind before the selection is set. Otherwise the selection index would refer to the
        // options of the question the view showed before.
        adapter.setItems(answerValues);
        // Records which question this spinner now serves. For example, it is 21 when the row shows
        // the partner traits question.
        adapter.selectedIndex = rowIndex;
        // pickedValue is a position into answerValues, so each option array must stay in the order
        // that buildProfile decodes.
        holder.spinner.setSelection(pickedValue);
        // Tagging the spinner with its title view lets code that holds only the spinner reach the
        // title of the same row.
        holder.spinner.setTag(holder.titleTextView);
    }
    
        
    /**
     * Returns the row for one question, created or recycled, and bound to the answer position
     * stored in values for that question.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View rowView = convertView;
        
        // Only new rows get a holder, a spinner adapter and the listener. Recycled rows already
        // carry all three, and the holder is found again through the view tag.
        if (rowView == null)
        {
            final SpinnerHolder holder = new SpinnerHolder(this, (byte) 0);
            // Inflated without a parent, so the list positions the row itself.
            rowView = inflater.inflate(LayoutResources.text_and_spinner_list_item, null);
            holder.titleTextView = (TextView) rowView.findViewById(ViewIds.tasli_textViewTitle);
            holder.spinner = (Spinner) rowView.findViewById(ViewIds.tasli_spinnerValue);
            rowView.setTag(holder);
            
            // Starts empty, because bindRow fills it with the right options on every bind.
            final StringListAdapter adapter = new StringListAdapter(getContext(), LayoutResources.simple_spinner_item, new ArrayList<String>());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinner.setAdapter(adapter);
            // One listener instance is shared by every row's spinner.
            holder.spinner.setOnItemSelectedListener(spinnerListener);
        }
        
        final SpinnerHolder holder = (SpinnerHolder) rowView.getTag();
        
        
        // Positions map one to one onto indices of values and onto bindRow's rowIndex. For
        // example, position 5 shows values[5] against the hair color options.
        if (position == 0)

        {
            // Positions 0, 21 and 22 choose their option list by gender. buildProfile makes the
            // same gender test when it decodes these answers, so the two stay aligned.
            if (user.getGender() == Gender.MAN)
            {
                bindRow(holder, mDisplayHelper.aboutMeType, mDisplayHelper.typeMen, values[0], 0);
            }
            else
            {
                bindRow(holder, mDisplayHelper.aboutMeType, mDisplayHelper.typeWomen, values[0], 0);
            }
        }
        else if (position == 1)
        {
            bindRow(holder, mDisplayHelper.sexualOrientation, mDisplayHelper.sexualOrientationOptions, values[1], 1);
        }
        else if (position == 2)
        {
            bindRow(holder, mDisplayHelper.height, mDisplayHelper.typeHeight, values[2], 2);
        }
        else if (position == 3)
        {
            bindRow(holder, mDisplayHelper.weight, mDisplayHelper.typeWeight, values[3], 3);
        }
        else if (position == 4)
        {
            bindRow(holder, mDisplayHelper.figure, mDisplayHelper.figureOptions, values[4], 4);
        }
        else if (position == 5)
        {
            bindRow(holder, mDisplayHelper.hairColor, mDisplayHelper.hairColorOptions, values[5], 5);
        }
        else if (position == 6)
        {
            bindRow(holder, mDisplayHelper.hairLength, mDisplayHelper.hairLengthOptions, values[6], 6);
        }
        else if (position == 7)
        {
            bindRow(holder, mDisplayHelper.eyeColour, mDisplayHelper.eyeColorOptions, values[7], 7);
        }
        else if (position == 8)
        {
            bindRow(holder, mDisplayHelper.appearance, mDisplayHelper.appearanceOptions, values[8], 8);
        }
        else if (position == 9)
        {
            bindRow(holder, mDisplayHelper.smoker, mDisplayHelper.smokerOptions, values[9], 9);
        }
        else if (position == 10)
        {
            bindRow(holder, mDisplayHelper.ancestry, mDisplayHelper.ancestryOptions, values[10], 10);
        }
        else if (position == 11)
        {
            bindRow(holder, mDisplayHelper.religion, mDisplayHelper.religionOptions, values[11], 11);
        }
        else if (position == 12)
        {
            
            // The children question's positions are decoded in buildProfile into a LivingStatus
            // value.
            bindRow(holder, mDisplayHelper.children, mDisplayHelper.childrenOptions, values[12], 12);
        }
        else if (position == 13)
        {
            bindRow(holder, mDisplayHelper.livingSituation, mDisplayHelper.livingSituationOptions, values[13], 13);
        }
        else if (position == 14)
        {
            bindRow(holder, mDisplayHelper.education, mDisplayHelper.educationOptions, values[14], 14);
        }
        else if (position == 15)
        
        {
            bindRow(holder, mDisplayHelper.job, mDisplayHelper.jobOptions, values[15], 15);
        }
        else if (position == 16)
        {
            bindRow(holder, mDisplayHelper.income, mDisplayHelper.incomeOptions, values[16], 16);
        }
        else if (position == 17)
        {
            bindRow(holder, mDisplayHelper.relationshipStatus, mDisplayHelper.relationshipStatusOptions, values[17], 17);
        }
        else if (position == 18)
        {
            bindRow(holder, mDisplayHelper.lookingFor, mDisplayHelper.lookingForOptions, values[18], 18);
        }
        else if (position == 19)
        {
            bindRow(holder, mDisplayHelper.loyalty, mDisplayHelper.loyaltyOptions, values[19], 19);
        }
        else if (position == 20)
        {
            bindRow(holder, mDisplayHelper.firstDate, mDisplayHelper.firstDateOptions, values[20], 20);
        }
        else if (position == 21)
        {
            // Men and women see different partner trait lists that share their first seven
            // entries.
            if (user.getGender() == Gender.MAN)
            {
                bindRow(holder, mDisplayHelper.partnerTraits, mDisplayHelper.partnerMenOptions, values[21], 21);
            }
            else
            {
                bindRow(holder, mDisplayHelper.partnerTraits, mDisplayHelper.partnerWomenOptions, values[21], 21);
            }
        }
        else if (position == 22)
        {
            // The men's and women's lists differ from the third entry on, which shifts later
            // answer positions by one.
            if (user.getGender() == Gender.MAN)
            {
                bindRow(holder, mDisplayHelper.sexyIs, mDisplayHelper.sexyMenOptions, values[22], 22);
            }
            else
            {
                bindRow(holder, mDisplayHelper.sexyIs, mDisplayHelper.sexyWomenOptions, values[22], 22);
            }
        }
        else if (position == 23)
        {
            bindRow(holder, mDisplayHelper.notSexyIs, mDisplayHelper.notSexyOptions, values[23], 23);
        }
        else if (position == 24)
        {
            bindRow(holder, mDisplayHelper.freeTime, mDisplayHelper.freeTimeOptions, values[24], 24);
        }
        else if (position == 25)
        {
            bindRow(holder, mDisplayHelper.hangAt, mDisplayHelper.hangAtOptions, values[25], 25);
        }
        else
        {
            // Reached for position 26, and for any larger position, which would also be bound to
            // the music question.
            bindRow(holder, mDisplayHelper.music, mDisplayHelper.musicOptions, values[26], 26);
        }
        
        return rowView;
    }
    
    
    /**
     * Decodes each of the 27 answer positions into its model value and sets it on the editor
     * obtained from the account. Each question follows the same rule: 0, or any position without a
     * branch, leaves that question's default. The default is NOT_SET for most questions, SECRET
     * for orientation and 1 for the two numeric answers. The method neither saves the snapshot nor
     * changes values.
     */
    public final ProfileEditor buildProfile()
    {
        // Short local aliases for the fields used throughout the decoding.
        final ProfileStrings h = mDisplayHelper;
        final Account account = user;
        final int[] pickedValue = values;
        
        int pickIndex;
        final Gender gender;
        
        // Obtained from the account, which decides what the false argument selects.
        final ProfileEditor profile = account.getEditor(false);
        
        pickIndex = pickedValue[0];
        gender = account.getGender();
        
        // Men have five persona answers and women six, so the same position decodes differently.
        // For example, position 3 gives RELAXED_MAN for a man and PRINCESS for a woman, and
        // position 6 decodes only for a woman.
        Persona persona = Persona.NOT_SET;
        
        if (gender == Gender.MAN)
        {
            if (pickIndex == 1)
            {
                persona = Persona.BUSINESS_MAN;
            }
            else if (pickIndex == 2)
            {
                persona = Persona.MACHO;
            }
            else if (pickIndex == 3)
            {
                persona = Persona.RELAXED_MAN;
            }
            else if (pickIndex == 4)
            {
                persona = Persona.HIPSTER_MAN;
            }
            else if (pickIndex == 5)
            {
                persona = Persona.LOVEBUG_MAN;
            }
        }
        else
        {
            if (pickIndex == 1)
            {
                persona = Persona.BUSINESS_WOMAN;
            }
            else if (pickIndex == 2)
            {
                persona = Persona.NITCH;
            }
            else if (pickIndex == 3)
            {
                persona = Persona.PRINCESS;
            }
            else if (pickIndex == 4)
            {
                persona = Persona.HIPSTER_WOMAN;
            }
            else if (pickIndex == 5)
            {
                persona = Persona.RELAXED_WOMAN;
            }
            else if (pickIndex == 6)
            {
                persona = Persona.LOVEBUG_WOMAN;
            }
        }
        
        profile.setPersona(persona);
        pickIndex = pickedValue[1];
        
        // Unlike the other questions, an unanswered or unknown orientation defaults to SECRET
        // rather than NOT_SET.
        SexualOrientation orientation = SexualOrientation.SECRET;
        
        if (pickIndex == 1)
        {
            orientation = SexualOrientation.HETERO;
        }
        else if (pickIndex == 2)
        {
            orientation = SexualOrientation.HOMO;
        }
        else if (pickIndex == 3)
        {
            orientation = SexualOrientation.BI;
        }
        
        // The decoded orientation is passed to setLocation.
        profile.setLocation(orientation);
        
        
        pickIndex = pickedValue[2];
        
        
        // Height positions become a short in steps of ten. Position p from 1 to 7 gives 131 + 10p,
        // so 1 gives 141 and 7 gives 201. Position 0, or any other value, keeps 1.
        short mood = 1;
        
        if (pickIndex == 7)
        {
            mood = 201;
        }
        else if (pickIndex == 6)
        {
            mood = 191;
        }
        else if (pickIndex == 5)
        {
            mood = 181;
        }
        else if (pickIndex == 4)
        {
            mood = 171;
        }
        else if (pickIndex == 3)
        {
            mood = 161;
        }
        else if (pickIndex == 2)
        {
            mood = 151;
        }
        else if (pickIndex == 1)
        {
            mood = 141;
        }
        // The decoded height value is passed to setMood.
        profile.setMood(mood);
        
        pickIndex = pickedValue[3];
        
        {
            // Weight positions 1 to 11 give 31 + 10p, so 3 gives 61 and 11 gives 141. Position 0,
            // or anything larger, keeps 1. The braces scope each question's local so later blocks
            // can reuse names such as status.
            short privacy = 1;
            
            if (pickIndex == 11)
            {
                privacy = 141;
            }
            else if (pickIndex == 10)
            {
                privacy = 131;
            }
            else if (pickIndex == 9)
            {
                privacy = 121;
            }
            else if (pickIndex == 8)
            {
                privacy = 111;
            }
            else if (pickIndex == 7)
            {
                privacy = 101;
            }
            else if (pickIndex == 6)
            {
                privacy = 91;
            }
            else if (pickIndex == 5)
            {
                privacy = 81;
            }
            else if (pickIndex == 4)
            {
                privacy = 71;
            }
            else if (pickIndex == 3)
            {
                privacy = 61;
            }
            else if (pickIndex == 2)
            {
                privacy = 51;
            }
            else if (pickIndex == 1)
            {
                privacy = 41;
            }
            
            // The decoded weight value is passed to setPrivacyLevel.
            profile.setPrivacyLevel(privacy);
        }
        

        pickIndex = pickedValue[4];
        
        {
            // There are six figure answers. For example, position 3 decodes to ATHLETIC, and 0 or
            // anything above 6 keeps NOT_SET.
            BodyType bodyType = BodyType.NOT_SET;
            
            if (pickIndex == 1)
            {
                bodyType = BodyType.SLENDER;
            }
            else if (pickIndex == 2)
            {
                bodyType = BodyType.NORMAL;
            }
            else if (pickIndex == 3)
            {
                bodyType = BodyType.ATHLETIC;
            }
            else if (pickIndex == 4)
            {
                bodyType = BodyType.MUSCLE;
            }
            else if (pickIndex == 5)
            {
                bodyType = BodyType.CHOCOLATE_LOVER;
            }
            else if (pickIndex == 6)
            {
                bodyType = BodyType.FULL_FIGURED;
            }
            
            profile.setBodyType(bodyType);
        }

        pickIndex = pickedValue[5];
        
        {
            // There are six hair color answers, the last being OTHER for any color not listed.
            HairColor color = HairColor.NOT_SET;
            
            if (pickIndex == 1)
            {
                color = HairColor.BLACK;
            }
            else if (pickIndex == 2)
            {
                color = HairColor.BROWN;
            }
            else if (pickIndex == 3)
            {
                color = HairColor.RED;
            }
            else if (pickIndex == 4)
            {
                color = HairColor.BLONDE;
            }
            else if (pickIndex == 5)
            {
                color = HairColor.GREY;
            }
            else if (pickIndex == 6)
            {
                color = HairColor.OTHER;
            }
            
            profile.setHairColor(color);
        }
        
        pickIndex = pickedValue[6];
        
        {
            // There are seven hair length answers, from position 1 for BOLD up to 7 for TILL_BUM.
            // The decoded value is passed to setBodyShape.
            HairStyle style = HairStyle.NOT_SET;
            
            if (pickIndex == 1)
            {
                style = HairStyle.BOLD;
            }
            else if (pickIndex == 2)
            {
                style = HairStyle.VERY_SHORT;
            }
            else if (pickIndex == 3)
            {
                style = HairStyle.SHORT;
            }
            else if (pickIndex == 4)
            {
                style = HairStyle.BOB;
            }
            else if (pickIndex == 5)
            {
                style = HairStyle.SHOULDER;
            }
            else if (pickIndex == 6)
            {
                style = HairStyle.LONG;
            }
            else if (pickIndex == 7)
            {
                style = HairStyle.TILL_BUM;
            }
            
            profile.setBodyShape(style);
        }

        
        pickIndex = pickedValue[7];
        {
            // There are eight eye color answers, and position 8 is OTHER. The decoded value goes
            // to setFavoriteColor.
            Color color = Color.NOT_SET;
            
            if (pickIndex == 1)
            {
                color = Color.BLUE;
            }
            else if (pickIndex == 2)
            {
                color = Color.BLUE_GREEN;
            }
            else if (pickIndex == 3)
            {
                color = Color.GREEN;
            }
            else if (pickIndex == 4)
            {
                color = Color.GREY;
            }
            else if (pickIndex == 5)
            {
                color = Color.GREY_GREEN;
            }
            else if (pickIndex == 6)
            {
                color = Color.GREY_BLUE;
            }
            else if (pickIndex == 7)
            {
                color = Color.GROWN;
            }
            else if (pickIndex == 8)
            {
                color = Color.OTHER;
            }
            
            profile.setFavoriteColor(color);            
        }
        
        pickIndex = pickedValue[8];
        {
            // There are five appearance answers. Position 1 decodes to VERY_ATTRACTIVE and
            // position 5 to BEAUTIFUL_INSIDE. The result is passed to setAppearanceEthnicity.
            AppearanceRating rating = AppearanceRating.NOT_SET;
            
            if (pickIndex == 1)
            {
                rating = AppearanceRating.VERY_ATTRACTIVE;
            }
            else if (pickIndex == 2)
            {
                rating = AppearanceRating.ATTRACTIVE;
            }
            else if (pickIndex == 3)
            {
                rating = AppearanceRating.NORMAL;
            }
            else if (pickIndex == 4)
            {
                rating = AppearanceRating.NOT_A_BEAUTY;
            }
            else if (pickIndex == 5)
            {
                rating = AppearanceRating.BEAUTIFUL_INSIDE;
            }
            
            profile.setAppearanceEthnicity(rating);
       }

        pickIndex = pickedValue[9];
        {
        // There are five smoking answers, ordered from NO at position 1 to PASSIONATE_SMOKER at
        // position 5.
        SmokingStatus status = SmokingStatus.NOT_SET;
        
        if (pickIndex == 1)
        {
            status = SmokingStatus.NO;
        }
        else if (pickIndex == 2)
        {
            status = SmokingStatus.PAST;
        }
        else if (pickIndex == 3)
        {
            status = SmokingStatus.OCCASIONALLY;
        }
        else if (pickIndex == 4)
        {
            status = SmokingStatus.SMOKER;
        }
        else if (pickIndex == 5)
        {
            status = SmokingStatus.PASSIONATE_SMOKER;
        }
        
        profile.setSmokingStatus(status);
    }

        pickIndex = pickedValue[10];
        {
            // There are seven ancestry answers. For example, position 7 decodes to COOL_MIX. The
            // value is passed to setDrinkingStatus.
            Ethnicity ethnicity = Ethnicity.NOT_SET;
            
            if (pickIndex == 1)
            {
                ethnicity = Ethnicity.EUROPEAN;
            }
            else if (pickIndex == 2)
            {
                ethnicity = Ethnicity.ARABIAN;
            }
            else if (pickIndex == 3)
            {
                ethnicity = Ethnicity.ASIAN;
            }
            else if (pickIndex == 4)
            {
                ethnicity = Ethnicity.AFRICAN;
            }
            else if (pickIndex == 5)
            {
                ethnicity = Ethnicity.INDIAN;
            }
            else if (pickIndex == 6)
            {
                ethnicity = Ethnicity.LATIN;
            }
            else if (pickIndex == 7)
            {
                ethnicity = Ethnicity.COOL_MIX;
            }
            
            profile.setDrinkingStatus(ethnicity);
        }

        
        pickIndex = pickedValue[11];
        
        {
            // There are nine religion answers, and position 9 is OTHER. The decoded value is
            // passed to setPetStatus.
            Religion status = Religion.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = Religion.UNDENOMINATIONAL;
            }
            else if (pickIndex == 2)
            {
                status = Religion.ATHEIST;
            }
            else if (pickIndex == 3)
            {
                status = Religion.BUDDHIST;
            }
            else if (pickIndex == 4)
            {
                status = Religion.PROTESTANT;
            }
            else if (pickIndex == 5)
            {
                status = Religion.HINDU;
            }
            else if (pickIndex == 6)
            {
                status = Religion.JEWEISH;
            }
            else if (pickIndex == 7)
            {
                status = Religion.CATHOLIC;
            }
            else if (pickIndex == 8)
            {
                status = Religion.MUSLIM;
            }
            else if (pickIndex == 9)
            {
                status = Religion.OTHER;
            }
            
            profile.setPetStatus(status);
        }
        
        pickIndex = pickedValue[12];
        
        {
        // There are three children answers, decoded into a LivingStatus. Position 1 gives NONE and
        // 3 gives MOVED_OUT_ALREADY.
        LivingStatus livingStatus = LivingStatus.NOT_SET;
        
        if (pickIndex == 1)
        {
            livingStatus = LivingStatus.NONE;
        }
        else if (pickIndex == 2)
        {
            livingStatus =  LivingStatus.LIVIN_HOME;
        }
        else if (pickIndex == 3)
        {
            livingStatus = LivingStatus.MOVED_OUT_ALREADY;
        }
        
        profile.setLivingStatus( livingStatus);
        }

        pickIndex = pickedValue[13];
        
        {
            // There are five living situation answers, decoded into a LivingArrangement and passed
            // to setPolitics. For example, position 5 decodes to SHARED_FLAT.
            LivingArrangement status = LivingArrangement.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = LivingArrangement.WITH_PARENTS;
            }
            else if (pickIndex == 2)
            {
                status = LivingArrangement.WITH_PARTNER;
            }
            else if (pickIndex == 3)
            {
                status = LivingArrangement.ALONE;
            }
            else if (pickIndex == 4)
            {
                status = LivingArrangement.STUDENT_HOUSE;
            }
            else if (pickIndex == 5)
            {
                status = LivingArrangement.SHARED_FLAT;
            }
            
            profile.setPolitics(status);
        }

        
        pickIndex = pickedValue[14];
        
        {
            // There are five education answers, from NONE at position 1 to UNIVERSITY at position
            // 5.
            EducationLevel educationLevel = EducationLevel.NOT_SET;
            
            if (pickIndex == 1)
            {
                educationLevel = EducationLevel.NONE;
            }
            else if (pickIndex == 2)
            {
                educationLevel = EducationLevel.VOCATIONAL;
            }
            else if (pickIndex == 3)
            {
                educationLevel = EducationLevel.SECONDARY_SC;
            }
            else if (pickIndex == 4)
            {
                educationLevel = EducationLevel.HIGH_SC;
            }
            else if (pickIndex == 5)
            {
                educationLevel = EducationLevel.UNIVERSITY;
            }
            
            profile.setEducation(educationLevel);
        }

        
        pickIndex = pickedValue[15];
        
        {
            // There are eight job answers. For example, position 6 decodes to SELF_EMPLOYED. The
            // value is passed to setMaritalStatus.
            Occupation status = Occupation.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = Occupation.TRAINEE;
            }
            else if (pickIndex == 2)
            {
                status = Occupation.EMPLOYEE;
            }
            else if (pickIndex == 3)
            {
                status = Occupation.PUBLIC_SERVANT;
            }
            else if (pickIndex == 4)
            {
                status = Occupation.HOUSEWIFE;
            }
            else if (pickIndex == 5)
            {
                status = Occupation.PENSIONER;
            }
            else if (pickIndex == 6)
            {
                status = Occupation.SELF_EMPLOYED;
            }
            else if (pickIndex == 7)
            {
                status = Occupation.STUDENT;
            }
            else if (pickIndex == 8)
            {
                status = Occupation.SCHOLAR;
            }
            
            profile.setMaritalStatus(status);
        }

        
        pickIndex = pickedValue[16];
        
        {
            // There are five income answers, ordered from NO_INCOME at position 1 to RICH at
            // position 5.
            IncomeLevel status = IncomeLevel.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = IncomeLevel.NO_INCOME;
            }
            else if (pickIndex == 2)
            {
                status = IncomeLevel.BELOW_AVERAGE;
            }
            else if (pickIndex == 3)
            {
                status = IncomeLevel.AVERAGE;
            }
            else if (pickIndex == 4)
            {
                status = IncomeLevel.ABOVE_AVERAGE;
            }
            else if (pickIndex == 5)
            {
                status = IncomeLevel.RICH;
            }
            
            profile.setIncomeLevel(status);
        }

        
        pickIndex = pickedValue[17];
        
        {
            // There are six relationship answers. For example, position 6 decodes to
            // ITS_COMPLICATED. The value is passed to setPhotoSet.
            RelationshipStatus status = RelationshipStatus.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = RelationshipStatus.SINGLE;
            }
            else if (pickIndex == 2)
            {
                status = RelationshipStatus.IN_ROMANCE;
            }
            else if (pickIndex == 3)
            {
                status = RelationshipStatus.OPEN_RELATIONSHIP;
            }
            else if (pickIndex == 4)
            {
                status = RelationshipStatus.IN_RELATIONSHIP;
            }
            else if (pickIndex == 5)
            {
                status = RelationshipStatus.MARRIED;
            }
            else if (pickIndex == 6)
            {
                status = RelationshipStatus.ITS_COMPLICATED;
            }
            
            profile.setPhotoSet(status);
        }

        
        pickIndex = pickedValue[18];
        
        {
            // There are five looking-for answers, decoded into a DatingIntent and passed to
            // setPreferences. Position 5 decodes to ANYTHING.
            DatingIntent status = DatingIntent.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = DatingIntent.NEW_FRIENDS;
            }
            else if (pickIndex == 2)
            {
                status = DatingIntent.DATE;
            }
            else if (pickIndex == 3)
            {
                status = DatingIntent.AFFAIR;
            }
            else if (pickIndex == 4)
            {
                status = DatingIntent.ADVENTURE;
            }
            else if (pickIndex == 5)
            {
                status = DatingIntent.ANYTHING;
            }
            
            profile.setPreferences(status);
        }

        
        pickIndex = pickedValue[19];
        
        {
            // There are five loyalty answers, decoded into a ValueImportance and passed to
            // setSexualOrientation. For example, position 3 decodes to ILLUSION.
            ValueImportance status = ValueImportance.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = ValueImportance.MOST_IMPORTANT;
            }
            else if (pickIndex == 2)
            {
                status = ValueImportance.GOOD_INCENTIVE;
            }
            else if (pickIndex == 3)
            {
                status = ValueImportance.ILLUSION;
            }
            else if (pickIndex == 4)
            {
                status = ValueImportance.NOT_IMPORTANT;
            }
            else if (pickIndex == 5)
            {
                status = ValueImportance.OVERRATED;
            }
            
            profile.setSexualOrientation(status);
        }

        
        pickIndex = pickedValue[20];
        
        {
            // There are ten first date answers. Position 10 decodes to NOT_IMPORTANT. The value is
            // passed to setLanguageLevel.
            DateActivity activity = DateActivity.NOT_SET;
            
            if (pickIndex == 1)
            {
                activity = DateActivity.CAFE;
            }
            else if (pickIndex == 2)
            {
                activity = DateActivity.BAR;
            }
            else if (pickIndex == 3)
            {
                activity = DateActivity.DINNER;
            }
            else if (pickIndex == 4)
            {
                activity = DateActivity.CINEMA;
            }
            else if (pickIndex == 5)
            {
                activity = DateActivity.POOL;
            }
            else if (pickIndex == 6)
            {
                activity = DateActivity.DANCING;
            }
            else if (pickIndex == 7)
            {
                activity = DateActivity.MOVIE;
            }
            else if (pickIndex == 8)
            {
                activity = DateActivity.WALK;
            }
            else if (pickIndex == 9)
            {
                activity = DateActivity.GAMES;
            }
            else if (pickIndex == 10)
            {
                activity = DateActivity.NOT_IMPORTANT;
            }
            
            profile.setLanguageLevel(activity);
        }

        
        pickIndex = pickedValue[21];
        
        {
            // Positions 1 to 7 decode the same for both genders. From 8 on, the men's list has
            // BOOBS at 8, which moves EYES and HANDS to 9 and 10, while for women they sit at 8
            // and 9. So position 9 gives EYES for a man and HANDS for a woman.
            final Gender genderToasOrigin = account.getGender();

            PartnerTrait trait = PartnerTrait.NOT_SET;
            
            if (pickIndex == 1)
            {
                trait = PartnerTrait.INTELLIGENCE;
            }
            else if (pickIndex == 2)
            {
                trait = PartnerTrait.TRIMNESS;
            }
            else if (pickIndex == 3)
            {
                trait = PartnerTrait.FINANCIAL_SECURITY;
            }
            else if (pickIndex == 4)
            {
                trait = PartnerTrait.SUCCESSFUL_WORK;
            }
            else if (pickIndex == 5)
            {
                trait = PartnerTrait.FAMILIST;
            }
            else if (pickIndex == 6)
            {
                trait = PartnerTrait.ROMANCE_LOYALTY;
            }
            else if (pickIndex == 7)
            {
                trait = PartnerTrait.BUM;
            }
            
            if (genderToasOrigin == Gender.MAN)
            {
                if (pickIndex == 8)
                {
                    trait = PartnerTrait.BOOBS;
                }
                else if (pickIndex == 9)
                {
                    trait = PartnerTrait.EYES;
                }
                else if (pickIndex == 10)
                {
                    trait = PartnerTrait.HANDS;
                }
            }
            else
            {
                if (pickIndex == 8)
                {
                    trait = PartnerTrait.EYES;
                }
                else if (pickIndex == 9)
                {
                    trait = PartnerTrait.HANDS;
                }
            }
            
            // The decoded partner trait is passed to setOrigin.
            profile.setOrigin(trait);
        }

        
        pickIndex = pickedValue[22];
        
        {
            final Gender genderToAsAttractiveTrait = account.getGender();

            // Only positions 1 and 2 are shared. The men's list has BOOBS at 3, which pushes every
            // later trait one place down. So position 4 gives BROAD_SHOULDERS for a man and
            // TATTOOS_PIERCINGS for a woman, and position 11 decodes only for a man.
            AttractiveTrait trait = AttractiveTrait.NOT_SET;
            
            if (pickIndex == 1)
            {
                trait = AttractiveTrait.FIT_APPEARANCE;
            }
            else if (pickIndex == 2)
            {
                trait = AttractiveTrait.SPORTY;
            }            
            
            if (genderToAsAttractiveTrait == Gender.MAN)
            {
                if (pickIndex == 3)
                {
                    trait = AttractiveTrait.BOOBS;
                }
                else if (pickIndex == 4)
                {
                    trait = AttractiveTrait.BROAD_SHOULDERS;
                }
                else if (pickIndex == 5)
                {
                    trait = AttractiveTrait.TATTOOS_PIERCINGS;
                }
                else if (pickIndex == 6)
                {
                    trait = AttractiveTrait.HUMOR_CHARM;
                }
                else if (pickIndex == 7)
                {
                    trait = AttractiveTrait.SELF_CONFIDENCE;
                }
                else if (pickIndex == 8)
                {
                    trait = AttractiveTrait.SUCCESS;
                }
                else if (pickIndex == 9)
                {
                    trait = AttractiveTrait.INTELLIGENCE;
                }
                else if (pickIndex == 10)
                {
                    trait = AttractiveTrait.PERKY_LIPS;
                }
                else if (pickIndex == 11)
                {
                    trait = AttractiveTrait.POSITIVE_VIBRATIONS;
                }
            }
            else
            {
                if (pickIndex == 3)
                {
                    trait = AttractiveTrait.BROAD_SHOULDERS;
                }
                else if (pickIndex == 4)
                {
                    trait = AttractiveTrait.TATTOOS_PIERCINGS;
                }
                else if (pickIndex == 5)
                {
                    trait = AttractiveTrait.HUMOR_CHARM;
                }
                else if (pickIndex == 6)
                {
                    trait = AttractiveTrait.SELF_CONFIDENCE;
                }
                else if (pickIndex == 7)
                {
                    trait = AttractiveTrait.SUCCESS;
                }
                else if (pickIndex == 8)
                {
                    trait = AttractiveTrait.INTELLIGENCE;
                }
                else if (pickIndex == 9)
                {
                    trait = AttractiveTrait.PERKY_LIPS;
                }
                else if (pickIndex == 10)
                {
                    trait = AttractiveTrait.POSITIVE_VIBRATIONS;
                }
            }
            
            // The decoded attraction trait is passed to setStatus.
            profile.setStatus(trait);
        }

        
        pickIndex = pickedValue[23];
        
        {
            // Each dislike answer has its own branch, and any position without one, including 0,
            // keeps NOT_SET. The result is passed to setOnlineState.
            Dislike status = Dislike.NOT_SET;
            
            if (pickIndex == 1)
            {
                status = Dislike.TRAMP_STAMPS;
            }
            else if (pickIndex == 2)
            {
                status = Dislike.GRANNY_PANTIES;
            }
            else if (pickIndex == 3)
            {
                status = Dislike.UNKEPT;
            }
            else if (pickIndex == 4)
            {
                status = Dislike.FLABS;
            }
            else if (pickIndex == 5)
            {
                status = Dislike.BITCHING_MOANING;
            }
            else if (pickIndex == 6)
            {
                status = Dislike.STORIES_ABOUT_EX;
            }
            else if (pickIndex == 8)
            {
                status = Dislike.BAD_MANNERS;
            }
            else if (pickIndex == 9)
            {
                status = Dislike.LACK_OF_INTELLIGENCE;
            }
            else if (pickIndex == 10)
            {
                status = Dislike.DRINKING_MUCH;
            }
            
            profile.setOnlineState(status);
        }

        
        pickIndex = pickedValue[24];
        
        {
            // There are nine free time answers, and position 9 is SWITCH_IT_UP. For example,
            // position 4 decodes to WORK_OUT.
            Interest interest = Interest.NOT_SET;
            
            if (pickIndex == 1)
            {
                interest = Interest.MEET_FRIENDS;
            }
            else if (pickIndex == 2)
            {
                interest = Interest.COOK;
            }
            else if (pickIndex == 3)
            {
                interest = Interest.READ;
            }
            else if (pickIndex == 4)
            {
                interest = Interest.WORK_OUT;
            }
            else if (pickIndex == 5)
            {
                interest = Interest.PARTY;
            }
            else if (pickIndex == 6)
            {
                interest = Interest.COUCH_POTATO;
            }
            else if (pickIndex == 7)
            {
                interest = Interest.SHOPPING;
            }
            else if (pickIndex == 8)
            {
                interest = Interest.GAME_CONSOLE;
            }
            else if (pickIndex == 9)
            {
                interest = Interest.SWITCH_IT_UP;
            }
            
            profile.setInterest(interest);
        }

        
        pickIndex = pickedValue[25];
        
        {
            // There are eight hangout answers, decoded into a PreferredPlace and passed to
            // setLookingFor. For example, position 6 decodes to FRIENDS.
            PreferredPlace place = PreferredPlace.NOT_SET;
            
            if (pickIndex == 1)
            {
                place = PreferredPlace.BAR;
            }
            else if (pickIndex == 2)
            {
                place = PreferredPlace.COUCH;
            }
            else if (pickIndex == 3)
            {
                place = PreferredPlace.KITCHEN;
            }
            else if (pickIndex == 4)
            {
                place = PreferredPlace.STADIUM;
            }
            else if (pickIndex == 5)
            {
                place = PreferredPlace.THEATRE;
            }
            else if (pickIndex == 6)
            {
                place = PreferredPlace.FRIENDS;
            }
            else if (pickIndex == 7)
            {
                place = PreferredPlace.FAMILY;
            }
            else if (pickIndex == 8)
            {
                place = PreferredPlace.PARTIES;
            }
            
            profile.setLookingFor(place);
        }

        
        pickIndex = pickedValue[26];
        
        {
            // There are eleven music answers, and the last, position 11, decodes to ALL.
            MusicGenre genre = MusicGenre.NOT_SET;
            
            if (pickIndex == 1)
            {
                genre = MusicGenre.BLACK_RB;
            }
            else if (pickIndex == 2)
            {
                genre = MusicGenre.HIP_HOP;
            }
            else if (pickIndex == 3)
            {
                genre = MusicGenre.REGGAE;
            }
            else if (pickIndex == 4)
            {
                genre = MusicGenre.GOA_HARDSTYLE_DUB;
            }
            else if (pickIndex == 5)
            {
                genre = MusicGenre.DANCE_HOUSE_ELECTRO;
            }
            else if (pickIndex == 6)
            {
                genre = MusicGenre.POP;
            }
            else if (pickIndex == 7)
            {
                genre = MusicGenre.GOTHIC_DARKWAVE;
            }
            else if (pickIndex == 8)
            {
                genre = MusicGenre.ROCK_INDI;
            }
            else if (pickIndex == 9)
            {
                genre = MusicGenre.METAL;
            }
            else if (pickIndex == 10)
            {
                genre = MusicGenre.CLASSIC;
            }
            else if (pickIndex == 11)
            {
                genre = MusicGenre.ALL;
            }
            
            profile.setMusicGenre(genre);
        }

        
        // The returned editor carries all 27 answers, each either decoded or left at its default.
        return profile;
        
   }
    
    
    
    
    /**
     * Stored from the constructor and visible within the package.
     */
    FloatCallback callback;
    Handler handler;
    /**
     * Built at construction with this adapter as its argument, and public so it can be handed to
     * other code.
     */
    public Runnable refreshTask =  new DelayedCallbackRunnable( QuestionnaireAdapter.this );
    
    /**
     * The single listener attached to every spinner that getView creates.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectionListener(this);
    
    
    /**
     * Obtained once from the context in the constructor.
     */
    private LayoutInflater inflater;
    
    /**
     * Holds one spinner position per question, indexed like the list positions, where 0 means
     * unanswered. getView, completionPercent, hasChanges, saveState and buildProfile all read it.
     */
    int [] values;
    /**
     * Holds the answer positions from construction or from the last saveState.
     */
    private int [] savedValues;
    /**
     * Both icons are shared by all rows, and their bounds are set once in the constructor.
     */
    Drawable okIcon;
    Drawable badIcon;
    
    /**
     * The account whose answers are shown. Its gender selects the option lists and the decoding
     * for questions 0, 21 and 22.
     */
    private Account user;

    /**
     * Supplies each question's title and option arrays.
     */
    private ProfileStrings mDisplayHelper;

    /**
     * Created in the constructor with a back reference to this adapter.
     */
    DrawableUpdater rowUpdater;
}
