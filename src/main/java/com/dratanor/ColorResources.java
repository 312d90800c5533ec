/*
 * Gives 68 color entries fixed int values through public static final int constants, with no
 * methods or state. The values are all distinct and together fill 2131230720 through 2131230787
 * with no gaps. They do not follow declaration order, though: names are listed in name order while
 * the values follow other groupings. Being compile-time constants, the numbers are copied into
 * classes compiled against them, so a change here reaches those classes only once they are
 * recompiled.
 */
package com.dratanor;

public final class ColorResources {
    public static final int action_bar_color = 2131230754;
    public static final int black = 2131230734;
    public static final int blue = 2131230739;
    public static final int blue_text_color = 2131230744;
    public static final int bvs_layout_greenText = 2131230765;
    /**
     * The seven entries sharing this prefix fill 2131230767 to 2131230773, starting with the
     * picker search bar pair at 2131230767 and 2131230768 and ending with loginview_text_color at
     * 2131230773.
     */
    public static final int com_facebook_blue = 2131230769;
    public static final int com_facebook_loginview_text_color = 2131230773;
    public static final int com_facebook_picker_search_bar_background = 2131230767;
    public static final int com_facebook_picker_search_bar_text = 2131230768;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131230771;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 2131230770;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131230772;
    public static final int common_action_bar_splitter = 2131230729;
    /**
     * The eight common_signin_btn_*_text_* values form two runs of four: dark from 2131230720 to
     * 2131230723 and light from 2131230724 to 2131230727, each ordered default, pressed, disabled,
     * focused rather than by name.
     */
    public static final int common_signin_btn_dark_text_default = 2131230720;
    public static final int common_signin_btn_dark_text_disabled = 2131230722;
    public static final int common_signin_btn_dark_text_focused = 2131230723;
    public static final int common_signin_btn_dark_text_pressed = 2131230721;
    /**
     * Closes the 2131230720 to 2131230728 run of common_signin_btn entries, while text_dark and
     * text_light sit far off at 2131230774 and 2131230775.
     */
    public static final int common_signin_btn_default_background = 2131230728;
    public static final int common_signin_btn_light_text_default = 2131230724;
    public static final int common_signin_btn_light_text_disabled = 2131230726;
    public static final int common_signin_btn_light_text_focused = 2131230727;
    public static final int common_signin_btn_light_text_pressed = 2131230725;
    public static final int common_signin_btn_text_dark = 2131230774;
    public static final int common_signin_btn_text_light = 2131230775;
    public static final int followers = 2131230757;
    public static final int footer_bar_color = 2131230753;
    public static final int footer_bar_white_gray = 2131230776;
    public static final int gray = 2131230737;
    public static final int green = 2131230741;
    public static final int left_menu_screen_clickable_text_links_default = 2131230732;
    public static final int left_menu_screen_graywhite = 2131230758;
    public static final int left_menu_screen_transblack = 2131230760;
    public static final int left_menu_screen_transwhite = 2131230759;
    public static final int link_blue = 2131230738;
    public static final int love_nation_black_background = 2131230763;
    public static final int love_radar_gray_text = 2131230752;
    public static final int main_footer_bar_green = 2131230751;
    public static final int main_footer_bar_layout_txt_gray_yellow = 2131230777;
    public static final int menu_title_background_color = 2131230761;
    public static final int my_account_screen_default_clickable_text = 2131230762;
    public static final int my_account_text_color = 2131230778;
    public static final int offline_red = 2131230747;
    public static final int online_green = 2131230746;
    public static final int own_profile_background_color = 2131230766;
    public static final int profile = 2131230756;
    public static final int purple = 2131230740;
    public static final int red = 2131230735;
    public static final int response_rate = 2131230755;
    public static final int seek_bar_default = 2131230749;
    public static final int seek_bar_progress = 2131230750;
    public static final int silver = 2131230736;
    public static final int snapchat_play_button_overlay = 2131230764;
    public static final int spinner_text_white_yellow = 2131230779;
    public static final int text_color_white = 2131230745;
    /**
     * The seven text_view_button_ values run consecutively from 2131230780 to 2131230786 in name
     * order, and text_view_registration takes the next one, 2131230787, which is the highest in
     * the class.
     */
    public static final int text_view_button_blackgray_white = 2131230780;
    public static final int text_view_button_dbdbdb_white = 2131230781;
    public static final int text_view_button_red_gray = 2131230782;
    public static final int text_view_button_white_gray = 2131230783;
    public static final int text_view_button_white_yellow = 2131230784;
    public static final int text_view_button_white_yellow_gray = 2131230785;
    public static final int text_view_button_yellow_gray = 2131230786;
    public static final int text_view_registration = 2131230787;
    /**
     * transparent (2131230730) and white (2131230731) hold adjacent values even though they are
     * declared apart.
     */
    public static final int transparent = 2131230730;
    public static final int transparent_30_percent = 2131230733;
    public static final int white = 2131230731;
    public static final int white_background_input_field_text = 2131230748;
    public static final int yellow_line_color = 2131230742;
    public static final int yellow_text_color = 2131230743;
}
