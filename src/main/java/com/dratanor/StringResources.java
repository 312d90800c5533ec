/*
 * Gives 42 string entries fixed int values through public static final int constants, with no
 * methods or state. The values are distinct and fill 2131558400 through 2131558441 without gaps,
 * but declaration follows name order, not value order. As compile-time constants, the numbers are
 * copied into classes compiled against them, which must be recompiled to see a change.
 */
package com.dratanor;

public final class StringResources {
    public static final int community_settings_frequency = 2131558437;
    /**
     * fragmentYourLocation_countries sorts before fragment_support_form_reason because an
     * uppercase letter precedes the underscore character.
     */
    public static final int fragmentYourLocation_countries = 2131558441;
    public static final int fragment_support_form_reason = 2131558438;
    /**
     * Lowest value in the class, 2131558400; profile_type_men and profile_type_women take the next
     * two, 2131558401 and 2131558402.
     */
    public static final int my_account_user_selected_gender = 2131558400;
    public static final int my_account_user_selected_language = 2131558439;
    public static final int my_account_user_selected_language_codes = 2131558440;
    public static final int profile_ancestry = 2131558412;
    public static final int profile_appearance = 2131558410;
    public static final int profile_children = 2131558414;
    public static final int profile_education = 2131558416;
    /**
     * Paired men and women entries sit on adjacent values: 2131558423 and 2131558424 here, and
     * 2131558425 and 2131558426 for sexy_to_you.
     */
    public static final int profile_especially_looking_for_in_partner_men = 2131558423;
    public static final int profile_especially_looking_for_in_partner_women = 2131558424;
    public static final int profile_eye_color = 2131558409;
    public static final int profile_figure = 2131558406;
    public static final int profile_first_date_should_happen = 2131558422;
    public static final int profile_hair_color = 2131558407;
    public static final int profile_hair_length = 2131558408;
    public static final int profile_i_usually_hang_at = 2131558429;
    public static final int profile_iam_looking_for = 2131558420;
    public static final int profile_in_freetime_like_to = 2131558428;
    public static final int profile_income = 2131558418;
    public static final int profile_job = 2131558417;
    public static final int profile_living_situation = 2131558415;
    public static final int profile_loyality_is_to_me = 2131558421;
    public static final int profile_not_so_sexy = 2131558427;
    public static final int profile_relationship_status = 2131558419;
    public static final int profile_religion = 2131558413;
    public static final int profile_sexual_orientation = 2131558403;
    public static final int profile_sexy_to_you_men = 2131558425;
    public static final int profile_sexy_to_you_women = 2131558426;
    public static final int profile_smoker = 2131558411;
    public static final int profile_type_height = 2131558404;
    public static final int profile_type_men = 2131558401;
    public static final int profile_type_weight = 2131558405;
    public static final int profile_type_women = 2131558402;
    public static final int profile_what_music_do_you_listen_to = 2131558430;
    /**
     * The six welcome_ entries share 2131558431 to 2131558436, with looking_for lowest at
     * 2131558431 and predefined_post highest at 2131558436.
     */
    public static final int welcome_age = 2131558432;
    public static final int welcome_figure = 2131558435;
    public static final int welcome_height = 2131558434;
    public static final int welcome_looking_for = 2131558431;
    public static final int welcome_predefined_post = 2131558436;
    public static final int welcome_within = 2131558433;
}
