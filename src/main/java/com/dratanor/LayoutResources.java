/*
 * Gives 152 layout entries fixed int values through public static final int constants, with no
 * methods or state. Names are declared in character order, and each value is exactly one more than
 * the one before, from action_bar at 2130903040 to your_location_auto_complete_list_item at
 * 2130903191. Any entry's value is therefore 2130903040 plus its position counted from zero. As
 * compile-time constants, the numbers are copied into classes compiled against them, which see a
 * change only after recompiling.
 */
package com.dratanor;

public final class LayoutResources {
    /**
     * Position zero, so its value is the base of the run; activity_busy, one position on, is
     * 2130903041.
     */
    public static final int action_bar = 2130903040;
    public static final int activity_busy = 2130903041;
    public static final int activity_main = 2130903042;
    /**
     * The 22 activity_secondary_ entries occupy 2130903043 through 2130903064 without a break.
     */
    public static final int activity_secondary_chat = 2130903043;
    public static final int activity_secondary_chat_roulette = 2130903044;
    public static final int activity_secondary_livestream = 2130903045;
    public static final int activity_secondary_login = 2130903046;
    /**
     * The three notif_ activity entries, double_frag_parent, hearts and messages, take 2130903047
     * to 2130903049.
     */
    public static final int activity_secondary_notif_double_frag_parent = 2130903047;
    public static final int activity_secondary_notif_hearts = 2130903048;
    public static final int activity_secondary_notif_messages = 2130903049;
    public static final int activity_secondary_othersprofile = 2130903050;
    public static final int activity_secondary_registration = 2130903051;
    /**
     * The four settings_about_ entries sort before settings_aboutus because the underscore
     * character precedes the letter u.
     */
    public static final int activity_secondary_settings_about_faq = 2130903052;
    public static final int activity_secondary_settings_about_pp = 2130903053;
    public static final int activity_secondary_settings_about_tac = 2130903054;
    public static final int activity_secondary_settings_about_yp = 2130903055;
    public static final int activity_secondary_settings_aboutus = 2130903056;
    public static final int activity_secondary_settings_blckmembers = 2130903057;
    public static final int activity_secondary_settings_commsett = 2130903058;
    public static final int activity_secondary_settings_mbfilter = 2130903059;
    public static final int activity_secondary_settings_myaccount = 2130903060;
    /**
     * myaccount2 follows myaccount as the longer name and takes 2130903061.
     */
    public static final int activity_secondary_settings_myaccount2 = 2130903061;
    public static final int activity_secondary_settings_searchfilter = 2130903062;
    public static final int activity_secondary_settings_support = 2130903063;
    public static final int activity_secondary_your_location = 2130903064;
    /**
     * age_popup sits 25 positions after action_bar, so its value is 2130903040 plus 25, which is
     * 2130903065.
     */
    public static final int age_popup = 2130903065;
    public static final int blue_button_list_footer = 2130903066;
    public static final int buy_vip_subscription = 2130903067;
    public static final int char_roulette_footer_bar = 2130903068;
    /**
     * char_roulette_footer_bar sorts before this one because r precedes t, which leaves
     * chat_list_item at 2130903069.
     */
    public static final int chat_list_item = 2130903069;
    public static final int chat_user_details_layout = 2130903070;
    /**
     * The 14 entries with this prefix take 2130903071 through 2130903084, and each stub or
     * list_row variant comes directly after its shorter base name.
     */
    public static final int com_facebook_friendpickerfragment = 2130903071;
    public static final int com_facebook_login_activity_layout = 2130903072;
    public static final int com_facebook_picker_activity_circle_row = 2130903073;
    public static final int com_facebook_picker_checkbox = 2130903074;
    public static final int com_facebook_picker_image = 2130903075;
    public static final int com_facebook_picker_list_row = 2130903076;
    public static final int com_facebook_picker_list_section_header = 2130903077;
    public static final int com_facebook_picker_search_box = 2130903078;
    public static final int com_facebook_picker_title_bar = 2130903079;
    public static final int com_facebook_picker_title_bar_stub = 2130903080;
    public static final int com_facebook_placepickerfragment = 2130903081;
    public static final int com_facebook_placepickerfragment_list_row = 2130903082;
    public static final int com_facebook_search_bar_layout = 2130903083;
    public static final int com_facebook_usersettingsfragment = 2130903084;
    /**
     * cropimage follows that block because o sorts before r in the second letter, which gives it
     * 2130903085.
     */
    public static final int cropimage = 2130903085;
    public static final int dialog_picture_viewer = 2130903086;
    public static final int dialog_picture_viewer_item = 2130903087;
    public static final int dialog_snapchat = 2130903088;
    public static final int distance_popup = 2130903089;
    public static final int emoticons_layout = 2130903090;
    public static final int fbm_list_item = 2130903091;
    public static final int footer_shadow = 2130903092;
    public static final int force_update_overlay = 2130903093;
    /**
     * The fragment_ entries run from 2130903094 here to fragment_youth_protection at 2130903131,
     * 38 in all.
     */
    public static final int fragment_about_us = 2130903094;
    public static final int fragment_blocked_members = 2130903095;
    public static final int fragment_chat = 2130903096;
    public static final int fragment_chat_roulette = 2130903097;
    public static final int fragment_community_settings = 2130903098;
    /**
     * The two spinner variants sit right after fragment_community_settings, with dropdown_item
     * first because d precedes i.
     */
    public static final int fragment_community_settings_spinner_dropdown_item = 2130903099;
    public static final int fragment_community_settings_spinner_item = 2130903100;
    public static final int fragment_faq = 2130903101;
    public static final int fragment_livestream = 2130903102;
    public static final int fragment_login = 2130903103;
    public static final int fragment_match_game = 2130903104;
    public static final int fragment_meetup = 2130903105;
    public static final int fragment_menu = 2130903106;
    public static final int fragment_messages = 2130903107;
    public static final int fragment_my_account = 2130903108;
    /**
     * fragment_my_account_2 precedes fragment_my_account_text_entry because the digit 2 sorts
     * before any lowercase letter.
     */
    public static final int fragment_my_account_2 = 2130903109;
    public static final int fragment_my_account_text_entry = 2130903110;
    public static final int fragment_my_block_filter = 2130903111;
    public static final int fragment_my_own_profile = 2130903112;
    public static final int fragment_others_profile = 2130903113;
    public static final int fragment_parent_notifications = 2130903114;
    /**
     * incoming (2130903115) and outgoing (2130903116) directly follow their shared prefix,
     * fragment_parent_notifications at 2130903114.
     */
    public static final int fragment_parent_notifications_no_title_incoming = 2130903115;
    public static final int fragment_parent_notifications_no_title_outgoing = 2130903116;
    public static final int fragment_posts = 2130903117;
    public static final int fragment_privacy_policy = 2130903118;
    public static final int fragment_radar = 2130903119;
    public static final int fragment_registration = 2130903120;
    /**
     * The four registration steps take 2130903121 to 2130903124, so step number and value rise
     * together: step n is 2130903120 plus n.
     */
    public static final int fragment_registration_step_1 = 2130903121;
    public static final int fragment_registration_step_2 = 2130903122;
    public static final int fragment_registration_step_3 = 2130903123;
    public static final int fragment_registration_step_4 = 2130903124;
    public static final int fragment_right_menu = 2130903125;
    public static final int fragment_search_filters = 2130903126;
    public static final int fragment_support_form = 2130903127;
    public static final int fragment_tac = 2130903128;
    public static final int fragment_welcome = 2130903129;
    /**
     * fragment_your_location comes before fragment_youth_protection because r precedes t, giving
     * them 2130903130 and 2130903131.
     */
    public static final int fragment_your_location = 2130903130;
    public static final int fragment_youth_protection = 2130903131;
    public static final int gender_popup = 2130903132;
    public static final int green_button_list_footer = 2130903133;
    public static final int header = 2130903134;
    /**
     * livestream_grid_item_big directly follows livestream_grid_item, at 2130903137 after
     * 2130903136.
     */
    public static final int livestream_footer_bar = 2130903135;
    public static final int livestream_grid_item = 2130903136;
    public static final int livestream_grid_item_big = 2130903137;
    public static final int login_with_amazon_activity = 2130903138;
    public static final int love_nation_layout = 2130903139;
    /**
     * main, at 2130903140, precedes main_footer_bar at 2130903141 because it is a prefix of that
     * name.
     */
    public static final int main = 2130903140;
    public static final int main_footer_bar = 2130903141;
    /**
     * The six match_game_ entries occupy 2130903142 to 2130903147; small_photo sorts before
     * spl_photos because m precedes p.
     */
    public static final int match_game_footer_bar = 2130903142;
    public static final int match_game_item = 2130903143;
    public static final int match_game_quick_buttons_bar_layout = 2130903144;
    public static final int match_game_small_photo_layout = 2130903145;
    public static final int match_game_spl_photos_layout = 2130903146;
    public static final int match_game_top_layout = 2130903147;
    /**
     * The my_own_profile_ entries take 2130903148 to 2130903150.
     */
    public static final int my_own_profile_dashboard_layout = 2130903148;
    public static final int my_own_profile_details_box = 2130903149;
    public static final int my_own_profile_pictures_item = 2130903150;
    public static final int news_list_item = 2130903151;
    public static final int news_overview_list_item = 2130903152;
    public static final int notif_selector_top_layout = 2130903153;
    public static final int others_profile_about_me_item = 2130903154;
    public static final int others_profile_details_box = 2130903155;
    /**
     * The seven posts_ entries run from 2130903156 to 2130903162, with the four user_box variants
     * last.
     */
    public static final int posts_footer_bar = 2130903156;
    public static final int posts_tab_bar = 2130903157;
    public static final int posts_top_layout = 2130903158;
    public static final int posts_user_box_all_quick = 2130903159;
    public static final int posts_user_box_no_quick = 2130903160;
    public static final int posts_user_box_only_delete = 2130903161;
    public static final int posts_user_box_only_like = 2130903162;
    /**
     * The horizontal and vertical headers take 2130903163 and 2130903164.
     */
    public static final int pull_to_refresh_header_horizontal = 2130903163;
    public static final int pull_to_refresh_header_vertical = 2130903164;
    public static final int quick_buttons_layout = 2130903165;
    /**
     * with_delete_and_msg_layout sorts before with_delete_layout because a precedes l, so it takes
     * 2130903166.
     */
    public static final int quick_buttons_with_delete_and_msg_layout = 2130903166;
    public static final int quick_buttons_with_delete_layout = 2130903167;
    public static final int radar_footer_bar = 2130903168;
    public static final int radar_number_popup = 2130903169;
    public static final int radar_user_details = 2130903170;
    public static final int right_menu_list_item = 2130903171;
    public static final int secondary_action_bar = 2130903172;
    public static final int secondary_action_bar_crop = 2130903173;
    /**
     * simple_spinner_item and its _blue variant are 2130903174 and 2130903175; the snapchat_
     * entries follow at 2130903176 and 2130903177.
     */
    public static final int simple_spinner_item = 2130903174;
    public static final int simple_spinner_item_blue = 2130903175;
    public static final int snapchat_instructions_layout = 2130903176;
    public static final int snapchat_instructions_layout_narrow = 2130903177;
    public static final int tab_indicator_holo = 2130903178;
    public static final int tab_list_layout = 2130903179;
    public static final int text_and_spinner_list_item = 2130903180;
    public static final int toast_overlay_layout = 2130903181;
    public static final int user_data_layout = 2130903182;
    public static final int user_details_slide_down_menu = 2130903183;
    public static final int user_info_layout = 2130903184;
    /**
     * user_photo_overlay precedes user_photos_layout because the underscore sorts before s.
     */
    public static final int user_photo_overlay = 2130903185;
    public static final int user_photos_layout = 2130903186;
    /**
     * The four welcome_ entries hold 2130903187 to 2130903190.
     */
    public static final int welcome_details_box = 2130903187;
    public static final int welcome_lgs_layout = 2130903188;
    public static final int welcome_pictures_item = 2130903189;
    public static final int welcome_spinner_item = 2130903190;
    /**
     * Last entry: 2130903040 plus 151, the 152nd position.
     */
    public static final int your_location_auto_complete_list_item = 2130903191;
}
