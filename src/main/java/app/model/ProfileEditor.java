/*
 * Profile editor handed out by Account.getEditor, with one setter per profile field. The setters
 * take this package's enum types, strings, a Calendar birthday, shorts, Failure values and a tag
 * array. They all return void and take no callback; save is the one method that takes a
 * ResultCallback and returns an int.
 */
package app.model;

import java.util.Calendar;

public interface ProfileEditor {
    void setAppearanceEthnicity(AppearanceRating appearanceRating);

    void setBirthday(Calendar calendar);

    void setBodyShape(HairStyle hairStyle);

    void setBodyType(BodyType bodyType);

    void setCity(String str);

    void setDrinkingStatus(Ethnicity ethnicity);

    void setEducation(EducationLevel educationLevel);

    void setEmail(String str);

    void setFailure(Failure failure);

    void setFailures(Failure[] failureArr);

    void setFavoriteColor(Color color);

    void setHairColor(HairColor hairColor);

    void setIncomeLevel(IncomeLevel incomeLevel);

    void setInterest(Interest interest);

    void setJsonData(JsonSerializable jsonSerializable);

    void setLanguage(String str);

    void setLanguageLevel(DateActivity dateActivity);

    void setLivingStatus(LivingStatus livingStatus);

    void setLocation(SexualOrientation sexualOrientation);

    void setLookingFor(PreferredPlace preferredPlace);

    void setMaritalStatus(Occupation occupation);

    /**
     * Mood and privacy level are shorts, matching the types of UserProfile.getMood and
     * getPrivacyLevel.
     */
    void setMood(short s);

    void setMusicGenre(MusicGenre musicGenre);

    void setName(String str);

    void setNationality(String str);

    void setOccupation(String str);

    void setOnlineState(Dislike dislike);

    void setOrigin(PartnerTrait partnerTrait);

    /**
     * Takes the same Persona type that UserProfile.getPersona returns, whose fromIndex maps
     * unknown indexes to NOT_SET.
     */
    void setPersona(Persona persona);

    void setPetStatus(Religion religion);

    void setPhone(String str);

    void setPhotoSet(RelationshipStatus relationshipStatus);

    void setPolitics(LivingArrangement livingArrangement);

    void setPreferences(DatingIntent datingIntent);

    void setPrimaryPhoto(Gender gender);

    void setPrivacyLevel(short s);

    void setReligion(String str);

    void setSexualOrientation(ValueImportance valueImportance);

    int save(ResultCallback r);

    void setSmokingStatus(SmokingStatus smokingStatus);

    void setStatus(AttractiveTrait attractiveTrait);

    void setTags(String[] strArr);
}
