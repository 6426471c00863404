/*
 * Gives each Android style and theme resource an integer identifier, and the 33 fields cover every
 * value from 2131492864 to 2131492896 exactly once. The two lowest values belong to
 * Theme_TransparentWindow and Theme_TransparentDialog, which are listed last.
 */
package com.qo.android;

public final class R$style
{
  public static final int Animations = 2131492877;
  public static final int Animations_PopDownMenu = 2131492878;
  public static final int Animations_PopDownMenu_Center = 2131492879;
  public static final int Animations_PopDownMenu_CenterEnter = 2131492880;
  public static final int Animations_PopDownMenu_Left = 2131492881;
  /**
   * Reflect takes 2131492883 and Right takes 2131492882, so the alphabetical field order here is
   * not the numeric order. The PopUpMenu group below repeats this with 2131492889 and 2131492888.
   */
  public static final int Animations_PopDownMenu_Reflect = 2131492883;
  public static final int Animations_PopDownMenu_Right = 2131492882;
  public static final int Animations_PopUpMenu = 2131492884;
  public static final int Animations_PopUpMenu_Center = 2131492885;
  public static final int Animations_PopUpMenu_CenterEnter = 2131492886;
  public static final int Animations_PopUpMenu_Left = 2131492887;
  public static final int Animations_PopUpMenu_Reflect = 2131492889;
  public static final int Animations_PopUpMenu_Right = 2131492888;
  public static final int FullHeightDialog = 2131492890;
  public static final int HomeScreen_App_Item = 2131492876;
  public static final int LinkifiedTextView = 2131492869;
  public static final int RegistrationButtonBlueLarge = 2131492872;
  public static final int RegistrationButtonBlueSmall = 2131492871;
  public static final int RegistrationButtonGrayLarge = 2131492873;
  public static final int RegistrationHeader = 2131492875;
  public static final int RegistrationView = 2131492870;
  public static final int Share_Label = 2131492867;
  public static final int Share_Layout = 2131492866;
  public static final int Share_TextLabel = 2131492868;
  public static final int Text_RegistrationGreen = 2131492874;
  /**
   * Theme sorts before its Theme_ variants by name but sits at 2131492892, between
   * Theme_NoBackground and Theme_Transparent.
   */
  public static final int Theme = 2131492892;
  public static final int Theme_Dialog_Transparent = 2131492896;
  public static final int Theme_NoBackground = 2131492891;
  public static final int Theme_SearchBar = 2131492895;
  public static final int Theme_Splash = 2131492894;
  public static final int Theme_Transparent = 2131492893;
  public static final int Theme_TransparentDialog = 2131492865;
  public static final int Theme_TransparentWindow = 2131492864;
}
