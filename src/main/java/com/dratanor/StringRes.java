/*
 * Groups several hundred named int constants as public static final fields of one final class that
 * declares no methods, so other code can refer to each number by a readable name instead of a
 * literal. Nothing here is mutable and nothing needs calling, so there is no shared state and no
 * call order to respect. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it, and editing a number here changes nothing in callers until they are
 * recompiled. Neither declaration order nor the numeric suffixes in names predict a field's value.
 */
package com.dratanor;

/**
 * This class contains all the resource identifies for string resources in the application.
 *
 */
public final class StringRes {

    /**
     * application_name holds 2131361830, while app_name further down holds 2131362451, a
     * difference of 621; the two are not aliases, so swapping one name for the other changes the
     * number a caller passes on.
     */
    public final static int application_name = 2131361830;

    /**
     * yes, no and ok hold the consecutive values 2131361833 to 2131361835, and cancel, declared
     * much lower, holds 2131361832 just below them. That spacing is only what the literals happen
     * to be, and no code here keeps it, so deriving one value from another by adding or
     * subtracting relies on nothing this class guarantees.
     */
    public final static int yes = 2131361833;
    public final static int no = 2131361834;
    public final static int ok = 2131361835;
    public final static int lsli_error_like = 2131361963;
    public final static int lsli_error_follow = 2131361964;
    /**
     * The numeric suffixes of the left_menu_subtitle names do not give their values: 11 to 16 hold
     * 2131361966 to 2131361971, 17 holds 2131361972, and 21 holds 2131361974 because
     * left_menu_title_2 takes 2131361973. An index therefore cannot be turned into a field by
     * adding it to a base.
     */
    public final static int left_menu_subtitle_17 = 2131361972;
    public final static int left_menu_subtitle_11 = 2131361966;
    public final static int left_menu_subtitle_12 = 2131361967;
    public final static int left_menu_subtitle_13 = 2131361968;
    public final static int left_menu_subtitle_14 = 2131361969;
    /**
     * capture_from_camera (2131361879) and load_from_gallery (2131361880) are adjacent, and
     * yesterday holds 2131361878, one below them. today holds 2131361836, so the two day words are
     * 42 apart and neither can be reached from the other by a small offset.
     */
    public final static int capture_from_camera = 2131361879;
    public final static int load_from_gallery = 2131361880;
    public final static int yesterday = 2131361878;
    public final static int more_fun_snap_pic = 2131361841;
    public final static int send_to_all = 2131361840;
    /**
     * The three numbered image description names hold 2131362110 to 2131362112, but the same name
     * without a suffix also exists further down at 2131362096. Adding or dropping the _1 suffix
     * therefore still compiles and silently selects a different constant.
     */
    public final static int user_details_user_image_content_description_1 = 2131362110;
    public final static int user_details_user_image_content_description_2 = 2131362111;
    public final static int user_details_user_image_content_description_3 = 2131362112;
    public final static int persons = 2131362108;
    public final static int years = 2131362109;
    /**
     * like (2131361842), likes (2131361862) and likes_without_semicolon (2131361846) are three
     * separate constants; a one-letter slip between like and likes compiles and yields a value 20
     * away.
     */
    public final static int like = 2131361842;
    public final static int name_and_age = 2131361858;
    public final static int user_box_user_image_content_description = 2131361857;
    /**
     * The action_bar names, scattered over the class, take 2131361850 to 2131361856 with one value
     * each: posts 850, radar 851, roulette 852 (declared near the end), meetup 853, left_menu 854,
     * right_menu 855 and match_game 856.
     */
    public final static int action_bar_posts = 2131361850;
    public final static int action_bar_radar = 2131361851;
    public final static int action_bar_meetup = 2131361853;
    public final static int action_bar_right_menu = 2131361855;
    /**
     * status_online (2131361867) and status_away (2131361868) are followed in value by
     * status_offline (2131361869), which is declared near the bottom of the class; code that needs
     * all three must name each one, since nothing here groups them.
     */
    public final static int status_online = 2131361867;
    public final static int status_away = 2131361868;
    /**
     * response_rate holds 2131361859, distinct from welcome_screen_response_rate (2131362157); the
     * longer name does not share this value.
     */
    public final static int response_rate = 2131361859;
    public final static int profile_dblclmn_ = 2131361860;
    public final static int km = 2131361870;
    public final static int m = 2131361871;
    public final static int today = 2131361836;
    /**
     * Three no_internet_connection names exist with different values: this one 2131361847, the
     * msg_sending_ one 2131361896 and the post_sending_ one 2131362100. Choosing the wrong prefix
     * compiles and passes a different number.
     */
    public final static int no_internet_connection_error_message = 2131361847;
    /**
     * main_footer_bar_sign_up (2131361848) and main_footer_bar_login (2131361849, declared far
     * below) are adjacent values; which of the two a caller gets depends only on the name it
     * writes.
     */
    public final static int main_footer_bar_sign_up = 2131361848;
    public final static int action_bar_left_menu = 2131361854;
    /**
     * not_set (2131361843), please_choose (2131361844), email_not_valid_toast (2131361845) and
     * likes_without_semicolon (2131361846) form one consecutive run of values although they are
     * declared in four separate places.
     */
    public final static int not_set = 2131361843;
    /**
     * Together with the names declared further down, the distance_footer values run 50km
     * 2131361954, 100km 2131361955, 250km 2131361956, 500km 2131361957, my_country 2131361958 and
     * worldwide 2131361959, although 50km is declared last of the kilometre names.
     */
    public final static int distance_footer_my_country = 2131361958;
    /**
     * gender_footer_women (2131361951) and gender_footer_men (2131361952) are joined by
     * gender_footer_both (2131361953) further down; the three values are consecutive, but no field
     * or array here collects them.
     */
    public final static int gender_footer_women = 2131361951;
    public final static int gender_footer_men = 2131361952;
    /**
     * The time-ago values run from 2131361872 to 2131361877 in the order just_now, seconds_ago,
     * a_minute_ago, minutes_ago, an_hour_ago, hours_ago. That differs from declaration order,
     * where minutes_ago comes before a_minute_ago.
     */
    public final static int just_now = 2131361872;
    public final static int seconds_ago = 2131361873;
    public final static int minutes_ago = 2131361875;
    public final static int a_minute_ago = 2131361874;
    public final static int an_hour_ago = 2131361876;
    public final static int hours_ago = 2131361877;
    /**
     * edit_photo_delete (2131361881) starts a run that reaches 2131361893: set_as_profile 882, the
     * three photo_upload outcomes 883 to 885, photo_upload_assignment_error 886 (declared near the
     * end), the icon deleted, deletion error, set and set error names 887 to 890,
     * unknown_error_message 891, error_try_again_message 892 and select_photo_error 893.
     */
    public final static int edit_photo_delete = 2131361881;
    public final static int edit_photo_set_as_profile = 2131361882;
    public final static int edit_photo_icon_set_message = 2131361889;

    public final static int error_try_again_message = 2131361892;
    /**
     * The error, success and cancelled upload names hold 2131361883, 2131361884 and 2131361885; a
     * caller mapping an upload outcome to one of them must name each case, because that order is
     * just the order of the literals.
     */
    public final static int photo_upload_error = 2131361883;
    public final static int photo_upload_success = 2131361884;
    public final static int photo_upload_cancelled = 2131361885;
    public final static int edit_photo_icon_deleted_message = 2131361887;
    public final static int edit_photo_icon_set_error = 2131361890;
    public final static int edit_photo_icon_deletion_error = 2131361888;
    public final static int email_not_valid_toast = 2131361845;
    /**
     * The quick_button_toast names hold like 2131361902, favorite_add 2131361903 and
     * favorite_remove 2131361904, with remove declared before add. The
     * quick_button_content_description names near the end hold 2131361897 to 2131361901, so toast
     * and description for the same action are not a fixed distance apart.
     */
    public final static int quick_button_toast_like = 2131361902;
    public final static int quick_button_toast_favorite_remove = 2131361904;
    public final static int quick_button_toast_favorite_add = 2131361903;
    /**
     * email_already_taken_error_toast (2131361894) and username_is_already_taken_error_toast
     * (2131361895) are adjacent, while username_is_already_taken without the suffix holds
     * 2131362128; both username names exist, so either compiles.
     */
    public final static int email_already_taken_error_toast = 2131361894;

