/*
 * Names 19 animation entries as public static final int constants, with no methods or state. Each
 * value is one more than the one declared before it, running from 2130968576 to 2130968594 in name
 * order, so fade_in_03_seconds is the first and text_switcher_increment_out the last.
 */
package com.dratanor;

public final class AnimationResources {
    public static final int fade_in_03_seconds = 2130968576;
    /**
     * Follows fade_in_03_seconds because the digit 2 sorts after 0, and so takes the next value,
     * 2130968577.
     */
    public static final int fade_in_2_secconds = 2130968577;
    public static final int fade_out_in_out_in = 2130968578;
    public static final int scale_from_center_out = 2130968579;
    public static final int scale_to_center_in = 2130968580;
    public static final int slide_in_bottom = 2130968581;
    public static final int slide_in_bottom_duration_slow = 2130968582;
    public static final int slide_in_from_bottom = 2130968583;
    public static final int slide_in_from_top = 2130968584;
    public static final int slide_in_left = 2130968585;
    public static final int slide_in_right = 2130968586;
    public static final int slide_in_top_duration_slow = 2130968587;
    public static final int slide_out_bottom = 2130968588;
    public static final int slide_out_left = 2130968589;
    public static final int slide_out_right = 2130968590;
    public static final int slide_out_to_bottom = 2130968591;
    public static final int slide_out_to_top = 2130968592;
    public static final int text_switcher_increment_in = 2130968593;
    public static final int text_switcher_increment_out = 2130968594;
}
