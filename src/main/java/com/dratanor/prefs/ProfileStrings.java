/*
 * Loads profile and welcome-screen texts from Android resources, and converts an account's profile
 * attributes into positions within text lists. The constructor reads 32 single strings and 35
 * string arrays into public final fields. When the AppFormats instance reports a current user with
 * a city, the constructor then replaces entry 5 of welcomeWithinOptions. The static
 * getProfileIndices needs no instance. It reads 27 attributes of an Account and returns one int
 * per attribute, with 0 whenever a value matches none of the constants tested for it.
 */
package com.dratanor.prefs;

import android.content.res.Resources;

/**
 * Every public field is final, so the references never change after construction, but array
 * contents can still be written, as the constructor itself does with welcomeWithinOptions.
 */
public final class ProfileStrings {
  /**
   * The 27 label fields from aboutMeType through music are in the same order as the 27 slots
   * returned by getProfileIndices; the five welcome labels after them have no slot there.
   */
  public final String aboutMeType;
  public final String sexualOrientation;
  public final String height;
  public final String weight;
  public final String figure;
  public final String hairColor;
  public final String hairLength;
  public final String eyeColour;
  public final String appearance;
  public final String smoker;
  public final String ancestry;
  public final String religion;
  public final String children;
  public final String livingSituation;
  public final String education;
  public final String job;
  public final String income;
  public final String relationshipStatus;
  public final String lookingFor;
  public final String loyalty;
  public final String firstDate;
  public final String partnerTraits;
  public final String sexyIs;
  public final String notSexyIs;
  public final String freeTime;
  public final String hangAt;
  public final String music;
  public final String welcomeLookingFor;
  public final String welcomeAge;
  public final String welcomeWithin;
  public final String welcomeHeight;
  public final String welcomeFigure;
  /**
   * getProfileIndices splits slots 0, 21 and 22 by gender, the same split that the men and women
   * pairs of arrays here follow.
   */
  public final String[] typeMen;
  public final String[] typeWomen;
  public final String[] sexualOrientationOptions;
  public final String[] typeHeight;
  public final String[] typeWeight;
  public final String[] figureOptions;
  public final String[] hairColorOptions;
  public final String[] hairLengthOptions;
  public final String[] eyeColorOptions;
  public final String[] appearanceOptions;
  public final String[] smokerOptions;
  public final String[] ancestryOptions;
  public final String[] religionOptions;
  public final String[] childrenOptions;
  public final String[] livingSituationOptions;
  public final String[] educationOptions;
  public final String[] jobOptions;
  public final String[] incomeOptions;
  public final String[] relationshipStatusOptions;
  public final String[] lookingForOptions;
  public final String[] loyaltyOptions;
  public final String[] firstDateOptions;
  public final String[] partnerMenOptions;
  public final String[] partnerWomenOptions;
  public final String[] sexyMenOptions;
  public final String[] sexyWomenOptions;
  public final String[] notSexyOptions;
  public final String[] freeTimeOptions;
  public final String[] hangAtOptions;
  public final String[] musicOptions;
  public final String[] welcomeLookingForOptions;
  public final String[] welcomeAgeOptions;
  public final String[] welcomeWithinOptions;
  public final String[] welcomeHeightOptions;
  public final String[] welcomeFigureOptions;

  /**
   * Assigned before any resource is read because the city substitution at the end of the
   * constructor calls getCurrentUser on it.
   */
  private app.user.AppFormats dispatcher;