    /**
     * profile_about_me_type (2131361905) opens a run up to 2131361921 that it shares with
     * profile_about_me_height and the profile_about_me names declared alphabetically near the end,
     * where ancestry is 2131361915 but weight is 2131361908.
     */
    public final static int profile_about_me_type = 2131361905;

    /**
     * delete_post (2131362097) and delete_post_dialog_message (2131362098) are adjacent in value
     * though declared over 300 lines apart; profile_delete_post_success and
     * profile_delete_post_error (2131362106, 2131362107) are a separate pair.
     */
    public final static int delete_post = 2131362097;
    /**
     * favorites_remove_from_error holds 2131362082, right after favorites_more_2 to
     * favorites_more_4 (2131362079 to 2131362081) and right before favorites_noone_to_send_sc_to
     * (2131362083); the plain favorites field is unrelated at 2131361866.
     */
    public final static int favorites_remove_from_error = 2131362082;

    /**
     * The chat_fragment dialog names run confirmation_dialog_title 2131361999,
     * remove_from_favorites 2131362000, delete 2131362001, block 2131362002 and report 2131362003;
     * the title is declared after this message but is one lower in value.
     */
    public final static int chat_fragment_remove_from_favorites_dialog_message = 2131362000;

    /**
     * chat_send (2131361988) sits between chat_user_details_user_image_content_description
     * (2131361987) and your_message (2131361989); the three chat_screen names follow at 2131361990
     * to 2131361992.
     */
    public final static int chat_send = 2131361988;
    public final static int chat_user_details_user_image_content_description = 2131361987;

    public final static int please_choose = 2131361844;
    public final static int username_is_already_taken_error_toast = 2131361895;

    /**
     * The six chat_send_message_error names take consecutive values 2131361993 to 2131361998 in
     * declaration order, one per failure named. Nothing here maps a failure to a name, so a caller
     * picks the matching field itself.
     */
    public final static int chat_send_message_error_missing_room = 2131361993;
    public final static int chat_send_message_error_missing_user_and_group = 2131361994;
    public final static int chat_send_message_error_cannot_insert_message = 2131361995;
    public final static int chat_send_message_error_cannot_parse_image = 2131361996;
    public final static int chat_send_message_error_cannot_insert_image = 2131361997;
    public final static int chat_send_message_error_cannot_set_inserted_image_to_chat = 2131361998;
    public final static int chat_fragment_confirmation_dialog_title = 2131361999;
    public final static int chat_fragment_delete_dialog_message = 2131362001;
    public final static int chat_fragment_block_dialog_message = 2131362002;
    public final static int chat_fragment_report_dialog_message = 2131362003;

    /**
     * From here on many fields are written static final rather than final static; Java treats both
     * modifier orders alike, so the two spellings make no difference to how a field behaves.
     */
    public static final int profile_delete_post_success = 2131362106;
    public static final int profile_delete_post_error = 2131362107;
    public static final int post_loading_more_posts = 2131362093;
    /**
     * The three dialog_please_login names are consecutive: the message is 2131361960, the negative
     * button 2131361961 and the positive button 2131361962.
     */
    public static final int dialog_please_login_message = 2131361960;
    public static final int dialog_please_login_negative_button = 2131361961;
    public static final int dialog_please_login_positive_button = 2131361962;

    public final static int likes_without_semicolon = 2131361846;
    /**
     * city_name (2131361838) and gender_name (2131361839, declared lower) are adjacent, and User
     * (2131361837) sits just below them.
     */
    public final static int city_name = 2131361838;

    /**
     * tab_posts_empty holds 2131362105, one above the four tab title names declared lower:
     * tab_posts 2131362101, tab_about_me 2131362102, tab_news 2131362103 and tab_overview
     * 2131362104.
     */
    public final static int tab_posts_empty = 2131362105;

    /**
     * This heading holds the lowest community_settings value; the fifteen community_settings names
     * declared below fill 2131362214 to 2131362228 with one value each, so the group is sixteen
     * consecutive numbers.
     */
    public final static int community_settings_community_settings = 2131362213;

    /**
     * Next (2131362127) and User (2131361837) start with a capital letter. Java names are
     * case-sensitive, so a reference written as next or user does not compile against this class.
     */
    public final static int Next = 2131362127;
    public final static int User = 2131361837;
    public final static int action_bar_match_game = 2131361856;
    /**
     * The welcome_ profile labels are consecutive but declared out of order: looking_for
     * 2131361932, age 2131361933, within 2131361934 (declared further down), height 2131361935 and
     * figure 2131361936. welcome_title holds 2131362155, far from them.
     */
    public final static int welcome_age = 2131361933;
    public final static int welcome_height = 2131361935;
    public final static int welcome_title = 2131362155;
    public final static int welcome_looking_for = 2131361932;
    public final static int welcome_figure = 2131361936;
    /**
     * exit_dialog_message (2131362071) is one above logout_dialog_message (2131362070), although
     * exit is declared first.
     */
    public final static int exit_dialog_message = 2131362071;
	public final static int logout_dialog_message = 2131362070;
    /**
     * The six auth_client names and location_client_powered_by_google take 2131361812 to
     * 2131361818. The cropping names continue from 2131361819 (cropping_cancel, declared near the
     * end) to 2131361825.
     */
    public final static int auth_client_using_bad_version_title = 2131361812;
	public final static int auth_client_needs_enabling_title = 2131361813;
    public final static int auth_client_needs_installation_title = 2131361814;
    public final static int auth_client_needs_update_title = 2131361815;
    public final static int auth_client_play_services_err_notification_msg = 2131361816;
    public final static int auth_client_requested_by_msg = 2131361817;
    public final static int cropping_save = 2131361820;
    public final static int cropping_saving_image = 2131361821;
    public final static int cropping_preparing_card = 2131361822;
    public final static int cropping_no_storage_card = 2131361823;
    public final static int cropping_not_enough_space = 2131361824;
    public final static int cropping_show_your_best_side = 2131361825;
    public final static int location_client_powered_by_google = 2131361818;

    /**
     * The common_google_play_services names hold 2131361792 to 2131361809 and are declared out of
     * value order. install_text_phone, declared near the end, holds 2131361793, between
     * install_title (2131361792) and install_text_tablet (2131361794), so the phone and tablet
     * texts are separate constants.
     */
    public final static int common_google_play_services_install_text_tablet = 2131361794;
    public final static int common_google_play_services_install_button = 2131361795;
    public final static int common_google_play_services_install_title = 2131361792;
    public final static int common_google_play_services_enable_button = 2131361798;
    public final static int common_google_play_services_enable_text = 2131361797;
    public final static int common_google_play_services_enable_title = 2131361796;
    public final static int common_google_play_services_update_text = 2131361800;
    public final static int common_google_play_services_update_title = 2131361799;
    public final static int common_google_play_services_network_error_title = 2131361801;
    public final static int common_google_play_services_network_error_text = 2131361802;
    public final static int common_google_play_services_invalid_account_title = 2131361803;
    public final static int common_google_play_services_invalid_account_text = 2131361804;
    public final static int common_google_play_services_unknown_issue = 2131361805;
    public final static int common_google_play_services_unsupported_title = 2131361806;
    public final static int common_google_play_services_unsupported_text = 2131361807;
    public final static int common_google_play_services_unsupported_date_text = 2131361808;
    public final static int common_google_play_services_update_button = 2131361809;
    /**
     * common_signin_button_text and its _long variant hold 2131361810 and 2131361811; picking the
     * long form is a choice of name, not an argument.
     */
    public final static int common_signin_button_text = 2131361810;
    public final static int common_signin_button_text_long = 2131361811;

    public static final int welcome_within = 2131361934;

    public static final int registration_you_are = 2131362131;
    public static final int gender_name = 2131361839;

    public static final int profile_about_me_height = 2131361907;

    /**
     * fragmentRegistration_topText (2131362122) and fragmentRegistration_bottomText (2131362123)
     * mix camel case with underscores, and references have to match that spelling exactly.
     */
    public static final int fragmentRegistration_topText = 2131362122;

    /**
     * create_account (2131362116) lies in a run from reg_registration (2131362115) through
     * user_login (2131362117) and the four sign_in_with names at 2131362118 to 2131362121.
     */
    public static final int create_account = 2131362116;
    /**
     * The step titles are not evenly spaced: step 1 is 2131362124, step 2 2131362130, step 3
     * 2131362134 and step 4 2131362136, with other registration names between them, so a step
     * number cannot be turned into its title by a fixed stride.
     */
    public static final int reg_step_1_title = 2131362124;
    public static final int welcome_screen_user_image_content_description = 2131362156;

