/*
 * Read-only profile fields shared by Account and UserEntity, which both extend this interface:
 * enum attributes, strings, a Calendar birthday, counts, timestamps and coordinates. Color,
 * Interest, LivingStatus, MusicGenre, Persona, SmokingStatus and EducationLevel convert from
 * stored indexes through fromIndex, which returns NOT_SET for indexes past the end.
 */
package app.model;

import java.util.Calendar;

public interface UserProfile {
    AppearanceRating getEthnicity();
    BodyType getBodyType();
    Color getFavoriteColor();
    Ethnicity getPetStatus();
    Gender getGender();
    Gender getInterestedIn();
    HairColor getHairColor();
    HairStyle getBodyShape();
    /**
     * Returns an Integer, unlike the int from getHeightCm, so it can carry null; unboxing it
     * without a check throws NullPointerException.
     */
    Integer getHeightOptional();
    Interest getInterest();
    LivingArrangement getPolitics();
    LivingStatus getLivingStatus();
    MusicGenre getMusicGenre();
    OnlineStatus getSettings();
    Persona getPersona();
    RelationshipStatus getPhotoSet();
    SmokingStatus getSmokingStatus();
    String getAvatarUrl();
    String[] getTags();
    String getCity();
    String getDescription();
    String getStatusText();
    PreferredPlace getLookingFor();
    String getName();
    Religion getDrinkingStatus();

    Calendar getBirthday();
    DatingIntent getPreferences();
    Integer getLevel();

    EducationLevel getEducation();
    String getCountry();

    public Dislike getOnlineState();
    DateActivity getLanguageLevel();
    IncomeLevel getIncomeLevel();
    Occupation getMaritalStatus();

    String getLanguage();


    ValueImportance getSexualOrientation();



    public AttractiveTrait getStatus();
    public PartnerTrait getOrigin();
    public SexualOrientation getLocation();



    byte getAge();

    short getMood();
    short getPrivacyLevel();

    byte getStatusCode();
    long getCreatedTime();
    long getUpdatedTime();

    Long getFollowersCount();
    long getLastSeenTime();

    int getHeightCm();
    int getWeightKg();
    int getChildrenCount();
    int getFriendsCount();
    int getLikesCount();
    int getRating();
    int getViewsCount();


    /**
     * Read as a pair with getLongitude; Account.setLocation takes two doubles.
     */
    double getLatitude();
    double getLongitude();


}
