/*
 * Collects pending profile changes for a CurrentUser and submits them once as a single "editUser"
 * JSON request. Many setters compare the new value with the user's current one and leave their
 * field null when nothing differs, so a null field means "unchanged". The enum-style details are
 * kept in a copy of the user's detailEnums array. hasEnumChanges compares that copy with the
 * user's original. save() checks which fields may be combined and rejects an edit with nothing to
 * send. It then marks the object as sent and passes it to the user's confirmRegistration. After
 * that, setters that call checkNotSent throw, so each round of edits needs a fresh object.
 */
package app.user;

import app.credential.LoginCredentials;
import app.model.AppearanceRating;
import app.model.AttractiveTrait;
import app.model.BodyType;
import app.model.Color;
import app.model.DatingIntent;
import app.model.DateActivity;
import app.model.Dislike;
import app.model.EducationLevel;
import app.model.Ethnicity;
import app.model.Failure;
import app.model.Gender;
import app.model.HairColor;
import app.model.HairStyle;
import app.model.IncomeLevel;
import app.model.Interest;
import app.model.JsonSerializable;
import app.model.LivingArrangement;
import app.model.LivingStatus;
import app.model.MusicGenre;
import app.model.Occupation;
import app.model.Persona;
import app.model.PartnerTrait;
import app.model.PreferredPlace;
import app.model.ProfileEditor;
import app.model.RelationshipStatus;
import app.model.Religion;
import app.model.ResultCallback;
import app.model.SexualOrientation;
import app.model.SmokingStatus;
import app.model.ValueImportance;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserEdit
implements ProfileEditor {
    /**
     * The user being edited. Setters read its current values to detect unchanged input, and toJson
     * reads its location and ids.
     */
    private CurrentUser user;
    /**
     * Serialized under "loginData" by toJson. save requires it to be non-null unless registering.
     */
    JsonSerializable loginData;
    /**
     * Read by EditCallback to decide whether a delivered result counts as a registration. It also
     * switches save to its registration checks.
     */
    boolean isRegistering;
    /**
     * Set by save just before the request is handed off. Once it is set, checkNotSent rejects
     * further setter calls.
     */
    private boolean editSent;
    /**
     * Set by setNationality. Sent as "mainIconOld". While registering, save rejects it when it is
     * set.
     */
    private String mainIconId;
    /**
     * Set by setFailure. Its description is sent as "mainIconNew" and is also appended to
     * "newIcons".
     */
    private Failure mainIcon;
    /**
     * Set by setTags. Its non-null entries are sent as "deleteIcons".
     */
    private String[] deleteIcons;
    /**
     * Set by setFailures. The descriptions of its non-null entries are sent as "newIcons".
     */
    private Failure[] newIcons;
    /**
     * Working copy of the user's detailEnums. Each enum setter writes one fixed slot of it.
     */
    private int[] enumDetails;
    private String desc;
    private String mName;
    /**
     * Set by setOccupation and sent under the "email" key.
     */
    private String email;
    /**
     * Set by setPrimaryPhoto. It is null when the value matches the user's current gender.
     */
    private Gender sex;
    private Gender interest;
    private String mccmnc;
    /**
     * Set by setReligion and sent as "msisdn".
     */
    private String msisdn;
    /**
     * Set by setLanguage. It holds an uppercased ISO country code, sent as "country".
     */
    private String country;
    /**
     * Set by setEmail. It holds an uppercased language tag, sent as "language".
     */
    private String language;
    private String city;
    /**
     * Set by setMood and sent as "height".
     */
    private Short height;
    /**
     * Set by setPrivacyLevel and sent as "weight".
     */
    private Short weight;
    /**
     * Set by setBirthday. It is a clone, so later changes to the caller's Calendar do not reach
     * the request.
     */
    private Calendar birthdate;
    /**
     * Set by setPhone and sent as "status".
     */
    private String status;

    protected UserEdit(CurrentUser currentUser, JsonSerializable jsonSerializable, boolean bl) {
        this.user = currentUser;
        this.isRegistering = bl;
        this.loginData = jsonSerializable;
        // The array is copied rather than shared, so the enum setters never alter the user's own
        // detailEnums. Without the copy, hasEnumChanges would always compare the array with itself
        // and report no change.
        this.enumDetails = new int[currentUser.detailEnums.length];
        System.arraycopy(currentUser.detailEnums, 0, this.enumDetails, 0, currentUser.detailEnums.length);
    }

    private void checkNotSent() {
        if (this.editSent) throw new IllegalStateException("Edit request already sent, get a new Edit object.");
    }

    /**
     * Joins the slots with a space after each one. For example, {0, 3, 1} becomes "0 3 1 ",
     * including the trailing space.
     */
    private String enumDetailsString() {
        StringBuilder stringBuilder = new StringBuilder(60);
        int n = 0;
        while (n < this.enumDetails.length) {
            stringBuilder.append(this.enumDetails[n]);
            stringBuilder.append(' ');
            ++n;
        }
        return stringBuilder.toString();
    }

    /**
     * Compares slot by slot and stops at the first difference. Setting a slot back to its original
     * index therefore counts as no change.
     */
    private boolean hasEnumChanges() {
        boolean bl = false;
        int n = 0;
        while (n < this.enumDetails.length) {
            if (this.enumDetails[n] != this.user.detailEnums[n]) {
                bl = true;
                break;
            }
            ++n;
        }
        return bl;
    }

    /**
     * Reports a change if any field is non-null, the enum details differ, a LoginCredentials has a
     * newPasswordHash that differs from passwordHash, or an icon array holds at least one non-null entry. Any
     * other non-null loginData type counts as a change.
     */
    private boolean hasChanges() {
        boolean bl = true;
        if (this.mName == null && this.sex == null && this.interest == null && this.mainIcon == null && this.mainIconId == null && this.desc == null && this.email == null && this.weight == null && this.height == null && this.msisdn == null && this.mccmnc == null && this.country == null && this.language == null && this.city == null && this.birthdate == null && this.status == null && (this.loginData == null || this.loginData instanceof LoginCredentials && (((LoginCredentials)this.loginData).newPasswordHash == null || ((LoginCredentials)this.loginData).newPasswordHash.equals(((LoginCredentials)this.loginData).passwordHash))) && !this.hasEnumChanges()) {
            if (this.newIcons != null) {
                Failure[] arrfailure = this.newIcons;
                int n = arrfailure.length;
                for (int i = 0; i < n; ++i) {
                    if (arrfailure[i] == null) continue;
                    return true;
                }
            }
            if (this.deleteIcons != null) {
                String[] arrstring = this.deleteIcons;
                int n = arrstring.length;
                for (int i = 0; i < n; ++i) {
                    if (arrstring[i] == null) continue;
                    return true;
                }
            }
            bl = false;
        }
        return bl;
    }

    /**
     * Returns true when the given id appears in deleteIcons. If no id is given and no new main
     * icon is set, the user's getDescription() value is checked instead. save uses this to refuse
     * to delete the icon that stays main.
     */
    private boolean isDeletingIcon(CharSequence charSequence) {
        if (this.deleteIcons == null) return false;
        if (charSequence == null && this.mainIcon == null) {
            charSequence = this.user.getDescription();
        }
        if (charSequence == null) return false;
        String[] arrstring = this.deleteIcons;
        int n = arrstring.length;
        int n2 = 0;
        while (n2 < n) {
            if (charSequence.equals(arrstring[n2])) {
                return true;
            }
            ++n2;
        }
        return false;
    }

    @Override
    public final void setName(String string) {
        // Throws once save has passed validation. The same guard precedes the name check in most
        // setters of this class.
        this.checkNotSent();
        if (!this.isRegistering) {
            throw new IllegalArgumentException("Cannot change the name of an existing user!");
        }
        // Names with a leading or trailing space, or empty names, are rejected rather than
        // trimmed. A null name, or one equal to the current name, leaves mName null.
        if (string != null) {
            string = string.toString();
            if (string.startsWith(" ") || string.endsWith(" ") || string.length() == 0) {
                throw new IllegalArgumentException("Invalid name \"" + string + "\"");
            }
            if (!string.equals(this.user.getName())) {
                this.mName = string;
                return;
            }
            this.mName = null;
            return;
        }
        this.mName = null;
    }

    @Override
    public final void setPrimaryPhoto(Gender gender) {
        this.checkNotSent();
        // Passing the user's current gender clears the pending value instead of storing it, so
        // toJson omits "sex".
        Gender gender2 = gender == this.user.getGender() ? null : gender;
        this.sex = gender2;
    }

    @Override
    public final void setOccupation(String string) {
        this.checkNotSent();
        // Stored as given with no comparison, so even a value equal to the current one is sent.
        this.email = string;
    }

    @Override
    public final void setJsonData(JsonSerializable jsonSerializable) {
        this.checkNotSent();
        this.loginData = jsonSerializable;
    }

    @Override
    public final void setFailures(Failure[] arrfailure) {
        this.checkNotSent();
        this.newIcons = arrfailure;
    }

    @Override
    public final void setTags(String[] arrstring) {
        this.checkNotSent();
        // Each non-null entry must equal, by its string form, some entry of user.getTags().
        // Otherwise an IllegalArgumentException names the entry. Validation is skipped when either
        // array is null, and the array itself is kept as the pending delete list.
        if (arrstring != null && this.user.getTags() != null) {
            String[] arrstring2 = arrstring;
            int n = arrstring2.length;
            int n2 = 0;
            while (n2 < n) {
                CharSequence charSequence = arrstring2[n2];
                if (charSequence != null) {
                    boolean bl = false;
                    String[] arrstring3 = this.user.getTags();
                    int n3 = 0;
                    int n4 = arrstring3.length;
                    while (n3 < n4) {
                        CharSequence charSequence2 = arrstring3[n3];
                        if (charSequence2 != null && charSequence.toString().equals(charSequence2.toString())) {
                            bl = true;
                        }
                        ++n3;
                    }
                    if (!bl) {
                        throw new IllegalArgumentException("Invalid icon, the icon " + charSequence + " does not exist into the CurrentUser object.");
                    }
                }
                ++n2;
            }
        }
        this.deleteIcons = arrstring;
    }

    @Override
    public final void setNationality(String string) {
        this.checkNotSent();
        // A non-null id must match an entry of user.getTags(). If getTags() returns null, every
        // non-null id is rejected. Null clears the pending old main icon.
        if (string != null) {
            if (!this.isRegistering && string.equals(this.user.getDescription())) {
                this.mainIconId = null;
            }
            String[] arrstring = this.user.getTags();
            boolean bl = false;
            if (arrstring != null) {
                String[] arrstring2 = arrstring;
                int n = arrstring2.length;
                int n2 = 0;
                while (n2 < n) {
                    String string2 = arrstring2[n2];
                    if (string.equals(string2)) {
                        bl = true;
                    }
                    ++n2;
                }
            }
            if (!bl) {
                throw new IllegalArgumentException("The iconID must be one of the existing icons from the server");
            }
        }
        this.mainIconId = string;
    }

    @Override
    public final void setFailure(Failure failure) {
        this.checkNotSent();
        // Stored without validation. save later rejects it alongside mainIconId unless the edit is
        // a registration, where it is required.
        this.mainIcon = failure;
    }

    /**
     * Builds {"editUser": {...}} with only the fields that carry changes. A JSONException is
     * printed and the object built so far is still returned.
     */
    protected final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            JSONArray object;
            jSONObject.put("editUser", jSONObject2);
            // putOpt adds the key only when the value is non-null. loginData itself is
            // dereferenced here, so it must be set before this call.
            jSONObject2.putOpt("loginData", this.loginData.toJson());
            jSONObject2.putOpt("subver", this.user.host.getSubversionID());
            jSONObject2.put("id", this.user.getCreatedTime());
            if (this.isRegistering) {
                jSONObject2.put("register", this.isRegistering);
            }
            if (this.mName != null) {
                jSONObject2.put("name", this.mName);
            }
            if (this.sex != null) {
                // Any gender other than MAN is sent as "woman".
                jSONObject2.put("sex", this.sex == Gender.MAN ? "man" : "woman");
            }
            if (this.interest != null) {
                jSONObject2.put("interest", this.interest == Gender.MAN ? "man" : "woman");
            }
            if (this.desc != null) {
                jSONObject2.put("desc", this.desc);
            }
            if (this.email != null) {
                jSONObject2.put("email", this.email);
            }
            if (this.mainIconId != null) {
                jSONObject2.put("mainIconOld", this.mainIconId);
            }
            if (this.mainIcon != null) {
                jSONObject2.put("mainIconNew", this.mainIcon.getDescription());
            }
            // Location is sent only when both latitude and longitude are nonzero. A point with
            // either coordinate exactly 0.0 is omitted.
            if (!(this.user.getLatitude() == 0.0 || this.user.getLongitude() == 0.0)) {
                jSONObject2.put("lat", this.user.getLatitude());
                jSONObject2.put("long", this.user.getLongitude());
            }
            if (this.hasEnumChanges()) {
                jSONObject2.put("enumDetails", this.enumDetailsString());
            }
            if (this.height != null) {
                jSONObject2.put("height", this.height.shortValue());
            }
            if (this.weight != null) {
                jSONObject2.put("weight", this.weight.shortValue());
            }
            if (this.msisdn != null) {
                jSONObject2.put("msisdn", this.msisdn);
            }
            if (this.mccmnc != null) {
                jSONObject2.put("mccmnc", this.mccmnc);
            }
            if (this.country != null) {
                jSONObject2.put("country", this.country);
            }
            if (this.language != null) {
                jSONObject2.put("language", this.language);
            }
            if (this.city != null) {
                jSONObject2.put("city", this.city);
            }
            if (this.status != null) {
                jSONObject2.put("status", this.status);
            }
            if (this.birthdate != null) {
                jSONObject2.put("birthdate", AppFormats.DATE_FORMAT.format(this.birthdate.getTime()));
            }
            // For example, newIcons {A, null} with main icon B yields ["A","B"]. With main icon A
            // it yields ["A"]. An empty result is not sent.
            if (this.newIcons != null || this.mainIcon != null) {
                boolean bl = false;
                object = new JSONArray();
                if (this.newIcons != null) {
                    Failure[] arrfailure = this.newIcons;
                    int n = arrfailure.length;
                    int n2 = 0;
                    while (n2 < n) {
                        Failure failure = arrfailure[n2];
                        if (failure != null) {
                            object.put(failure.getDescription());
                            if (this.mainIcon != null && failure.getDescription().equals(this.mainIcon.getDescription())) {
                                bl = true;
                            }
                        }
                        ++n2;
                    }
                }
                // The main icon is sent along with the new icons unless it is already among them.
                if (this.mainIcon != null && !bl) {
                    object.put(this.mainIcon.getDescription());
                }
                if (object.length() > 0) {
                    jSONObject2.put("newIcons", object);
                }
            }
            // Null entries are dropped. If every entry is null, "deleteIcons" is omitted entirely.
            if (this.deleteIcons != null) {
                object = new JSONArray();
                String[] arrstring = this.deleteIcons;
                int n = arrstring.length;
                int n3 = 0;
                while (n3 < n) {
                    String string = arrstring[n3];
                    if (string != null) {
                        object.put(string);
                    }
                    ++n3;
                }
                if (object.length() > 0) {
                    jSONObject2.put("deleteIcons", object);
                }
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public final int save(ResultCallback resultCallback) {
        this.checkNotSent();
        String string = null;
        // For an existing user, login state is checked first, then login data. Only afterwards is
        // the conflict between an old and a new main icon checked.
        if (!this.isRegistering && !this.user.isLoggedIn()) {
            string = "User not logged in";
        } else if (!this.isRegistering && this.loginData == null) {
            string = "Login info is not set.";
        } else if (this.isRegistering) {
            if (this.mName == null) {
                string = "Name or password can't be null when attepting to register";
            } else if (this.mainIconId != null) {
                string = "The main icon ID can't be set when registering.";
            } else if (this.mainIcon == null) {
                string = "You must set a main icon.";
            }
        } else if (this.mainIconId != null && this.mainIcon != null) {
            string = "Can't set 2 main icons";
        }
        if (string != null) {
            throw new IllegalStateException(string);
        }
        // With mainIconId null and no new main icon, this checks the user's getDescription() value
        // against the delete list.
        if (this.isDeletingIcon(this.mainIconId)) {
            throw new IllegalStateException("You can't delete the main icon.");
        }
        if (!this.hasChanges()) {
            throw new IllegalStateException("No change to commit.");
        }
        // Set before the request goes out, so the object stays locked even if the request later
        // fails.
        this.editSent = true;
        // Only registrations are wrapped, so EditCallback counts delivered registrations and
        // passes ordinary edits straight through.
        ResultCallback resultCallback2 = this.isRegistering ? new EditCallback(this, resultCallback) : resultCallback;
        return this.user.confirmRegistration(this, resultCallback2);
    }

    @Override
    public final void setMood(short s) {
        this.checkNotSent();
        // A value equal to the current one is ignored rather than clearing the field. An earlier
        // different value therefore stays pending.
        if (s != this.user.getMood()) {
            this.height = new Short(s);
        }
    }

    @Override
    public final void setPrivacyLevel(short s) {
        this.checkNotSent();
        // Same rule as setMood: an equal value leaves any earlier pending value in place.
        if (s != this.user.getPrivacyLevel()) {
            this.weight = new Short(s);
        }
    }

    @Override
    public final void setPersona(Persona persona) {
        this.checkNotSent();
        // Each enum setter writes getIndex() into a fixed slot of enumDetails. A null argument
        // throws NullPointerException. A slot beyond the copied array's length throws
        // ArrayIndexOutOfBoundsException.
        this.enumDetails[2] = persona.getIndex();
    }

    @Override
    public final void setLocation(SexualOrientation sexualOrientation) {
        this.checkNotSent();
        this.enumDetails[3] = sexualOrientation.getIndex();
    }

    @Override
    public final void setBodyType(BodyType bodyType) {
        this.checkNotSent();
        this.enumDetails[4] = bodyType.getIndex();
    }

    @Override
    public final void setHairColor(HairColor hairColor) {
        this.checkNotSent();
        this.enumDetails[5] = hairColor.getIndex();
    }

    @Override
    public final void setBodyShape(HairStyle hairStyle) {
        this.checkNotSent();
        this.enumDetails[6] = hairStyle.getIndex();
    }

    @Override
    public final void setFavoriteColor(Color color) {
        this.checkNotSent();
        this.enumDetails[7] = color.getIndex();
    }

    @Override
    public final void setAppearanceEthnicity(AppearanceRating appearanceRating) {
        this.checkNotSent();
        this.enumDetails[8] = appearanceRating.getIndex();
    }

    @Override
    public final void setSmokingStatus(SmokingStatus smokingStatus) {
        this.checkNotSent();
        this.enumDetails[9] = smokingStatus.getIndex();
    }

    @Override
    public final void setDrinkingStatus(Ethnicity ethnicity) {
        this.checkNotSent();
        this.enumDetails[10] = ethnicity.getIndex();
    }

    @Override
    public final void setPetStatus(Religion religion) {
        this.checkNotSent();
        this.enumDetails[11] = religion.getIndex();
    }

    @Override
    public final void setLivingStatus(LivingStatus livingStatus) {
        this.checkNotSent();
        this.enumDetails[12] = livingStatus.getIndex();
    }

    @Override
    public final void setPolitics(LivingArrangement livingArrangement) {
        this.checkNotSent();
        this.enumDetails[13] = livingArrangement.getIndex();
    }

    @Override
    public final void setEducation(EducationLevel educationLevel) {
        this.checkNotSent();
        this.enumDetails[14] = educationLevel.getIndex();
    }

    @Override
    public final void setMaritalStatus(Occupation occupation) {
        this.checkNotSent();
        this.enumDetails[15] = occupation.getIndex();
    }

    @Override
    public final void setIncomeLevel(IncomeLevel incomeLevel) {
        this.checkNotSent();
        this.enumDetails[16] = incomeLevel.getIndex();
    }

    @Override
    public final void setPhotoSet(RelationshipStatus relationshipStatus) {
        this.checkNotSent();
        this.enumDetails[17] = relationshipStatus.getIndex();
    }

    @Override
    public final void setPreferences(DatingIntent datingIntent) {
        this.checkNotSent();
        this.enumDetails[18] = datingIntent.getIndex();
    }

    @Override
    public final void setSexualOrientation(ValueImportance valueImportance) {
        this.checkNotSent();
        this.enumDetails[19] = valueImportance.getIndex();
    }

    @Override
    public final void setLanguageLevel(DateActivity dateActivity) {
        this.checkNotSent();
        this.enumDetails[20] = dateActivity.getIndex();
    }

    @Override
    public final void setOrigin(PartnerTrait partnerTrait) {
        this.checkNotSent();
        this.enumDetails[21] = partnerTrait.getIndex();
    }

    @Override
    public final void setStatus(AttractiveTrait attractiveTrait) {
        this.checkNotSent();
        this.enumDetails[22] = attractiveTrait.getIndex();
    }

    @Override
    public final void setOnlineState(Dislike dislike) {
        this.checkNotSent();
        this.enumDetails[23] = dislike.getIndex();
    }

    @Override
    public final void setInterest(Interest interest) {
        this.checkNotSent();
        this.enumDetails[24] = interest.getIndex();
    }

    @Override
    public final void setLookingFor(PreferredPlace preferredPlace) {
        this.checkNotSent();
        this.enumDetails[25] = preferredPlace.getIndex();
    }

    @Override
    public final void setMusicGenre(MusicGenre musicGenre) {
        this.checkNotSent();
        this.enumDetails[26] = musicGenre.getIndex();
    }

    @Override
    public final void setReligion(String string) {
        this.checkNotSent();
        // A value equal to user.getMsisdn(), or null, clears the pending msisdn.
        if (string != null) {
            if (!string.toString().equals(this.user.getMsisdn())) {
                this.msisdn = string.toString();
                return;
            }
            this.msisdn = null;
            return;
        }
        this.msisdn = null;
    }

    @Override
    public final void setLanguage(String string) {
        this.checkNotSent();
        if (string != null) {
            // A code equal to the current country, ignoring case, or null, clears the field.
            // Otherwise it must match a Locale ISO country code, ignoring case. For example, "de"
            // is stored as "DE".
            if (!string.toString().equalsIgnoreCase(this.user.getCountry())) {
                String[] arrstring = Locale.getISOCountries();
                String string2 = string.toString();
                int n = 0;
                int n2 = arrstring.length;
                int n3 = 0;
                while (n3 < n2) {
                    String string3 = arrstring[n3];
                    if (string2.equalsIgnoreCase(string3)) {
                        n = 1;
                        break;
                    }
                    ++n3;
                }
                if (n == 0) {
                    throw new IllegalArgumentException("Invlaid country code");
                }
                this.country = string.toString().toUpperCase();
                return;
            }
            this.country = null;
            return;
        }
        this.country = null;
    }

    @Override
    public final void setEmail(String string) {
        this.checkNotSent();
        if (string != null) {
            if (!string.toString().equalsIgnoreCase(this.user.getLanguage())) {
                String string2;
                // Only the part before '-' is checked against the ISO language codes.
                int n = string.indexOf(45);
                // For example, "pt-br" is checked as "pt" and stored as "PT-BR". A value with no
                // '-' is checked whole.
                String string3 = n < 0 ? string : (string2 = string.substring(0, n));
                String[] arrstring = Locale.getISOLanguages();
                String string4 = string3.toString();
                int n2 = 0;
                int n3 = arrstring.length;
                int n4 = 0;
                while (n4 < n3) {
                    string2 = arrstring[n4];
                    if (string4.equalsIgnoreCase(string2)) {
                        n2 = 1;
                        break;
                    }
                    ++n4;
                }
                if (n2 == 0) {
                    throw new IllegalArgumentException("Invalid language code");
                }
                this.language = string.toString().toUpperCase();
                return;
            }
            this.language = null;
            return;
        }
        this.language = null;
    }

    @Override
    public final void setCity(String string) {
        this.checkNotSent();
        // Input is trimmed first. For example, "  Oslo " becomes "Oslo", and blank input throws. A
        // city equal to the user's current one, or null, clears the field.
        if (string != null) {
            String string2 = string.trim();
            if (string2.startsWith(" ") || string2.endsWith(" ") || string2.length() == 0) {
                throw new IllegalArgumentException("Invalid city \"" + string2 + "\"");
            }
            if (!string2.equals(this.user.getCity())) {
                this.city = string2;
                return;
            }
            this.city = null;
            return;
        }
        this.city = null;
    }

    @Override
    public final void setBirthday(Calendar calendar) {
        this.checkNotSent();
        if (calendar != null) {
            SimpleDateFormat simpleDateFormat = AppFormats.DATE_FORMAT;
            // A date counts as unchanged only when Calendar.equals holds and both format to the
            // same AppFormats date string. Otherwise a clone is stored.
            if (this.user.getBirthday() != null && calendar.equals(this.user.getBirthday()) && simpleDateFormat.format(calendar.getTime()).equals(simpleDateFormat.format(this.user.getBirthday().getTime()))) {
                this.birthdate = null;
                return;
            }
            this.birthdate = (Calendar)calendar.clone();
            return;
        }
        this.birthdate = null;
    }

    @Override
    public final void setPhone(String string) {
        // Trimmed like setCity. Empty text throws, and text equal to the current status text, or
        // null, clears the field. This setter does not call checkNotSent.
        if (string != null) {
            string = string.trim();
            if (string.length() == 0) {
                throw new IllegalArgumentException("Invalid empty status text \"" + string + "\"");
            }
            if (!string.equals(this.user.getStatusText())) {
                this.status = string;
                return;
            }
            this.status = null;
            return;
        }
        this.status = null;
    }
}