    public static final int welcome_screen_response_rate = 2131362157;

    public static final int fragmentRegistration_bottomText = 2131362123;

    /**
     * username (2131362126) is followed in value by Next (2131362127), username_is_already_taken
     * (2131362128) and username_cannot_start_with_error_msg (2131362129); choose_your_credentials
     * comes just before at 2131362125.
     */
    public static final int username = 2131362126;

    /**
     * welcome_play (2131362159), welcome_save_welcome_message_error (2131362160),
     * welcome_not_signed_in_error (2131362161) and this name (2131362162) are consecutive;
     * welcome_adjust_search_filter, declared far below, precedes them at 2131362158.
     */
    public static final int welcome_write_here_your_welcome_text = 2131362162;
    public static final int welcome_play = 2131362159;
    public static final int welcome_save_welcome_message_error = 2131362160;
    public static final int welcome_not_signed_in_error = 2131362161;
    /**
     * woman holds 2131362133 and man 2131362132, one below it, with registration_you_are at
     * 2131362131; woman is declared first although man has the lower value.
     */
    public static final int woman = 2131362133;
    public static final int man = 2131362132;
    /**
     * The fragmentYourLocation names hold title 2131362163, instructionsText 2131362164, finish
     * 2131362165 and city 2131362166, with the last two declared near the end.
     */
    public static final int fragmentYourLocation_finish = 2131362165;
    public static final int choose_your_credentials = 2131362125;

    public static final int invalid_password_error_message = 2131362154;

    /**
     * The reg_step_4 names run title 2131362136, email 2131362137, birthday 2131362138 and
     * invalid_age 2131362139, the last declared near the end.
     */
    public static final int reg_step_4_email = 2131362137;
    public static final int reg_step_4_birthday = 2131362138;
    public static final int reg_step_4_title = 2131362136;
    /**
     * name (2131362140), password (2131362141), login (2131362142) and login_ab_title (2131362143)
     * are consecutive, though declared in a different order.
     */
    public static final int login = 2131362142;
    public static final int name = 2131362140;
    public static final int password = 2131362141;
    /**
     * The fragment_login_pwd_reset names run from 2131362144 to 2131362151: successful 144, failed
     * 145, failed_invalid_name 146, txt_link 147, dialog_title 148, dialog_message 149,
     * dialog_positive_button 150 and dialog_email_hint 151.
     */
    public static final int fragment_login_pwd_reset_successful = 2131362144;

    public static final int fragment_login_pwd_reset_failed_invalid_name = 2131362146;
    public static final int fragment_login_pwd_reset_failed = 2131362145;
    public static final int fragment_login_pwd_reset_dialog_title = 2131362148;
    public static final int fragment_login_pwd_reset_dialog_message = 2131362149;
    public static final int fragment_login_pwd_reset_dialog_positive_button = 2131362150;
    public static final int fragment_login_pwd_reset_dialog_email_hint = 2131362151;
    public static final int fragment_login_pwd_reset_txt_link = 2131362147;
    public static final int sign_in_with_amazon = 2131362121;

    public static final int fragmentYourLocation_title = 2131362163;

    /**
     * my_account_my_account (2131362167) starts a run in which each following my_account label
     * takes the next value, up to my_account_deactivate_account at 2131362175; the deactivate
     * question, male and female follow at 2131362176 to 2131362178.
     */
    public static final int my_account_my_account = 2131362167;
    public static final int my_account_name = 2131362168;
    public static final int my_account_your_gender = 2131362169;
    public static final int my_account_date_of_birth = 2131362170;
    public static final int my_account_place_of_residence = 2131362171;
    public static final int my_account_language = 2131362172;
    public static final int my_account_email_address = 2131362173;
    public static final int my_account_password = 2131362174;
    public static final int my_account_deactivate_account = 2131362175;

    public static final int my_account_do_you_want_to_deactivate_your_account = 2131362176;
    /**
     * my_account_male (2131362177) and my_account_female (2131362178) are distinct from man
     * (2131362132) and woman (2131362133), so the my_account and registration names cannot be used
     * in place of each other.
     */
    public static final int my_account_male = 2131362177;
    public static final int my_account_female = 2131362178;
    /**
     * myAccount2_topText (2131362180) is one below myAccount2_title (2131362181) although declared
     * after it; cancelSubscription, middleTextCancel, middleText and cancelSubscriptionDialog_msg
     * then run 2131362182 to 2131362185, with failedToDeleteAccount_msg at 2131362186 and
     * cancelSubscriptionSuccessDialog_msg at 2131362187.
     */
    public static final int myAccount2_title = 2131362181;
    public static final int myAccount2_topText = 2131362180;
    public static final int myAccount2_cancelSubscription = 2131362182;
    public static final int myAccount2_middleTextCancel = 2131362183;
    public static final int myAccount2_middleText = 2131362184;
    /**
     * The three cr_fb_ names hold 2131362056 to 2131362058; the two other cr_ names, declared near
     * the end, continue at 2131362059 and 2131362060.
     */
    public static final int cr_fb_stop_roulette = 2131362056;
    public static final int cr_fb_enter_live_chat = 2131362057;
    public static final int cr_fb_next_user = 2131362058;
    public static final int my_account_change_gender_support_message = 2131362179;
    public static final int myAccount2_cancelSubscriptionDialog_msg = 2131362185;
    public static final int myAccount2_cancelSubscriptionSuccessDialog_msg = 2131362187;
    public static final int myAccount2_failedToDeleteAccount_msg = 2131362186;
    public static final int my_account_dialog_title_delete_acc = 2131362190;
    public static final int my_account_dialog_message_delete_acc = 2131362191;
    /**
     * Each my_account_ed change pair has its title one below its message: name 2131362192 and
     * 2131362193, gender 194 and 195, dob 196 and 197, por 198 and 199, lang 200 and 201, email
     * 202 and 203, pwd 204 and 205. Each pair is declared message first.
     */
    public static final int my_account_ed_message_change_gender = 2131362195;
    public static final int my_account_ed_title_change_gender = 2131362194;
    public static final int my_account_ed_message_change_name = 2131362193;
    public static final int my_account_ed_title_change_name = 2131362192;
    public static final int my_account_ed_message_change_dob = 2131362197;
    public static final int my_account_ed_title_change_dob = 2131362196;
    public static final int my_account_ed_message_change_por = 2131362199;
    public static final int my_account_ed_title_change_por = 2131362198;
    public static final int my_account_ed_message_change_lang = 2131362201;
    public static final int my_account_ed_title_change_lang = 2131362200;
    public static final int my_account_ed_message_change_email = 2131362203;
    public static final int my_account_ed_title_change_email = 2131362202;
    /**
     * The my_account_id_ email pair (2131362188, 2131362189) differs from the my_account_ed_ email
     * pair (2131362202, 2131362203) by one letter in the prefix; both exist, so typing id for ed
     * compiles and yields another number.
     */
    public static final int my_account_id_message_change_email = 2131362189;
    public static final int my_account_id_title_change_email = 2131362188;
    public static final int my_account_ed_message_change_pwd = 2131362205;
    public static final int my_account_ed_title_change_pwd = 2131362204;
    /**
     * The five my_account_ed hint names hold 2131362206 to 2131362210, and the two update toasts
     * follow at 2131362211 for the error and 2131362212 for success.
     */
    public static final int my_account_ed_change_pwd_hint = 2131362206;
    public static final int my_account_ed_change_pwd_conf_hint = 2131362207;
    public static final int my_account_ed_change_email_hint = 2131362208;
    public static final int my_account_ed_change_username_hint = 2131362209;
    public static final int my_account_ed_change_por_hint = 2131362210;
    public static final int my_account_toast_error_updating_acc = 2131362211;
    public static final int my_account_toast_success_updating_acc = 2131362212;

