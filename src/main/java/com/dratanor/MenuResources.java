/*
 * Gives eight menu entries fixed int constants, with no methods or state; the values run
 * consecutively from 2131689472 to 2131689479 in declaration order, which is also name order.
 */
package com.dratanor;

public final class MenuResources {
    public static final int chat_quick_button_more_menu = 2131689472;
    public static final int empty_menu = 2131689473;
    public static final int fr_more_menu_favorites = 2131689474;
    public static final int get_photo = 2131689475;
    public static final int news_overview_item_more_menu = 2131689476;
    public static final int other_profile_quick_button_more_menu = 2131689477;
    public static final int photos_grid_menu = 2131689478;
    public static final int snapchat_set_time = 2131689479;
}