  /**
   * Resources.getString and getStringArray throw Resources.NotFoundException for an id that cannot
   * be resolved, so construction fails as a whole rather than leaving fields unset. welcome_within
   * must have at least six entries, since index 5 is read and written. dispatcher must not be
   * null, because getCurrentUser is called on it unconditionally.
   */
  public ProfileStrings(Resources resources, app.user.AppFormats dispatcher) {
    this.dispatcher = dispatcher;
    this.aboutMeType = resources.getString(com.dratanor.StringRes.profile_about_me_type);
    this.sexualOrientation = resources.getString(com.dratanor.StringRes.profile_about_me_sexual_orientation);
    this.height = resources.getString(com.dratanor.StringRes.profile_about_me_height);
    this.weight = resources.getString(com.dratanor.StringRes.profile_about_me_weight);
    this.figure = resources.getString(com.dratanor.StringRes.profile_about_me_figure);
    this.hairColor = resources.getString(com.dratanor.StringRes.profile_about_me_hair_color);
    this.hairLength = resources.getString(com.dratanor.StringRes.profile_about_me_hair_length);
    this.eyeColour = resources.getString(com.dratanor.StringRes.profile_about_me_eye_colour);
    this.appearance = resources.getString(com.dratanor.StringRes.profile_about_me_appearance);
    this.smoker = resources.getString(com.dratanor.StringRes.profile_about_me_smoker);
    this.ancestry = resources.getString(com.dratanor.StringRes.profile_about_me_ancestry);
    this.religion = resources.getString(com.dratanor.StringRes.profile_about_me_religion);
    this.children = resources.getString(com.dratanor.StringRes.profile_about_me_childern);
    this.livingSituation = resources.getString(com.dratanor.StringRes.profile_about_me_living_situation);
    this.education = resources.getString(com.dratanor.StringRes.profile_about_me_education);
    this.job = resources.getString(com.dratanor.StringRes.profile_about_me_job);
    this.income = resources.getString(com.dratanor.StringRes.profile_about_me_income);
    this.relationshipStatus = resources.getString(com.dratanor.StringRes.profile_personal_question_relationship_status);
    this.lookingFor = resources.getString(com.dratanor.StringRes.profile_personal_question_i_am_looking_for);
    this.loyalty = resources.getString(com.dratanor.StringRes.profile_personal_question_loyalty);
    this.firstDate = resources.getString(com.dratanor.StringRes.profile_personal_question_first_date_should_happen);
    this.partnerTraits = resources.getString(com.dratanor.StringRes.profile_personal_question_especially_look_for_in_partner);
    this.sexyIs = resources.getString(com.dratanor.StringRes.profile_personal_question_sexy_is);
    this.notSexyIs = resources.getString(com.dratanor.StringRes.profile_personal_question_not_sexy_is);
    this.freeTime = resources.getString(com.dratanor.StringRes.profile_personal_question_in_free_time_like_to);
    this.hangAt = resources.getString(com.dratanor.StringRes.profile_personal_question_usually_hang_at);
    this.music = resources.getString(com.dratanor.StringRes.profile_personal_question_what_music_listen_to);
    this.welcomeLookingFor = resources.getString(com.dratanor.StringRes.welcome_looking_for);
    this.welcomeAge = resources.getString(com.dratanor.StringRes.welcome_age);
    this.welcomeWithin = resources.getString(com.dratanor.StringRes.welcome_within);
    this.welcomeHeight = resources.getString(com.dratanor.StringRes.welcome_height);
    this.welcomeFigure = resources.getString(com.dratanor.StringRes.welcome_figure);
    this.typeMen = resources.getStringArray(com.dratanor.StringResources.profile_type_men);
    this.typeWomen = resources.getStringArray(com.dratanor.StringResources.profile_type_women);
    this.sexualOrientationOptions = resources.getStringArray(com.dratanor.StringResources.profile_sexual_orientation);
    this.typeHeight = resources.getStringArray(com.dratanor.StringResources.profile_type_height);
    this.typeWeight = resources.getStringArray(com.dratanor.StringResources.profile_type_weight);
    this.figureOptions = resources.getStringArray(com.dratanor.StringResources.profile_figure);
    this.hairColorOptions = resources.getStringArray(com.dratanor.StringResources.profile_hair_color);
    this.hairLengthOptions = resources.getStringArray(com.dratanor.StringResources.profile_hair_length);
    this.eyeColorOptions = resources.getStringArray(com.dratanor.StringResources.profile_eye_color);
    this.appearanceOptions = resources.getStringArray(com.dratanor.StringResources.profile_appearance);
    this.smokerOptions = resources.getStringArray(com.dratanor.StringResources.profile_smoker);
    this.ancestryOptions = resources.getStringArray(com.dratanor.StringResources.profile_ancestry);
    this.religionOptions = resources.getStringArray(com.dratanor.StringResources.profile_religion);
    this.childrenOptions = resources.getStringArray(com.dratanor.StringResources.profile_children);
    this.livingSituationOptions = resources.getStringArray(com.dratanor.StringResources.profile_living_situation);
    this.educationOptions = resources.getStringArray(com.dratanor.StringResources.profile_education);
    this.jobOptions = resources.getStringArray(com.dratanor.StringResources.profile_job);
    this.incomeOptions = resources.getStringArray(com.dratanor.StringResources.profile_income);
    this.relationshipStatusOptions = resources.getStringArray(com.dratanor.StringResources.profile_relationship_status);
    this.lookingForOptions = resources.getStringArray(com.dratanor.StringResources.profile_iam_looking_for);
    this.loyaltyOptions = resources.getStringArray(com.dratanor.StringResources.profile_loyality_is_to_me);
    this.firstDateOptions = resources.getStringArray(com.dratanor.StringResources.profile_first_date_should_happen);
    this.partnerMenOptions = resources.getStringArray(com.dratanor.StringResources.profile_especially_looking_for_in_partner_men);
    this.partnerWomenOptions = resources.getStringArray(com.dratanor.StringResources.profile_especially_looking_for_in_partner_women);
    this.sexyMenOptions = resources.getStringArray(com.dratanor.StringResources.profile_sexy_to_you_men);
    this.sexyWomenOptions = resources.getStringArray(com.dratanor.StringResources.profile_sexy_to_you_women);
    this.notSexyOptions = resources.getStringArray(com.dratanor.StringResources.profile_not_so_sexy);
    this.freeTimeOptions = resources.getStringArray(com.dratanor.StringResources.profile_in_freetime_like_to);
    this.hangAtOptions = resources.getStringArray(com.dratanor.StringResources.profile_i_usually_hang_at);
    this.musicOptions = resources.getStringArray(com.dratanor.StringResources.profile_what_music_do_you_listen_to);
    this.welcomeLookingForOptions = resources.getStringArray(com.dratanor.StringResources.welcome_looking_for);
    this.welcomeAgeOptions = resources.getStringArray(com.dratanor.StringResources.welcome_age);
    // Stored before the substitution below, which edits this array in place instead of building a
    // new one, so the field and the edited array are the same object.
    this.welcomeWithinOptions = resources.getStringArray(com.dratanor.StringResources.welcome_within);
    // option 5 is replaced by the formatted city of the current user, if there is one
    String welcomeTypeOption = welcomeWithinOptions[5];
    app.model.Account user = this.dispatcher.getCurrentUser();
    if(user != null) {
      // getCity returns a CharSequence, so it is converted to String before
      // BitmapUtils.formatCity; a null city skips formatting and keeps the resource text.
      CharSequence city = user.getCity();
      if(city != null)
        welcomeTypeOption = BitmapUtils.formatCity(city.toString());
    }
    // Written back in every case; without a user or city this stores the same value read above, so
    // the array's contents change only when a city was formatted.
    welcomeWithinOptions[5] = welcomeTypeOption;
    this.welcomeHeightOptions = resources.getStringArray(com.dratanor.StringResources.welcome_height);
    this.welcomeFigureOptions = resources.getStringArray(com.dratanor.StringResources.welcome_figure);
  }