    public static final int community_settings_my_search_filter = 2131362214;
    public static final int community_settings_users_i_blocked = 2131362218;
    public static final int community_settings_my_block_filter = 2131362217;
    public static final int community_settings_background_anim = 2131362215;
    public static final int community_settings_analytics = 2131362216;
    public static final int community_settings_notifications = 2131362219;
    public static final int community_settings_frequency = 2131362220;
    public static final int community_settings_frequency_details = 2131362221;
    public static final int community_settings_in_news = 2131362222;
    public static final int community_settings_in_hearts = 2131362223;
    public static final int community_settings_in_likes = 2131362224;
    public static final int community_settings_in_follows = 2131362225;
    public static final int community_settings_in_profile_visit = 2131362226;
    public static final int community_settings_on = 2131362227;
    public static final int community_settings_off = 2131362228;
    /**
     * The two fmsf_ names hold 2131362238 and 2131362239, above all the fmbf_ and fbm_ values: the
     * five fmbf_ names take 2131362229 to 2131362233 and the four fbm_ names 2131362234 to
     * 2131362237.
     */
    public static final int fmsf_my_search_filters = 2131362238;
    public static final int fmsf_my_search_filters_msg = 2131362239;
    public static final int fmbf_my_block_mhcnwtm = 2131362230;
    public static final int fmbf_my_block_mwp = 2131362231;
    public static final int fmbf_my_block_mtdnatmsf = 2131362232;
    public static final int fmbf_my_block_save_settings = 2131362233;
    public static final int fbm_blocked_members = 2131362234;
    /**
     * fbm_li_unlock is declared before fbm_li_view_profile but holds 2131362236, one above
     * view_profile's 2131362235.
     */
    public static final int fbm_li_unlock = 2131362236;
    public static final int fbm_li_view_profile = 2131362235;
    public static final int fbm_li_no_blocked_users = 2131362237;

    /**
     * fmbf_my_block_filter is declared apart from the other fmbf_ names yet has the lowest of
     * their values, 2131362229, one below fmbf_my_block_mhcnwtm.
     */
    public static final int fmbf_my_block_filter = 2131362229;

    public static final int left_menu_title_1 = 2131361965;
    public static final int left_menu_subtitle_15 = 2131361970;
    public static final int left_menu_subtitle_16 = 2131361971;

    public static final int left_menu_title_2 = 2131361973;
    public static final int left_menu_subtitle_21 = 2131361974;
    public static final int left_menu_subtitle_22 = 2131361975;

    /**
     * The _25 and _26 subtitles (2131361976, 2131361977) follow _22 (2131361975) directly, so no
     * value lies between them for a 23 or 24; left_menu_subtitle_parties then takes 2131361978.
     */
    public static final int left_menu_subtitle_25 = 2131361976;
    public static final int left_menu_subtitle_26 = 2131361977;
    public static final int left_menu_subtitle_parties = 2131361978;
    public static final int sign_in_with_facebook = 2131362118;

    /**
     * This chat description (2131361979), login (2131361980), logout (2131361981), news
     * (2131361982), chat_roulette (2131361983) and the three resend_email_confirmation names
     * (2131361984 to 2131361986) are consecutive.
     */
    public static final int left_menu_chat_content_description = 2131361979;
    public static final int left_menu_chat_roulette = 2131361983;
    /**
     * activity_busy_please_wait holds 2131362264 and please_wait holds 2131361831; the names
     * overlap but the values are 433 apart.
     */
    public static final int activity_busy_please_wait = 2131362264;

    public static final int left_menu_login = 2131361980;
    public static final int left_menu_logout = 2131361981;
    public static final int left_menu_news = 2131361982;

    public static final int left_menu_resend_email_confirmation_failed = 2131361984;
    public static final int left_menu_resend_email_confirmation_success = 2131361985;

    public static final int left_menu_resend_email_confirmation_failed_email_already_waiting_for_another_acc = 2131361986;

    public final static int chat_screen_messenger = 2131361990;
    public final static int chat_screen_is_writing = 2131361991;
    public final static int chat_screen_failed_to_delete_msgs = 2131361992;

    public final static int your_message = 2131361989;

    /**
     * This name (2131361941) is declared first but falls inside the run it shares with the others:
     * you_have_new_posts 2131361937, new_live_pictures 1938, new_chats 1939,
     * received_a_chat_msg_from 1940, a_post_from 1942 and a_chat_from 1943.
     */
    public final static int notification_toast_new_content_available = 2131361941;
    public final static int notification_toast_you_have_new_posts = 2131361937;
    public final static int notification_toast_you_have_new_live_pictures = 2131361938;
    public final static int notification_toast_you_have_new_chats = 2131361939;
    public final static int notification_toast_a_chat_from = 2131361943;
    public final static int notification_toast_received_a_chat_msg_from = 2131361940;
    public final static int notification_toast_a_post_from = 2131361942;
    /**
     * This name (2131361945) and notification_toast_Uploaded_new_picutre (2131361944, declared
     * below) differ only in the case of one letter. Java names are case-sensitive, so they are
     * separate constants and a capitalisation slip compiles and returns the other value.
     */
    public final static int notification_toast_uploaded_new_picutre = 2131361945;

    /**
     * The short notification_toast names run new_posts 2131361946, new_pictures 2131361947,
     * new_chats_single_user 2131361948, new_chats 2131361949 and a_user 2131361950; the
     * single-user name is one below the plain one although declared after it.
     */
    public final static int notification_toast_new_posts = 2131361946;
    public final static int notification_toast_new_pictures = 2131361947;
    public final static int notification_toast_new_chats = 2131361949;
    public final static int notification_toast_new_chats_single_user = 2131361948;
    public final static int notification_toast_a_user = 2131361950;
    public final static int notification_toast_Uploaded_new_picutre = 2131361944;
    public final static int distance_footer_100km = 2131361955;
    public final static int distance_footer_250km = 2131361956;
    public final static int distance_footer_500km = 2131361957;
    public final static int distance_footer_worldwide = 2131361959;
    public final static int distance_footer_50km = 2131361954;
    public final static int gender_footer_both = 2131361953;
    /**
     * The love_nation names span 2131362044 to 2131362055: city 044 (declared near the end),
     * people_in_live_chat 045, scanning 046, matches 047, private room loading 048,
     * error_entering_roulette 049, welcome_message 050, the three yes_title names 051 to 053,
     * singles_in 054 and all_users_are_taken_message 055.
     */
    public final static int love_nation_welcome_message = 2131362050;
    public final static int love_nation_yes_title_1 = 2131362051;
    public final static int love_nation_yes_title_2 = 2131362052;
    public final static int love_nation_yes_title_3 = 2131362053;
    public final static int love_nation_people_in_live_chat = 2131362045;
    public final static int love_nation_scanning_for_best_match = 2131362046;
    public final static int love_nation_matches_for_you = 2131362047;
    public final static int love_nation_your_private_cahtroom_is_loading = 2131362048;

    public final static int love_nation_error_entering_roulette = 2131362049;

    public final static int cancel = 2131361832;
    /**
     * There is no plain chat_qb_more_menu_1, only _1_add (2131362254) and _1_remove (2131362255).
     * Item n from 2 to 5 holds 2131362254 + n: _2 is 2131362256 and _5, declared near the end,
     * 2131362259.
     */
    public final static int chat_qb_more_menu_2 = 2131362256;
    public final static int chat_qb_more_menu_3 = 2131362257;

    /**
     * news_overview_chat_photo_image_content_description takes 2131362084, just below these three;
     * list_empty_message (2131362088), news_overview_messages_failed_to_delete_msgs (2131362089)
     * and ns_screen_delete_message_confirmation (2131362090) come after them.
     */
    public final static int news_overview_more_2 = 2131362085;
    public final static int news_overview_more_3 = 2131362086;
    public final static int news_overview_more_4 = 2131362087;
    public final static int favorites_more_2 = 2131362079;
    public final static int favorites_more_3 = 2131362080;
    public final static int favorites_more_4 = 2131362081;
    public final static int list_empty_message = 2131362088;

