/*
 * Offers one int per style and holds no other state or logic.
 */
package com.dratanor;

/**
 * Holds style resource IDs read from the com.dratanor.test R class, so other code can use them
 * without naming that package. Each value is an alias fixed when this class is built. Renaming or
 * removing a style in the resources breaks the build here, not at the call site.
 */
public final class StyleIds {
    /**
     * Being public static final, each field is set once when StyleIds is first loaded and can't be
     * reassigned; its name matches the R field it reads, casing and underscores included.
     */
    public static final int ActionBarFourTextViews = com.dratanor.test.R.style.ActionBarFourTextViews;
    public static final int BuyVipSubscription_Texts = com.dratanor.test.R.style.BuyVipSubscription_Texts;
    public static final int BuyVipSubscription_Texts_WithDrawable = com.dratanor.test.R.style.BuyVipSubscription_Texts_WithDrawable;
    public static final int ChatScreenQuickButtons = com.dratanor.test.R.style.ChatScreenQuickButtons;
    public static final int ChatUserDetailsDistanceStatusTextViews = com.dratanor.test.R.style.ChatUserDetailsDistanceStatusTextViews;
    public static final int ChatUserDetailsUserInfoBottomTextViews = com.dratanor.test.R.style.ChatUserDetailsUserInfoBottomTextViews;
    public static final int Chat_MessageEditTextStyle = com.dratanor.test.R.style.Chat_MessageEditTextStyle;
    public static final int CheckBoxStyle = com.dratanor.test.R.style.CheckBoxStyle;
    public static final int CommunitySettingsLinearLayoutContainer = com.dratanor.test.R.style.CommunitySettingsLinearLayoutContainer;
    public static final int CommunitySettings_SpinnerItem = com.dratanor.test.R.style.CommunitySettings_SpinnerItem;
    public static final int CommunitySettings_TextField = com.dratanor.test.R.style.CommunitySettings_TextField;
    public static final int CropButton = com.dratanor.test.R.style.CropButton;
    public static final int DefaultMovingPanoramaView = com.dratanor.test.R.style.DefaultMovingPanoramaView;
    public static final int DefaultRadarView = com.dratanor.test.R.style.DefaultRadarView;
    public static final int DialogTheme = com.dratanor.test.R.style.DialogTheme;
    public static final int DialogTheme_BackgroundDim09 = com.dratanor.test.R.style.DialogTheme_BackgroundDim09;
    public static final int FooterBar_ClickableTextView = com.dratanor.test.R.style.FooterBar_ClickableTextView;
    public static final int FooterBar_ClickableTextView_NotBold = com.dratanor.test.R.style.FooterBar_ClickableTextView_NotBold;
    public static final int GreenButton = com.dratanor.test.R.style.GreenButton;
    public static final int LoginEditTextStyle = com.dratanor.test.R.style.LoginEditTextStyle;
    /**
     * DrataNorAppBaseTheme, DrataNorAppTheme and DrataNorAppTheme_Splash are three separate IDs,
     * so code applying a theme must name the one it wants.
     */
    public static final int DrataNorAppBaseTheme = com.dratanor.test.R.style.DrataNorAppBaseTheme;
    public static final int DrataNorAppTheme = com.dratanor.test.R.style.DrataNorAppTheme;
    public static final int DrataNorAppTheme_Splash = com.dratanor.test.R.style.DrataNorAppTheme_Splash;
    public static final int MyAccount_ClickableTextField = com.dratanor.test.R.style.MyAccount_ClickableTextField;
    public static final int MyAccount_TextField = com.dratanor.test.R.style.MyAccount_TextField;
    public static final int MyBlockFilter_CheckBox = com.dratanor.test.R.style.MyBlockFilter_CheckBox;
    public static final int RadarQuickButtons = com.dratanor.test.R.style.RadarQuickButtons;
    public static final int RegistrationEditTextStyle = com.dratanor.test.R.style.RegistrationEditTextStyle;
    public static final int RegistrationToggleButtonStyle = com.dratanor.test.R.style.RegistrationToggleButtonStyle;
    public static final int SeekBarAppStyle = com.dratanor.test.R.style.SeekBarAppStyle;
    public static final int SeekBarAppTheme = com.dratanor.test.R.style.SeekBarAppTheme;
    public static final int Settings_Faq_ContentTextView = com.dratanor.test.R.style.Settings_Faq_ContentTextView;
    public static final int Settings_Faq_ContentTextViewCenter = com.dratanor.test.R.style.Settings_Faq_ContentTextViewCenter;
    public static final int Settings_Faq_ContentTextViewRight = com.dratanor.test.R.style.Settings_Faq_ContentTextViewRight;
    public static final int Settings_Faq_HeadlineTextView = com.dratanor.test.R.style.Settings_Faq_HeadlineTextView;
    public static final int SmallEditTextStyle = com.dratanor.test.R.style.SmallEditTextStyle;
    public static final int Tab = com.dratanor.test.R.style.Tab;
    public static final int TabText = com.dratanor.test.R.style.TabText;
    public static final int Theme_EmptyLR = com.dratanor.test.R.style.Theme_EmptyLR;
    public static final int ToggleButtonEmoticons = com.dratanor.test.R.style.ToggleButtonEmoticons;
    public static final int UserDetailsInfoTopTextViews = com.dratanor.test.R.style.UserDetailsInfoTopTextViews;
    public static final int UserDetailsInfoTopTextViews_WelcomeScreen = com.dratanor.test.R.style.UserDetailsInfoTopTextViews_WelcomeScreen;
    public static final int UserDetailsUserInfoBottomTextViews = com.dratanor.test.R.style.UserDetailsUserInfoBottomTextViews;
    public static final int UserDetailsUserInfoBottomTextViews_WelcomeScreen = com.dratanor.test.R.style.UserDetailsUserInfoBottomTextViews_WelcomeScreen;
    public static final int UserDetailsUserInfoTextViews = com.dratanor.test.R.style.UserDetailsUserInfoTextViews;
    /**
     * Names ending in _ChatScreen and _RadarScreen are separate IDs, so the two screens can be
     * styled apart.
     */
    public static final int UserInfoPerc_ChatScreen = com.dratanor.test.R.style.UserInfoPerc_ChatScreen;
    public static final int UserInfoPerc_RadarScreen = com.dratanor.test.R.style.UserInfoPerc_RadarScreen;
    public static final int UserInfo_TextView = com.dratanor.test.R.style.UserInfo_TextView;
    public static final int UserStatusDist_ChatScreen = com.dratanor.test.R.style.UserStatusDist_ChatScreen;
    public static final int UserStatusDist_RadarScreen = com.dratanor.test.R.style.UserStatusDist_RadarScreen;
    public static final int com_facebook_loginview_default_style = com.dratanor.test.R.style.com_facebook_loginview_default_style;
    public static final int com_facebook_loginview_silver_style = com.dratanor.test.R.style.com_facebook_loginview_silver_style;
    public static final int customTabText = com.dratanor.test.R.style.customTabText;
}