  /**
   * Fills the 27 slots in order 0 to 26 by comparing each attribute against a fixed list of
   * constants in nested conditionals. Any value not in the list, null included, falls through to
   * 0, so null and NOT_SET give the same result. user itself must not be null, since getPersona is
   * called on it first.
   */
  public static int[] getProfileIndices(app.model.Account user) {
    // All 27 slots are assigned below, so no slot keeps the array's default zero without an
    // explicit comparison deciding it.
    int[] indices = new int[27];
    app.model.Persona persona = user.getPersona();
    // Gender picks the table. MAN maps five personas to 1 to 5, and any other gender, null
    // included, maps six personas to 1 to 6. A persona from the other gender's list, such as
    // BUSINESS_WOMAN on a MAN account, yields 0.
    int typeIndex = user.getGender() == app.model.Gender.MAN ?
            (persona == app.model.Persona.BUSINESS_MAN ? 1 :
                    (persona == app.model.Persona.MACHO ? 2 :
                            (persona == app.model.Persona.RELAXED_MAN ? 3 :
                                    (persona == app.model.Persona.HIPSTER_MAN ? 4 :
                                            (persona == app.model.Persona.LOVEBUG_MAN ? 5 : 0))))) :
            (persona == app.model.Persona.BUSINESS_WOMAN ? 1 :
                    (persona == app.model.Persona.NITCH ? 2 :
                            (persona == app.model.Persona.PRINCESS ? 3 :
                                    (persona == app.model.Persona.HIPSTER_WOMAN ? 4 :
                                            (persona == app.model.Persona.RELAXED_WOMAN ? 5 :
                                                    (persona == app.model.Persona.LOVEBUG_WOMAN ? 6 : 0))))));
    indices[0] = typeIndex;
    // SECRET and any unlisted value both give 0, so slot 1 cannot tell them apart; HETERO, HOMO
    // and BI give 1, 2 and 3.
    app.model.SexualOrientation orientation = user.getLocation();
    int choice = orientation
            == app.model.SexualOrientation.SECRET ? 0
            : (orientation == app.model.SexualOrientation.HETERO ? 1
            : (orientation == app.model.SexualOrientation.HOMO ? 2
            : (orientation == app.model.SexualOrientation.BI ? 3 : 0)));
    indices[1] = choice;
    short bodyHeight = user.getMood();
    // Buckets the short value with strict greater-than tests from the top. Above 200 gives 7, each
    // lower step of 10 down to above 140 gives 6 to 1, and 140 or less, negatives included, gives
    // 0. Example: 175 fails >180 and passes >170, so slot 2 is 4; exactly 180 also gives 4 because
    // the test is strict.
    int t = bodyHeight > 200 ? 7 : (bodyHeight > 190 ? 6 : (bodyHeight > 180 ? 5
            : (bodyHeight > 170 ? 4 : (bodyHeight > 160 ? 3
            : (bodyHeight > 150 ? 2 : (bodyHeight > 140 ? 1 : 0))))));
    indices[2] = t;
    bodyHeight = user.getPrivacyLevel();
    // Same stepping as the previous slot, but with eleven thresholds from 40 to 140. Example: 85
    // fails >90 and passes >80, giving 5; values 41 to 50 give 1, and anything above 140 gives 11.
    t = bodyHeight > 140 ? 11 : (bodyHeight > 130 ? 10 : (bodyHeight > 120 ? 9
            : (bodyHeight > 110 ? 8 : (bodyHeight > 100 ? 7
            : (bodyHeight > 90 ? 6 : (bodyHeight > 80 ? 5
            : (bodyHeight > 70 ? 4 : (bodyHeight > 60 ? 3
            : (bodyHeight > 50 ? 2 : (bodyHeight > 40 ? 1 : 0))))))))));
    indices[3] = t;
    app.model.BodyType bodyType = user.getBodyType();
    // From here, slots number their constants from 1 in the order they are tested, with NOT_SET
    // and unknown values both at 0. Reordering a chain shifts the positions of every constant
    // after the moved one.
    t = bodyType == app.model.BodyType.NOT_SET ? 0
            : (bodyType == app.model.BodyType.SLENDER ? 1
            : (bodyType == app.model.BodyType.NORMAL ? 2
            : bodyType == app.model.BodyType.ATHLETIC ? 3
            : bodyType == app.model.BodyType.MUSCLE ? 4
            : bodyType == app.model.BodyType.CHOCOLATE_LOVER ? 5
            : bodyType == app.model.BodyType.FULL_FIGURED ? 6 : 0));
    indices[4] = t;
    app.model.HairColor hairColor = user.getHairColor();
    t = hairColor == app.model.HairColor.NOT_SET ? 0
            : (hairColor == app.model.HairColor.BLACK ? 1
            : (hairColor == app.model.HairColor.BROWN ? 2
            : (hairColor == app.model.HairColor.RED ? 3
            : (hairColor == app.model.HairColor.BLONDE ? 4
            : (hairColor == app.model.HairColor.GREY ? 5
            : (hairColor == app.model.HairColor.OTHER ? 6 : 0))))));
    indices[5] = t;
    app.model.HairStyle hairStyle = user.getBodyShape();
    t = hairStyle == app.model.HairStyle.NOT_SET ? 0
            : (hairStyle == app.model.HairStyle.BOLD ? 1
            : (hairStyle == app.model.HairStyle.VERY_SHORT ? 2
            : (hairStyle == app.model.HairStyle.SHORT ? 3
            : (hairStyle == app.model.HairStyle.BOB ? 4
            : (hairStyle == app.model.HairStyle.SHOULDER ? 5
            : (hairStyle == app.model.HairStyle.LONG ? 6
            : hairStyle == app.model.HairStyle.TILL_BUM ? 7 : 0))))));
    indices[6] = t;
    app.model.Color eyeColor = user.getFavoriteColor();
    t = eyeColor == app.model.Color.NOT_SET ? 0
            : (eyeColor == app.model.Color.BLUE ? 1
            : (eyeColor == app.model.Color.BLUE_GREEN ? 2
            : (eyeColor == app.model.Color.GREEN ? 3
            : (eyeColor == app.model.Color.GREY ? 4
            : (eyeColor == app.model.Color.GREY_GREEN ? 5
            : (eyeColor == app.model.Color.GREY_BLUE ? 6
            : (eyeColor == app.model.Color.GROWN ? 7
            : (eyeColor == app.model.Color.OTHER ? 8 : 0))))))));
    indices[7] = t;
    app.model.AppearanceRating appearanceRating = user.getEthnicity();
    t = appearanceRating == app.model.AppearanceRating.NOT_SET ? 0
            : (appearanceRating == app.model.AppearanceRating.VERY_ATTRACTIVE ? 1
            : (appearanceRating == app.model.AppearanceRating.ATTRACTIVE ? 2
            : appearanceRating == app.model.AppearanceRating.NORMAL ? 3
            : appearanceRating == app.model.AppearanceRating.NOT_A_BEAUTY ? 4
            : appearanceRating == app.model.AppearanceRating.BEAUTIFUL_INSIDE ? 5 : 0));
    indices[8] = t;
    app.model.SmokingStatus smokingStatus = user.getSmokingStatus();
    // There is no explicit NOT_SET test here: NO starts at 1, and every value other than the five
    // listed falls to the default 0.
    t = smokingStatus == app.model.SmokingStatus.NO ? 1
            : (smokingStatus == app.model.SmokingStatus.PAST ? 2
            : (smokingStatus == app.model.SmokingStatus.OCCASIONALLY ? 3
            : (smokingStatus == app.model.SmokingStatus.SMOKER ? 4
            : (smokingStatus == app.model.SmokingStatus.PASSIONATE_SMOKER ? 5 : 0))));
    indices[9] = t;
    app.model.Ethnicity ethnicity = user.getPetStatus();
    t = ethnicity == app.model.Ethnicity.NOT_SET ? 0
            : (ethnicity == app.model.Ethnicity.EUROPEAN ? 1
            : (ethnicity == app.model.Ethnicity.ARABIAN ? 2
            : (ethnicity == app.model.Ethnicity.ASIAN ? 3
            : (ethnicity == app.model.Ethnicity.AFRICAN ? 4
            : (ethnicity == app.model.Ethnicity.INDIAN ? 5
            : (ethnicity == app.model.Ethnicity.LATIN ? 6
            : ethnicity == app.model.Ethnicity.COOL_MIX ? 7 : 0))))));
    indices[10] = t;
    app.model.Religion religion = user.getDrinkingStatus();
    t = religion == app.model.Religion.NOT_SET ? 0
            : (religion == app.model.Religion.UNDENOMINATIONAL ? 1
            : (religion == app.model.Religion.ATHEIST ? 2
            : (religion == app.model.Religion.BUDDHIST ? 3
            : (religion == app.model.Religion.PROTESTANT ? 4
            : (religion == app.model.Religion.HINDU ? 5
            : (religion == app.model.Religion.JEWEISH ? 6
            : (religion == app.model.Religion.CATHOLIC ? 7
            : (religion == app.model.Religion.MUSLIM ? 8
            : religion == app.model.Religion.OTHER ? 9 : 0))))))));
    indices[11] = t;
    app.model.LivingStatus livingStatus = user.getLivingStatus();
    t = livingStatus == app.model.LivingStatus.NOT_SET ? 0
            : (livingStatus == app.model.LivingStatus.NONE ? 1
            : (livingStatus == app.model.LivingStatus.LIVIN_HOME ? 2
            : (livingStatus == app.model.LivingStatus.MOVED_OUT_ALREADY ? 3 : 0)));
    indices[12] = t;
    app.model.LivingArrangement livingArrangement = user.getPolitics();
    t = livingArrangement == app.model.LivingArrangement.NOT_SET ? 0
            : (livingArrangement == app.model.LivingArrangement.WITH_PARENTS ? 1
            : (livingArrangement == app.model.LivingArrangement.WITH_PARTNER ? 2
            : (livingArrangement == app.model.LivingArrangement.ALONE ? 3
            : (livingArrangement == app.model.LivingArrangement.STUDENT_HOUSE ? 4
            : livingArrangement == app.model.LivingArrangement.SHARED_FLAT ? 5 : 0))));
    indices[13] = t;
    app.model.EducationLevel educationLevel = user.getEducation();
    t = educationLevel == app.model.EducationLevel.NOT_SET ? 0
            : (educationLevel == app.model.EducationLevel.NONE ? 1
            : (educationLevel == app.model.EducationLevel.VOCATIONAL ? 2
            : (educationLevel == app.model.EducationLevel.SECONDARY_SC ? 3
            : (educationLevel == app.model.EducationLevel.HIGH_SC ? 4
            : educationLevel == app.model.EducationLevel.UNIVERSITY ? 5 : 0))));
    indices[14] = t;
    app.model.Occupation occupation = user.getMaritalStatus();
    t = occupation == app.model.Occupation.NOT_SET ? 0
            : (occupation == app.model.Occupation.TRAINEE ? 1
            : (occupation == app.model.Occupation.EMPLOYEE ? 2
            : (occupation == app.model.Occupation.PUBLIC_SERVANT ? 3
            : (occupation == app.model.Occupation.HOUSEWIFE ? 4
            : (occupation == app.model.Occupation.PENSIONER ? 5
            : (occupation == app.model.Occupation.SELF_EMPLOYED ? 6
            : (occupation == app.model.Occupation.STUDENT ? 7
            : occupation == app.model.Occupation.SCHOLAR ? 8 : 0)))))));
    indices[15] = t;
    app.model.IncomeLevel incomeLevel = user.getIncomeLevel();
    t = incomeLevel == app.model.IncomeLevel.NOT_SET ? 0
            : (incomeLevel == app.model.IncomeLevel.NO_INCOME ? 1
            : (incomeLevel == app.model.IncomeLevel.BELOW_AVERAGE ? 2
            : (incomeLevel == app.model.IncomeLevel.AVERAGE ? 3
            : (incomeLevel == app.model.IncomeLevel.ABOVE_AVERAGE ? 4
            : incomeLevel == app.model.IncomeLevel.RICH ? 5 : 0))));
    indices[16] = t;
    app.model.RelationshipStatus relationship = user.getPhotoSet();
    // Like the slots after it, positions begin at 1 with no explicit NOT_SET test, so an unset,
    // null or unknown value reads as 0.
    t = relationship == app.model.RelationshipStatus.SINGLE ? 1
            : (relationship == app.model.RelationshipStatus.IN_ROMANCE ? 2
            : (relationship == app.model.RelationshipStatus.OPEN_RELATIONSHIP ? 3
            : (relationship == app.model.RelationshipStatus.IN_RELATIONSHIP ? 4
            : (relationship == app.model.RelationshipStatus.MARRIED ? 5
            : relationship == app.model.RelationshipStatus.ITS_COMPLICATED ? 6 : 0))));
    indices[17] = t;
    app.model.DatingIntent datingIntent = user.getPreferences();
    t = datingIntent == app.model.DatingIntent.NEW_FRIENDS ? 1
            : (datingIntent == app.model.DatingIntent.DATE ? 2
            : (datingIntent == app.model.DatingIntent.AFFAIR ? 3
            : (datingIntent == app.model.DatingIntent.ADVENTURE ? 4
            : datingIntent == app.model.DatingIntent.ANYTHING ? 5 : 0)));
    indices[18] = t;
    app.model.ValueImportance loyaltyValue = user.getSexualOrientation();
    t = loyaltyValue == app.model.ValueImportance.MOST_IMPORTANT ? 1
            : (loyaltyValue == app.model.ValueImportance.GOOD_INCENTIVE ? 2
            : (loyaltyValue == app.model.ValueImportance.ILLUSION ? 3
            : (loyaltyValue == app.model.ValueImportance.NOT_IMPORTANT ? 4
            : loyaltyValue == app.model.ValueImportance.OVERRATED ? 5 : 0)));
    indices[19] = t;
    app.model.DateActivity dateActivity = user.getLanguageLevel();
    // Ten activities give 1 to 10 in test order, so NOT_IMPORTANT, tested last, gives 10 rather
    // than 0.
    t = dateActivity == app.model.DateActivity.CAFE ? 1
            : (dateActivity == app.model.DateActivity.BAR ? 2
            : (dateActivity == app.model.DateActivity.DINNER ? 3
            : (dateActivity == app.model.DateActivity.CINEMA ? 4
            : (dateActivity == app.model.DateActivity.POOL ? 5
            : (dateActivity == app.model.DateActivity.DANCING ? 6
            : (dateActivity == app.model.DateActivity.MOVIE ? 7
            : (dateActivity == app.model.DateActivity.WALK ? 8
            : (dateActivity == app.model.DateActivity.GAMES ? 9
            : dateActivity == app.model.DateActivity.NOT_IMPORTANT ? 10 : 0))))))));
    indices[20] = t;
    // t holds the positions shared by both genders, 1 to 7, and the next statement overrides it
    // only for the gender-specific constants. Example: HANDS gives 10 for MAN and 9 otherwise.
    // BOOBS gives 0 on a non-MAN account, because that branch does not test it and t is 0 for it.
    app.model.PartnerTrait partnerTrait = user.getOrigin();
    t = partnerTrait == app.model.PartnerTrait.INTELLIGENCE ? 1
            : (partnerTrait == app.model.PartnerTrait.TRIMNESS ? 2
            : (partnerTrait == app.model.PartnerTrait.FINANCIAL_SECURITY ? 3
            : (partnerTrait == app.model.PartnerTrait.SUCCESSFUL_WORK ? 4
            : (partnerTrait == app.model.PartnerTrait.FAMILIST ? 5
            : (partnerTrait == app.model.PartnerTrait.ROMANCE_LOYALTY ? 6
            : partnerTrait == app.model.PartnerTrait.BUM ? 7 : 0)))));
    // the option lists for men and women differ in their last entries
    indices[21] = user.getGender() == app.model.Gender.MAN ? (partnerTrait == app.model.PartnerTrait.BOOBS ? 8 : (partnerTrait == app.model.PartnerTrait.EYES ? 9
            : partnerTrait == app.model.PartnerTrait.HANDS ? 10 : t)) : (
            partnerTrait == app.model.PartnerTrait.EYES ? 8 : (partnerTrait == app.model.PartnerTrait.HANDS ? 9 : t));
    // Only FIT_APPEARANCE and SPORTY share 1 and 2. For MAN, BOOBS takes 3 and BROAD_SHOULDERS
    // through POSITIVE_VIBRATIONS take 4 to 11. Otherwise BOOBS falls to t, which is 0, and the
    // same later constants take 3 to 10. Example: SUCCESS gives 8 for MAN and 7 otherwise.
    app.model.AttractiveTrait sexyTrait = user.getStatus();
    t = sexyTrait == app.model.AttractiveTrait.FIT_APPEARANCE ? 1
            : (sexyTrait == app.model.AttractiveTrait.SPORTY ? 2 : 0);
    indices[22] = user.getGender() == app.model.Gender.MAN ? (sexyTrait == app.model.AttractiveTrait.BOOBS ? 3 : (sexyTrait == app.model.AttractiveTrait.BROAD_SHOULDERS ? 4 : (sexyTrait
            == app.model.AttractiveTrait.TATTOOS_PIERCINGS ? 5 : (sexyTrait == app.model.AttractiveTrait.HUMOR_CHARM ? 6 : (sexyTrait == app.model.AttractiveTrait.SELF_CONFIDENCE ? 7 : (sexyTrait
            == app.model.AttractiveTrait.SUCCESS ? 8 : (sexyTrait == app.model.AttractiveTrait.INTELLIGENCE ? 9 : (sexyTrait == app.model.AttractiveTrait.PERKY_LIPS ? 10 : (sexyTrait
            == app.model.AttractiveTrait.POSITIVE_VIBRATIONS ? 11 : t))))))))) : (sexyTrait == app.model.AttractiveTrait.BROAD_SHOULDERS ? 3 : (sexyTrait
            == app.model.AttractiveTrait.TATTOOS_PIERCINGS ? 4 : (sexyTrait == app.model.AttractiveTrait.HUMOR_CHARM ? 5 : (sexyTrait == app.model.AttractiveTrait.SELF_CONFIDENCE ? 6 : (sexyTrait
            == app.model.AttractiveTrait.SUCCESS ? 7 : (sexyTrait == app.model.AttractiveTrait.INTELLIGENCE ? 8 : (sexyTrait == app.model.AttractiveTrait.PERKY_LIPS ? 9 : (sexyTrait
            == app.model.AttractiveTrait.POSITIVE_VIBRATIONS ? 10 : t))))))));
    app.model.Dislike dislike = user.getOnlineState();
    // Assigned directly without going through t; any value not tested, null included, gives 0.
    indices[23] = dislike == app.model.Dislike.TRAMP_STAMPS ? 1
            : (dislike == app.model.Dislike.GRANNY_PANTIES ? 2
            : (dislike == app.model.Dislike.UNKEPT ? 3
            : (dislike == app.model.Dislike.FLABS ? 4
            : (dislike == app.model.Dislike.BITCHING_MOANING ? 5
            : (dislike == app.model.Dislike.STORIES_ABOUT_EX ? 6
            : (dislike == app.model.Dislike.BAD_MANNERS ? 8
            : (dislike == app.model.Dislike.LACK_OF_INTELLIGENCE ? 9
            : dislike == app.model.Dislike.DRINKING_MUCH ? 10 : 0)))))));
    app.model.Interest interest = user.getInterest();
    // Nine interests give 1 to 9 in test order, so SWITCH_IT_UP gives 9 and an unlisted value
    // gives 0.
    indices[24] = interest == app.model.Interest.MEET_FRIENDS ? 1
            : (interest == app.model.Interest.COOK ? 2
            : (interest == app.model.Interest.READ ? 3
            : (interest == app.model.Interest.WORK_OUT ? 4
            : (interest == app.model.Interest.PARTY ? 5
            : (interest == app.model.Interest.COUCH_POTATO ? 6
            : (interest == app.model.Interest.SHOPPING ? 7
            : (interest == app.model.Interest.GAME_CONSOLE ? 8
            : interest == app.model.Interest.SWITCH_IT_UP ? 9 : 0)))))));
    app.model.PreferredPlace place = user.getLookingFor();
    // Eight places give 1 to 8 in test order; for example, THEATRE is the fifth tested and gives
    // 5.
    indices[25] = place == app.model.PreferredPlace.BAR ? 1
            : (place == app.model.PreferredPlace.COUCH ? 2
            : (place == app.model.PreferredPlace.KITCHEN ? 3
            : (place == app.model.PreferredPlace.STADIUM ? 4
            : (place == app.model.PreferredPlace.THEATRE ? 5
            : (place == app.model.PreferredPlace.FRIENDS ? 6
            : (place == app.model.PreferredPlace.FAMILY ? 7
            : place == app.model.PreferredPlace.PARTIES ? 8 : 0))))));
    app.model.MusicGenre musicGenre = user.getMusicGenre();
    // Eleven genres give 1 to 11 in test order, so CLASSIC is 10 and ALL is 11; any other value
    // gives 0.
    indices[26] = musicGenre == app.model.MusicGenre.BLACK_RB ? 1
            : (musicGenre == app.model.MusicGenre.HIP_HOP ? 2
            : (musicGenre == app.model.MusicGenre.REGGAE ? 3
            : (musicGenre == app.model.MusicGenre.GOA_HARDSTYLE_DUB ? 4
            : (musicGenre == app.model.MusicGenre.DANCE_HOUSE_ELECTRO ? 5
            : (musicGenre == app.model.MusicGenre.POP ? 6
            : (musicGenre == app.model.MusicGenre.GOTHIC_DARKWAVE ? 7
            : (musicGenre == app.model.MusicGenre.ROCK_INDI ? 8
            : (musicGenre == app.model.MusicGenre.METAL ? 9
            : (musicGenre == app.model.MusicGenre.CLASSIC ? 10
            : musicGenre == app.model.MusicGenre.ALL ? 11 : 0)))))))));
    // The returned array always has length 27 and no negative slot. Each slot's maximum is the
    // largest position in its chain, for example 11 for slots 3 and 26, and 10 or 11 for slot 22
    // depending on gender.
    return indices;
  }
}