    /**
     * The snapchat_dialog names hold 2131362004 to 2131362019 in an order unlike their
     * declaration: snapchat_dialog_title, declared later, is 2131362004, this one 2131362005,
     * upload_photo 2131362006 and set_time 2131362007. snapchat_dialog_endless_sign lies outside
     * the run at 2131362444.
     */
    public final static int snapchat_dialog_title_private = 2131362005;
    public final static int snapchat_dialog_set_time = 2131362007;
    public final static int snapchat_dialog_upload_photo = 2131362006;
    public final static int snapchat_dialog_your_text = 2131362008;
    public final static int snapchat_dialog_send = 2131362009;
    public final static int snapchat_dialog_snapchat_sent_toast = 2131362010;
    public final static int snapchat_dialog_subtitle = 2131362011;
    public final static int snapchat_dialog_play = 2131362012;
    public final static int snapchat_dialog_visible_for = 2131362013;
    public final static int snapchat_dialog_destroyed = 2131362014;
    public final static int snapchat_dialog_title = 2131362004;
    /**
     * The instructions values run post 2131362016, favorites 2131362017, msg 2131362018 and radar
     * 2131362019, right after snapchat_dialog_upload_your_snappic at 2131362015.
     */
    public final static int snapchat_dialog_instructions_favorites = 2131362017;
    public final static int snapchat_dialog_instructions_msg = 2131362018;
    public final static int snapchat_dialog_instructions_post = 2131362016;
    public final static int snapchat_dialog_instructions_radar = 2131362019;
    /**
     * The three sst_menu names hold 2131362020 to 2131362022, and snapchat_msg_not_seen_txt and
     * snapchat_msg_seen_txt follow at 2131362023 and 2131362024.
     */
    public final static int sst_menu_5seconds = 2131362020;
    public final static int sst_menu_10seconds = 2131362021;
    public final static int sst_menu_endless = 2131362022;
    public final static int snapchat_msg_not_seen_txt = 2131362023;
    public final static int snapchat_msg_seen_txt = 2131362024;
    /**
     * singles_online holds 2131362423, distinct from my_profile_singles_online_title (2131362025);
     * matchGame_subtitle takes the next value.
     */
    public final static int singles_online = 2131362423;

    public final static int snapchat_dialog_upload_your_snappic = 2131362015;
    public final static int snapchat_dialog_endless_sign = 2131362444;
    public final static int main_footer_bar_login = 2131361849;

    public static final int delete_post_dialog_message = 2131362098;

    public static final int favorites_noone_to_send_sc_to = 2131362083;
    public static final int welcome_adjust_search_filter = 2131362158;

    public static final int matchGame_subtitle = 2131362424;
    /**
     * The singleparties names hold title 2131362402, title_format 2131362403, text 2131362404 and
     * text_format 2131362405, with this last one declared apart from the rest.
     */
    public static final int fragment_meetup_box_singleparties_text_format = 2131362405;

    /**
     * The footer_bar names take 2131362427 to 2131362435 in three groups of three: posts distance,
     * status and gender (427 to 429), radar age, amount and gender (430 to 432), and matchGame
     * age, distance and gender (433 to 435). posts_footer_bar_gender is declared after
     * radar_footer_bar_age.
     */
    public static final int posts_footer_bar_distance = 2131362427;
    public static final int radar_footer_bar_age = 2131362430;
    public static final int posts_footer_bar_status = 2131362428;

    public static final int posts_footer_bar_gender = 2131362429;
    public static final int radar_footer_bar_amount = 2131362431;

    public static final int radar_footer_bar_gender = 2131362432;
    public static final int matchGame_footer_bar_age = 2131362433;

    public static final int matchGame_footer_bar_distance = 2131362434;

    public static final int matchGame_footer_bar_gender = 2131362435;

    public final static int matchGame_qbbl_your_message_was_sent = 2131362425;
    public final static int matchGame_noMoreUsersMsg = 2131362426;

    /**
     * forceUpdateLayout_cantStartUri (2131362436) comes just before the other forceUpdateLayout
     * names declared lower: subtitle 2131362437, text1 to text3 2131362438 to 2131362440 and
     * update_button 2131362441.
     */
    public final static int forceUpdateLayout_cantStartUri = 2131362436;

    public static final int postsFragment_tab1_title = 2131362094;
    public static final int postsFragment_tab2_title = 2131362095;

    public static final int tab_overview = 2131362104;
    public static final int selectedCityChangedDialog_title = 2131362442;

    public static final int post_sending_no_internet_connection_error_message = 2131362100;
    /**
     * The profile_personal_question values run relationship_status 2131361922, i_am_looking_for
     * 1923, loyalty 1924, first_date 1925, especially 1926, sexy_is 1927, not_sexy_is 1928,
     * free_time 1929, hang_at 1930 and music 1931; loyalty is declared before i_am_looking_for.
     */
    public static final int profile_personal_question_relationship_status = 2131361922;
    public static final int profile_personal_question_loyalty = 2131361924;
    public static final int profile_personal_question_i_am_looking_for = 2131361923;
    public static final int profile_personal_question_especially_look_for_in_partner = 2131361926;
    public static final int profile_personal_question_first_date_should_happen = 2131361925;
    public static final int profile_personal_question_sexy_is = 2131361927;
    public static final int profile_personal_question_not_sexy_is = 2131361928;
    public static final int profile_personal_question_in_free_time_like_to = 2131361929;
    public static final int profile_personal_question_usually_hang_at = 2131361930;
    public static final int profile_personal_question_what_music_listen_to = 2131361931;
    public static final int tab_about_me = 2131362102;

    /**
     * The profile count labels are consecutive, but their declaration order differs: followers
     * 2131361861, likes 1862, visitors 1863, photos 1864, hearts 1865 and favorites 1866.
     */
    public static final int tab_news = 2131362103;
    public static final int visitors = 2131361863;
    public static final int likes = 2131361862;
    public static final int favorites = 2131361866;
    public static final int tab_posts = 2131362101;
    public static final int followers = 2131361861;
    public static final int photos = 2131361864;

    public static final int hearts = 2131361865;
    public static final int post_privacy_protection = 2131362092;
    public static final int post_photo_image_content_description = 2131362091;
    public static final int ns_screen_delete_message_confirmation = 2131362090;
    public static final int new_post_error = 2131362099;
    public static final int user_details_user_image_content_description = 2131362096;

    /**
     * This _noCity variant holds 2131362035, one above otherProfileScreen_welcomeText
     * (2131362034), whose value follows the two nwsText names at 2131362032 and 2131362033.
     */
    public static final int otherProfileScreen_welcomeText_noCity = 2131362035;

    /**
     * The other_profile menu names hold _1_add 2131362260, _1_remove 2131362261, _2 2131362262 and
     * _3 2131362263, the same shape as the chat_qb_more_menu names, which start at 2131362254.
     */
    public static final int other_profile_qb_more_menu_1_add = 2131362260;
    public static final int other_profile_qb_more_menu_1_remove = 2131362261;
    public static final int other_profile_qb_more_menu_2 = 2131362262;
    public static final int other_profile_qb_more_menu_3 = 2131362263;
    public static final int chat_qb_more_menu_1_remove = 2131362255;
    public static final int chat_qb_more_menu_1_add = 2131362254;
    /**
     * Each fragment_tac_headline name holds 2131362288 plus its number: headline_01 is 2131362289
     * and headline_14 is 2131362302.
     */
    public final static int fragment_tac_headline_01 = 2131362289;
    public final static int fragment_tac_headline_02 = 2131362290;
    public final static int fragment_tac_headline_03 = 2131362291;
    public final static int fragment_tac_headline_04 = 2131362292;
    public final static int fragment_tac_headline_05 = 2131362293;
    public final static int fragment_tac_headline_06 = 2131362294;
    public final static int fragment_tac_headline_07 = 2131362295;
    public final static int fragment_tac_headline_08 = 2131362296;
    public final static int fragment_tac_headline_09 = 2131362297;
    public final static int fragment_tac_headline_10 = 2131362298;
    public final static int fragment_tac_headline_11 = 2131362299;
    public final static int fragment_tac_headline_12 = 2131362300;
    public final static int fragment_tac_headline_13 = 2131362301;
    public final static int fragment_tac_headline_14 = 2131362302;
    /**
     * The content values shift at each _2 name: content_n is 2131362303 + n up to 05, 05_2 takes
     * 2131362309, so 06 to 10 are 2131362304 + n, and after 10_2 (2131362315) 11 to 14 are
     * 2131362305 + n; 14 is 2131362319 and fragment_tac_bottom follows at 2131362320.
     */
    public final static int fragment_tac_content_00 = 2131362303;
    public final static int fragment_tac_content_01 = 2131362304;
    public final static int fragment_tac_content_02 = 2131362305;
    public final static int fragment_tac_content_03 = 2131362306;
    /**
     * app_name sits among the fragment_tac content names but holds 2131362451, outside their
     * range; its place in the source carries no meaning.
     */
    public final static int app_name = 2131362451;
    public final static int fragment_tac_content_04 = 2131362307;
    public final static int fragment_tac_content_05 = 2131362308;
    public final static int fragment_tac_content_05_2 = 2131362309;
    /**
     * This dratanor title (2131362406) is also declared inside the terms block; its text and
     * text_format partners hold 2131362407 and 2131362408.
     */
    public final static int fragment_meetup_box_dratanor_title = 2131362406;
    public final static int fragment_tac_content_06 = 2131362310;
    public final static int fragment_tac_content_07 = 2131362311;
    public final static int fragment_tac_content_08 = 2131362312;
    public final static int fragment_tac_content_09 = 2131362313;
    public final static int fragment_tac_content_10 = 2131362314;
    public final static int fragment_tac_content_10_2 = 2131362315;
    public final static int fragment_tac_content_11 = 2131362316;
    public final static int fragment_tac_content_12 = 2131362317;
    public final static int fragment_tac_content_13 = 2131362318;
    public final static int fragment_tac_content_14 = 2131362319;
    public final static int fragment_tac_bottom = 2131362320;
    /**
     * Each FAQ content value is its headline plus 12: headline_01 is 2131362265 and content_01
     * 2131362277; headline_12 is 2131362276 and content_12 2131362288, directly before
     * fragment_tac_headline_01.
     */
    public final static int fragment_faq_headline_01 = 2131362265;
    public final static int fragment_faq_headline_02 = 2131362266;
    public final static int fragment_faq_headline_03 = 2131362267;
    public final static int fragment_faq_headline_04 = 2131362268;
    public final static int fragment_faq_headline_05 = 2131362269;
    public final static int fragment_faq_headline_06 = 2131362270;
    public final static int fragment_faq_headline_07 = 2131362271;
    public final static int fragment_faq_headline_08 = 2131362272;
    public final static int fragment_faq_headline_09 = 2131362273;
    public final static int fragment_faq_headline_10 = 2131362274;
    public final static int fragment_faq_headline_11 = 2131362275;
    public final static int fragment_faq_headline_12 = 2131362276;
    public final static int fragment_faq_content_01 = 2131362277;
    public final static int fragment_faq_content_02 = 2131362278;
    public final static int fragment_faq_content_03 = 2131362279;
    public final static int fragment_faq_content_04 = 2131362280;
    public final static int fragment_faq_content_05 = 2131362281;
    public final static int fragment_faq_content_06 = 2131362282;
    public final static int fragment_faq_content_07 = 2131362283;
    public final static int fragment_faq_content_08 = 2131362284;
    public final static int fragment_faq_content_09 = 2131362285;
    public final static int fragment_faq_content_10 = 2131362286;
    public final static int fragment_faq_content_11 = 2131362287;
    public final static int fragment_faq_content_12 = 2131362288;
    /**
     * The eight support form names are consecutive in declaration order, from this title at
     * 2131362240 to fragment_support_form_message_sending_error at 2131362247.
     */
    public final static int fragment_support_form_title = 2131362240;
    public final static int fragment_support_form_title_subtext = 2131362241;
    public final static int fragment_support_form_email = 2131362242;
    public final static int fragment_support_form_reason = 2131362243;
    public final static int fragment_support_form_description = 2131362244;
    public final static int fragment_support_form_send = 2131362245;
    public final static int fragment_support_form_message_sent = 2131362246;

    public final static int fragment_support_form_message_sending_error = 2131362247;
    /**
     * This info name (2131362249) is one above fragment_about_us_title (2131362248) although
     * declared first; faq, tac, pp and yp then run 2131362250 to 2131362253.
     */
    public final static int fragment_about_us_info = 2131362249;
    public final static int fragment_about_us_title = 2131362248;
    public final static int fragment_about_us_faq = 2131362250;
    public final static int fragment_about_us_tac = 2131362251;
    public final static int fragment_about_us_pp = 2131362252;
    public final static int fragment_about_us_yp = 2131362253;

    public final static int fragment_meetup_box_singleparties_title = 2131362402;
    public final static int fragment_meetup_box_singleparties_title_format = 2131362403;
    public final static int fragment_meetup_box_singleparties_text = 2131362404;

    public final static int fragment_meetup_box_dratanor_text_format = 2131362408;
    /**
     * more_information carries no prefix; it holds 2131362399, between
     * fragment_meetup_meet_singles_in (2131362398) and fragment_meetup_box_ymvlr_title
     * (2131362400).
     */
    public final static int fragment_meetup_meet_singles_in = 2131362398;
    public final static int more_information = 2131362399;

    /**
     * Each meetup box title here is one below its text: livestream 2131362413 and 414,
     * chatroulette 415 and 416, matchgame 411 and 412, posts 409 and 410, ymvlr 400 and 401,
     * messenger 417 and 418, snappics 419 and 420, dashboard 421 and 422.
     */
    public final static int fragment_meetup_box_livestream_title = 2131362413;
    public final static int fragment_meetup_box_livestream_text = 2131362414;
    public final static int fragment_meetup_box_chatroulette_title = 2131362415;
    public final static int fragment_meetup_box_chatroulette_text = 2131362416;
    public final static int fragment_meetup_box_matchgame_title = 2131362411;
    public final static int fragment_meetup_box_matchgame_text = 2131362412;
    public final static int fragment_meetup_box_posts_title = 2131362409;
    public final static int fragment_meetup_box_posts_text = 2131362410;
    public final static int fragment_meetup_box_ymvlr_title = 2131362400;
    public final static int fragment_meetup_box_ymvlr_text = 2131362401;
    public final static int fragment_meetup_box_messenger_title = 2131362417;
    public final static int fragment_meetup_box_messenger_text = 2131362418;
    public final static int fragment_meetup_box_snappics_title = 2131362419;
    public final static int fragment_meetup_box_snappics_text = 2131362420;
    public final static int fragment_meetup_box_dashboard_title = 2131362421;
    public final static int fragment_meetup_box_dashboard_text = 2131362422;

    //right menu
    public final static int right_menu_your_favorites = 2131362065;
    /**
     * right_menu_your_favorites (2131362065) and this name (2131362066) sit between
     * right_menu_chat_avatar_content_description (2131362064) and the chat, more and delete
     * descriptions (2131362067 to 2131362069).
     */
    public final static int right_menu_no_favorites = 2131362066;
    public final static int right_menu_chat_avatar_content_description = 2131362064;
    public final static int right_menu_chat_content_description = 2131362067;
    public final static int right_menu_more_content_description = 2131362068;
    public final static int right_menu_delete_content_description = 2131362069;
    /**
     * The confirm_email_before_logout dialog has its message at 2131362072, this title at
     * 2131362073 and its neutral button at 2131362074; the four menu_delete_dialog names follow at
     * 2131362075 to 2131362078.
     */
    public final static int menu_dialog_title_confirm_email_before_logout = 2131362073;
    public final static int menu_dialog_message_confirm_email_before_logout = 2131362072;
    public final static int menu_dialog_neutral_button_confirm_email_before_logout = 2131362074;
    public final static int menu_delete_dialog_favorite = 2131362075;
    public final static int menu_delete_dialog_message = 2131362076;
    public final static int menu_delete_dialog_yes = 2131362077;
    public final static int menu_delete_dialog_no = 2131362078;

    public static final int news_overview_chat_photo_image_content_description = 2131362084;

    public final static int news_overview_messages_failed_to_delete_msgs = 2131362089;
    public final static int forceUpdateLayout_subtitle = 2131362437;
    public final static int forceUpdateLayout_text1 = 2131362438;
    public final static int forceUpdateLayout_text2 = 2131362439;
    public final static int forceUpdateLayout_text3 = 2131362440;
    public final static int forceUpdateLayout_update_button = 2131362441;
    /**
     * The six pull_to_refresh labels are consecutive, 2131362445 to 2131362450: pull, release and
     * refreshing first for the top edge, then the same three from the bottom; app_name takes the
     * next value.
     */
    public final static int pull_to_refresh_pull_label = 2131362445;
    public final static int pull_to_refresh_release_label = 2131362446;
    public final static int pull_to_refresh_refreshing_label = 2131362447;
    public final static int pull_to_refresh_from_bottom_pull_label = 2131362448;
    public final static int pull_to_refresh_from_bottom_release_label = 2131362449;
    public final static int pull_to_refresh_from_bottom_refreshing_label = 2131362450;

    /**
     * These com_facebook names are not in value order: the placepicker to requesterror names hold
     * 2131362463 to 2131362476, the loginview, logo and log_in names below hold 2131362453 to
     * 2131362460, and dialogloginactivity_ok_button (2131362452) and the two usersettingsfragment
     * logged-in names (2131362461, 2131362462) are declared near the end.
     */
    public final static int com_facebook_placepicker_subtitle_format = 2131362463;
    public final static int com_facebook_placepicker_subtitle_catetory_only_format = 2131362464;
    public final static int com_facebook_placepicker_subtitle_were_here_only_format = 2131362465;
    public final static int com_facebook_picker_done_button_text = 2131362466;
    public final static int com_facebook_choose_friends = 2131362467;
    public final static int com_facebook_nearby = 2131362468;
    public final static int com_facebook_loading = 2131362469;
    public final static int com_facebook_internet_permission_error_title = 2131362470;
    public final static int com_facebook_internet_permission_error_message = 2131362471;
    public final static int com_facebook_requesterror_web_login = 2131362472;
    public final static int com_facebook_requesterror_relogin = 2131362473;
    public final static int com_facebook_requesterror_password_changed = 2131362474;
    public final static int com_facebook_requesterror_reconnect = 2131362475;
    /**
     * This name holds 2131362476. Each value in the class is a plain int literal, and an int holds
     * at most 2147483647, which is 16121171 more; a literal beyond that limit without an L suffix
     * does not compile.
     */
    public final static int com_facebook_requesterror_permissions = 2131362476;
    public final static int com_facebook_loginview_log_out_button = 2131362453;
    public final static int com_facebook_loginview_log_in_button = 2131362454;
    public final static int com_facebook_loginview_logged_in_as = 2131362455;
    public final static int com_facebook_loginview_logged_in_using_facebook = 2131362456;
    public final static int com_facebook_loginview_log_out_action = 2131362457;
    public final static int com_facebook_loginview_cancel_action = 2131362458;
    public final static int com_facebook_logo_content_description = 2131362459;
    public final static int com_facebook_usersettingsfragment_log_in_button = 2131362460;

    public static final int amazon_billing_dialog_error_title = 2131362396;
    public static final int amazon_billing_dialog_error_msg = 2131362397;

    /**
     * The eleven ama_hub_billing names fill 2131362370 to 2131362380 with one value each; this
     * unavailable title is one above user_cancelled_message although declared before it.
     */
    public final static int ama_hub_billing_unavailable_title = 2131362371;
    public final static int ama_hub_billing_user_cancelled_message = 2131362370;
    public final static int ama_hub_billing_payment_service_died_msg = 2131362373;
    public final static int ama_hub_billing_initialization_failed_msg = 2131362372;
    public final static int ama_hub_billing_main_activity_vip_payment_success = 2131362377;
    public final static int ama_hub_billing_main_activity_vip_payment_error_dialog_title = 2131362380;

    public final static int ama_hub_billing_payment_failed = 2131362374;
    public final static int ama_hub_billing_payment_already_entitled = 2131362375;
    public final static int ama_hub_billing_payment_invalid_item = 2131362376;
    public final static int ama_hub_billing_main_activity_vip_payment_other_error = 2131362378;
    public final static int ama_hub_billing_main_activity_vip_payment_pruchase_invalid_mappedsku = 2131362379;

    /**
     * The fifteen o2de_billing names cover 2131362381 to 2131362395. error_dialog_title
     * (2131362383) and error_dialog_ttl (2131362386) are distinct, and the _pay and _cancel
     * invalidSubversion messages hold 2131362390 and 2131362389.
     */
    public final static int o2de_billing_main_activity_vip_payment_success = 2131362381;
    public final static int o2de_billing_main_activity_vip_payment_other_error = 2131362382;
    public final static int o2de_billing_main_activity_vip_payment_error_dialog_title = 2131362383;
    public final static int o2de_billing_main_activity_vip_payment_error_dialog_ttl = 2131362386;
    public final static int o2de_billing_main_activity_vip_payment_error_dialog_msg = 2131362387;
    public final static int o2de_billing_main_activity_vip_payment_canceled_dialog_ttl = 2131362384;
    public final static int o2de_billing_main_activity_vip_payment_canceled_dialog_msg = 2131362385;
    public final static int o2de_billing_main_activity_vip_payment_error_userNotFound_msg = 2131362388;
    public final static int o2de_billing_main_activity_vip_payment_error_invalidSubversion_msg_pay = 2131362390;
    public final static int o2de_billing_main_activity_vip_payment_error_wsAndDbCallErrors_msg = 2131362391;
    public final static int o2de_billing_main_activity_vip_payment_error_subscrAlreadyExists_msg = 2131362392;
    public final static int o2de_billing_main_activity_vip_payment_error_noIdentif_msg = 2131362393;
    public final static int o2de_billing_main_activity_vip_payment_error_dbCantUpdUser_msg = 2131362394;
    public final static int o2de_billing_main_activity_vip_payment_error_alreadyExistsForOtherUser_msg = 2131362395;
    public final static int o2de_billing_main_activity_vip_payment_error_invalidSubversion_msg_cancel = 2131362389;

    /**
     * Despite its name, this field holds only the int 2131361829, with no key material in it; the
     * api_key and app_id names declared near the end hold 2131361826 to 2131361828, so the four
     * form one consecutive run of plain numbers.
     */
    public final static int google_inapp_purchase_public_key = 2131361829;

    /**
     * help_url, like every field, holds a number (2131362341), not an address; the
     * google_play_billing names run from here to 2131362360.
     */
    public static final int google_play_billing_help_url = 2131362341;
    public static final int google_play_billing_learn_more = 2131362342;
    public static final int google_play_billing_user_cancelled_message = 2131362343;
    public static final int google_play_billing_billing_not_available_message = 2131362344;
    public static final int google_play_billing_item_not_available_title = 2131362345;
    public static final int google_play_billing_item_not_available_message = 2131362346;
    public static final int google_play_billing_developer_error_title = 2131362347;
    public static final int google_play_billing_developer_error_message = 2131362348;
    public static final int google_play_billing_response_result_error_title = 2131362349;
    public static final int google_play_billing_response_result_error_message = 2131362350;
    public static final int google_play_billing_item_already_owned_error_title = 2131362351;
    public static final int google_play_billing_item_already_owned_error_message = 2131362352;
    public static final int google_play_billing_item_not_owened_error_title = 2131362353;
    public static final int google_play_billing_item_not_owened_error_message = 2131362354;
    public static final int google_play_billing_cannot_connect_title = 2131362355;
    public static final int google_play_billing_payment_success = 2131362357;
    public static final int google_play_billing_payment_order_id_already_exits = 2131362358;
    public static final int google_play_billing_payment_other_error = 2131362359;
    public static final int google_play_billing_payment_failed = 2131362360;
    /**
     * This name is declared last in its group but holds 2131362356, between cannot_connect_title
     * (2131362355) and payment_success (2131362357).
     */
    public static final int google_play_billing_dialog_restore_payments_no_payments = 2131362356;

    /**
     * From here to the end of the class the fields are declared in ASCII order of their names,
     * with underscore and capital letters sorting as their codes dictate, so
     * fragmentYourLocation_city comes before fragment_meetup_box_dratanor_text; a field added to
     * this run keeps the order only if placed by name.
     */
    public static final int action_bar_roulette = 2131361852;
    /**
     * Alphabetical order puts favorites first, but the tab title values run visitors 2131362036
     * and 037, likes 038 and 039, favorites 040 and 041, messages 042 and 043.
     */
    public static final int activity_favorites_tab1_titile = 2131362040;
    public static final int activity_favorites_tab2_titile = 2131362041;
    public static final int activity_likes_tab1_titile = 2131362038;
    public static final int activity_likes_tab2_titile = 2131362039;
    public static final int activity_messages_tab1_titile = 2131362042;
    public static final int activity_messages_tab2_titile = 2131362043;
    public static final int activity_visitors_tab1_titile = 2131362036;
    public static final int activity_visitors_tab2_titile = 2131362037;
    /**
     * billing_bvsl_button_caption (2131362333) comes right after txt_10 (2131362332);
     * confirm_tac_on_click is 2131362334, the caption and three buttons 2131362336 to 2131362339
     * and closeTxt 2131362340, leaving 2131362335 to billing_no_payment_available.
     */
    public static final int billing_bvsl_button_caption = 2131362333;
    public static final int billing_bvsl_closeTxt = 2131362340;
    public static final int billing_bvsl_confirm_tac_on_click = 2131362334;
    public static final int billing_bvsl_playboy_button1 = 2131362337;
    public static final int billing_bvsl_playboy_button2 = 2131362338;
    public static final int billing_bvsl_playboy_button3 = 2131362339;
    public static final int billing_bvsl_playboy_caption = 2131362336;
    /**
     * Sorting by name puts txt_10 between txt_1 and txt_2, yet the values follow the number: txt_n
     * holds 2131362322 + n, so txt_1 is 2131362323 and txt_10 is 2131362332.
     */
    public static final int billing_bvsl_txt_1 = 2131362323;
    public static final int billing_bvsl_txt_10 = 2131362332;
    public static final int billing_bvsl_txt_2 = 2131362324;
    public static final int billing_bvsl_txt_3 = 2131362325;
    public static final int billing_bvsl_txt_4 = 2131362326;
    public static final int billing_bvsl_txt_5 = 2131362327;
    public static final int billing_bvsl_txt_6 = 2131362328;
    public static final int billing_bvsl_txt_7 = 2131362329;
    public static final int billing_bvsl_txt_8 = 2131362330;
    public static final int billing_bvsl_txt_9 = 2131362331;
    public static final int billing_no_payment_available = 2131362335;
    public static final int bugsense_api_key = 2131361826;
    public static final int chat_qb_more_menu_4 = 2131362258;
    public static final int chat_qb_more_menu_5 = 2131362259;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131362452;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131362461;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131362462;
    public static final int common_google_play_services_install_text_phone = 2131361793;
    public static final int cr_next_user_dialog_message = 2131362059;
    public static final int cr_user_left_chat_with_you = 2131362060;
    public static final int cropping_cancel = 2131361819;
    public static final int facebook_app_id = 2131361827;
    public static final int fragmentYourLocation_city = 2131362166;
    public static final int fragmentYourLocation_instructionsText = 2131362164;
    public static final int fragment_meetup_box_dratanor_text = 2131362407;
    /**
     * The privacy policy (2131362321) and youth protection (2131362322) texts follow
     * fragment_tac_bottom (2131362320) directly, so the terms, privacy and youth protection names
     * form one unbroken run from 2131362289.
     */
    public static final int fragment_privacy_policy_txt = 2131362321;
    public static final int fragment_youth_protection_txt = 2131362322;
    public static final int google_places_api_key = 2131361828;
    public static final int invalid_name_error_message = 2131362153;
    /**
     * livestream_city, livestream_footer_new and livestream_footer_top are consecutive at
     * 2131362061 to 2131362063, directly below right_menu_chat_avatar_content_description.
     */
    public static final int livestream_city = 2131362061;
    public static final int livestream_footer_new = 2131362062;
    public static final int livestream_footer_top = 2131362063;
    public static final int login_ab_title = 2131362143;
    public static final int login_with_amazon = 2131362152;
    public static final int love_nation_all_users_are_taken_message = 2131362055;
    public static final int love_nation_city = 2131362044;
    public static final int love_nation_singles_in = 2131362054;
    public static final int msg_sending_no_internet_connection_error_message = 2131361896;
    /**
     * The my_profile values run singles_online_title 2131362025, roulette 026, messages 027, likes
     * 028, visits 029, favorites 030 and this about_me_header 031, so the name order used here
     * does not match their values.
     */
    public static final int my_profile_about_me_header = 2131362031;
    public static final int my_profile_favorites_title = 2131362030;
    public static final int my_profile_likes_title = 2131362028;
    public static final int my_profile_messages_title = 2131362027;
    public static final int my_profile_roulette_title = 2131362026;
    public static final int my_profile_singles_online_title = 2131362025;
    public static final int my_profile_visits_title = 2131362029;
    public static final int otherProfileScreen_nwsTextPicture = 2131362032;
    public static final int otherProfileScreen_nwsTextPost = 2131362033;
    public static final int otherProfileScreen_welcomeText = 2131362034;
    public static final int photo_upload_assignment_error = 2131361886;
    public static final int please_wait = 2131361831;
    /**
     * In value order the profile_about_me names run sexual_orientation 2131361906, height 907,
     * weight 908, figure 909, hair_color 910, hair_length 911, eye_colour 912, appearance 913,
     * smoker 914, ancestry 915, religion 916, childern 917, living_situation 918, education 919,
     * job 920 and income 921.
     */
    public static final int profile_about_me_ancestry = 2131361915;
    public static final int profile_about_me_appearance = 2131361913;
    public static final int profile_about_me_childern = 2131361917;
    public static final int profile_about_me_education = 2131361919;
    public static final int profile_about_me_eye_colour = 2131361912;
    public static final int profile_about_me_figure = 2131361909;
    public static final int profile_about_me_hair_color = 2131361910;
    public static final int profile_about_me_hair_length = 2131361911;
    public static final int profile_about_me_income = 2131361921;
    public static final int profile_about_me_job = 2131361920;
    public static final int profile_about_me_living_situation = 2131361918;
    public static final int profile_about_me_religion = 2131361916;
    public static final int profile_about_me_sexual_orientation = 2131361906;
    public static final int profile_about_me_smoker = 2131361914;
    public static final int profile_about_me_weight = 2131361908;
    /**
     * In value order the content descriptions run like 2131361897, follow 898, snapchat 899, chat
     * 900 and delete 901, unlike the alphabetical order used here.
     */
    public static final int quick_button_content_description_chat = 2131361900;
    public static final int quick_button_content_description_delete = 2131361901;
    public static final int quick_button_content_description_follow = 2131361898;
    public static final int quick_button_content_description_like = 2131361897;
    public static final int quick_button_content_description_snapchat = 2131361899;
    public static final int reg_registration = 2131362115;
    public static final int reg_step_2_title = 2131362130;
    public static final int reg_step_3_title = 2131362134;
    public static final int reg_step_4_invalid_age = 2131362139;
    /**
     * The nine fields starting here cover 2131362361 to 2131362369 with one value each, but
     * sorting by name puts the dialog title for payment errors (2131362369) ahead of other_error
     * (2131362368) and the three purchase-id names ahead of success (2131362364).
     */
    public static final int samsung_billing_dialog_error_title = 2131362361;
    public static final int samsung_billing_dialog_error_unexpected_message = 2131362362;
    public static final int samsung_billing_dialog_restore_payments_no_payments = 2131362363;
    public static final int samsung_billing_main_activity_vip_payment_error_dialog_title = 2131362369;
    public static final int samsung_billing_main_activity_vip_payment_other_error = 2131362368;
    public static final int samsung_billing_main_activity_vip_payment_pruchase_id_already_exits = 2131362365;
    public static final int samsung_billing_main_activity_vip_payment_pruchase_id_cannot_verify = 2131362367;
    public static final int samsung_billing_main_activity_vip_payment_pruchase_id_verification_failed = 2131362366;
    public static final int samsung_billing_main_activity_vip_payment_success = 2131362364;
    public static final int select_photo_error = 2131361893;
    public static final int selectedCityChangedDialog_msg = 2131362443;
    public static final int sign_in_with_email = 2131362120;
    public static final int sign_in_with_google_plus = 2131362119;
    public static final int status_offline = 2131361869;
    public static final int unknown_error_message = 2131361891;
    /**
     * upload_your_photo holds 2131362135, between reg_step_3_title (2131362134) and
     * reg_step_4_title (2131362136).
     */
    public static final int upload_your_photo = 2131362135;
    /**
     * The two sliding menu texts hold 2131362113 and 2131362114, after the numbered image
     * descriptions (2131362110 to 2131362112) and before reg_registration (2131362115).
     */
    public static final int user_details_sliding_menu_text_1 = 2131362113;
    public static final int user_details_sliding_menu_text_2 = 2131362114;
    public static final int user_login = 2131362117;
    public static final int username_cannot_start_with_error_msg = 2131362129;
    /**
     * This name ends the class and the sorted run. Because its value (2131362128) is copied into
     * callers at compile time, renaming it breaks their compilation, while a change of its number
     * takes effect only once they are rebuilt.
     */
    public static final int username_is_already_taken = 2131362128;

}
