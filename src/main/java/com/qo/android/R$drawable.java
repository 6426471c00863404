/*
 * Defines 949 public int constants, each pairing a drawable name with a number from 2130837504 to
 * 2130838452, and nothing else: no methods, no mutable state and no call order to respect. The 941
 * fields from back48 to zip take consecutive numbers in the sorted order of their names. Eight
 * more fields (red, blue, green, yellow, screen_background_white, translucent_background,
 * transparent_background, splash_screen_background) follow on from 2130838445 wherever their names
 * fall. Every field is a static final int set from a literal, so Java treats each as a constant
 * expression that other classes copy in when they compile.
 */
package com.qo.android;

/**
 * Declared final so nothing can subclass it. Every member is static, so no instance is ever
 * needed, and the implicit public no-argument constructor is the only constructor.
 */
public final class R$drawable
{
  /**
   * back48 has the lowest value, 2130837504, which is 0x7F020000 in hex. Subtracting this base
   * from a field in the main run gives its position in name order: back48 is 0, bad_image is 1 and
   * zip is 940 (0x7F0203AC). A class that reads this field gets the literal written into its own
   * class file when it is compiled, so a changed number here reaches that class only after it is
   * recompiled too.
   */
  public static final int back48 = 2130837504;
  public static final int bad_image = 2130837505;
  /**
   * bg_down, bg_landscape, bg_portrait and bg_up take positions 2 to 5. Their suffixes sort d, l,
   * p, u, which is why landscape comes before portrait.
   */
  public static final int bg_down = 2130837506;
  public static final int bg_landscape = 2130837507;
  public static final int bg_portrait = 2130837508;
  public static final int bg_up = 2130837509;
  /**
   * By name, blue belongs between bg_up (position 5) and brd_btn_inner (position 6), but those two
   * are consecutive. blue instead holds 2130838446, position 942, in the block of eight after zip.
   * Any code that expects neighbouring names to have neighbouring values must handle these eight
   * separately.
   */
  public static final int blue = 2130838446;
  /**
   * brd_btn_inner, brd_btn_none and brd_btn_outer take positions 6 to 8, followed by
   * brd_emptyselector and brd_frame at 9 and 10. "btn" sorts before "emptyselector" and "frame" on
   * its second letter.
   */
  public static final int brd_btn_inner = 2130837510;
  public static final int brd_btn_none = 2130837511;
  public static final int brd_btn_outer = 2130837512;
  public static final int brd_emptyselector = 2130837513;
  public static final int brd_frame = 2130837514;
  /**
   * The brd_line_ numbers follow string order, not numeric order. brd_line_1 is position 11,
   * brd_line_10 to brd_line_13 take 12 to 15, and only then does brd_line_2 come, at 16. Adding
   * n-1 to brd_line_1 therefore lands on brd_line_n only when n is 1.
   */
  public static final int brd_line_1 = 2130837515;
  public static final int brd_line_10 = 2130837516;
  public static final int brd_line_11 = 2130837517;
  public static final int brd_line_12 = 2130837518;
  public static final int brd_line_13 = 2130837519;
  /**
   * brd_line_2 (2130837520) is greater than brd_line_13 (2130837519), and brd_line_9 ends the
   * numbered run at position 23. Comparing these values does not reproduce the numeric order of
   * the suffixes.
   */
  public static final int brd_line_2 = 2130837520;
  public static final int brd_line_3 = 2130837521;
  public static final int brd_line_4 = 2130837522;
  public static final int brd_line_5 = 2130837523;
  public static final int brd_line_6 = 2130837524;
  public static final int brd_line_7 = 2130837525;
  public static final int brd_line_8 = 2130837526;
  public static final int brd_line_9 = 2130837527;
  /**
   * brd_line_undefined_hor (position 24) comes before brd_line_undefined_hor_ (25) because a name
   * that is a prefix of another sorts first. The _ver pair then takes 26 and 27, since "hor" sorts
   * before "ver".
   */
  public static final int brd_line_undefined_hor = 2130837528;
  public static final int brd_line_undefined_hor_ = 2130837529;
  public static final int brd_line_undefined_ver = 2130837530;
  public static final int brd_line_undefined_ver_ = 2130837531;
  /**
   * btn_accept, at position 28 (2130837532), is followed by its _disabled, _enabled and _pressed
   * forms at 29, 30 and 31. The same base-then-three-suffixes layout, four consecutive values
   * each, repeats for btn_backspace, btn_colon, btn_comma, btn_divide, btn_dollar, btn_exclam,
   * btn_fx, btn_minus, btn_multiply, btn_plus and btn_undo.
   */
  public static final int btn_accept = 2130837532;
  public static final int btn_accept_disabled = 2130837533;
  public static final int btn_accept_enabled = 2130837534;
  public static final int btn_accept_pressed = 2130837535;
  public static final int btn_backspace = 2130837536;
  public static final int btn_backspace_disabled = 2130837537;
  public static final int btn_backspace_enabled = 2130837538;
  public static final int btn_backspace_pressed = 2130837539;
  /**
   * btn_check covers seven names at positions 36 to 42: the base name, three _off forms and three
   * _on forms. "off" sorts before "on" because f precedes n, so btn_check_off_selected (39) comes
   * before btn_check_on (40).
   */
  public static final int btn_check = 2130837540;
  public static final int btn_check_off = 2130837541;
  public static final int btn_check_off_pressed = 2130837542;
  public static final int btn_check_off_selected = 2130837543;
  public static final int btn_check_on = 2130837544;
  public static final int btn_check_on_pressed = 2130837545;
  public static final int btn_check_on_selected = 2130837546;
  public static final int btn_colon = 2130837547;
  public static final int btn_colon_disabled = 2130837548;
  public static final int btn_colon_enabled = 2130837549;
  public static final int btn_colon_pressed = 2130837550;
  public static final int btn_comma = 2130837551;
  public static final int btn_comma_disabled = 2130837552;
  public static final int btn_comma_enabled = 2130837553;
  public static final int btn_comma_pressed = 2130837554;
  /**
   * btn_default_normal, _pressed and _selected take positions 51 to 53 with no bare btn_default
   * field, so this group starts directly at a suffixed name.
   */
  public static final int btn_default_normal = 2130837555;
  public static final int btn_default_pressed = 2130837556;
  public static final int btn_default_selected = 2130837557;
  public static final int btn_divide = 2130837558;
  public static final int btn_divide_disabled = 2130837559;
  public static final int btn_divide_enabled = 2130837560;
  public static final int btn_divide_pressed = 2130837561;
  public static final int btn_dollar = 2130837562;
  public static final int btn_dollar_disabled = 2130837563;
  public static final int btn_dollar_enabled = 2130837564;
  public static final int btn_dollar_pressed = 2130837565;
  public static final int btn_exclam = 2130837566;
  public static final int btn_exclam_disabled = 2130837567;
  public static final int btn_exclam_enabled = 2130837568;
  public static final int btn_exclam_pressed = 2130837569;
  /**
   * The btn_fm_ names span positions 66 to 76 and none has a bare base field. cancel has only
   * _enabled and _pressed, while checkbox, create_new and search each have _disabled, _enabled and
   * _pressed.
   */
  public static final int btn_fm_cancel_enabled = 2130837570;
  public static final int btn_fm_cancel_pressed = 2130837571;
  public static final int btn_fm_checkbox_disabled = 2130837572;
  public static final int btn_fm_checkbox_enabled = 2130837573;
  public static final int btn_fm_checkbox_pressed = 2130837574;
  public static final int btn_fm_create_new_disabled = 2130837575;
  public static final int btn_fm_create_new_enabled = 2130837576;
  public static final int btn_fm_create_new_pressed = 2130837577;
  public static final int btn_fm_search_disabled = 2130837578;
  public static final int btn_fm_search_enabled = 2130837579;
  public static final int btn_fm_search_pressed = 2130837580;
  public static final int btn_fx = 2130837581;
  public static final int btn_fx_disabled = 2130837582;
  public static final int btn_fx_enabled = 2130837583;
  public static final int btn_fx_pressed = 2130837584;
  public static final int btn_minus = 2130837585;
  public static final int btn_minus_disabled = 2130837586;
  public static final int btn_minus_enabled = 2130837587;
  public static final int btn_minus_pressed = 2130837588;
  public static final int btn_multiply = 2130837589;
  public static final int btn_multiply_disabled = 2130837590;
  public static final int btn_multiply_enabled = 2130837591;
  public static final int btn_multiply_pressed = 2130837592;
  public static final int btn_plus = 2130837593;
  public static final int btn_plus_disabled = 2130837594;
  public static final int btn_plus_enabled = 2130837595;
  public static final int btn_plus_pressed = 2130837596;
  /**
   * btn_qw_page and btn_qw_reflow take positions 93 to 96 and each has only _enabled and _pressed,
   * with no _disabled form.
   */
  public static final int btn_qw_page_enabled = 2130837597;
  public static final int btn_qw_page_pressed = 2130837598;
  public static final int btn_qw_reflow_enabled = 2130837599;
  public static final int btn_qw_reflow_pressed = 2130837600;
  /**
   * btn_toolbox takes positions 97 to 99 with _disabled, _enabled and _pressed; "toolbox" sorts
   * after "qw", so this group follows the btn_qw_ names.
   */
  public static final int btn_toolbox_disabled = 2130837601;
  public static final int btn_toolbox_enabled = 2130837602;
  public static final int btn_toolbox_pressed = 2130837603;
  public static final int btn_undo = 2130837604;
  public static final int btn_undo_disabled = 2130837605;
  public static final int btn_undo_enabled = 2130837606;
  public static final int btn_undo_pressed = 2130837607;
  /**
   * bullet_arrow to bullet_tap take positions 104 to 108, ahead of the button_ names, because
   * "bul" sorts before "but" (l precedes t).
   */
  public static final int bullet_arrow = 2130837608;
  public static final int bullet_black_round = 2130837609;
  public static final int bullet_check = 2130837610;
  public static final int bullet_image = 2130837611;
  public static final int bullet_tap = 2130837612;
  /**
   * button_background to button_gray_large take positions 109 to 112. Within them, "background"
   * sorts before "blue" because a precedes l.
   */
  public static final int button_background = 2130837613;
  public static final int button_blue_large = 2130837614;
  public static final int button_blue_small = 2130837615;
  public static final int button_gray_large = 2130837616;
  /**
   * cancel48 is position 113 (2130837617). It sits just ahead of the cer_ block, which runs from
   * cer_btn_find_close at 114 to cer_img_page_num at 143 (2130837647).
   */
  public static final int cancel48 = 2130837617;
  /**
   * cer_btn_find_close, _next and _prev take 114 to 116 in the order c, n, p of their last word.
   */
  public static final int cer_btn_find_close = 2130837618;
  public static final int cer_btn_find_next = 2130837619;
  public static final int cer_btn_find_prev = 2130837620;
  public static final int cer_ic_app = 2130837621;
  /**
   * cer_ic_list_collapse and cer_ic_list_expand take positions 118 and 119, before the
   * cer_ic_menu_ run at 120 to 142, because "list" sorts before "menu".
   */
  public static final int cer_ic_list_collapse = 2130837622;
  public static final int cer_ic_list_expand = 2130837623;
  public static final int cer_ic_menu_about = 2130837624;
  public static final int cer_ic_menu_bookmarks = 2130837625;
  public static final int cer_ic_menu_file = 2130837626;
  public static final int cer_ic_menu_find = 2130837627;
  public static final int cer_ic_menu_fit_page = 2130837628;
  public static final int cer_ic_menu_fit_width = 2130837629;
  public static final int cer_ic_menu_go_to_page = 2130837630;
  public static final int cer_ic_menu_go_to_slide = 2130837631;
  public static final int cer_ic_menu_help = 2130837632;
  public static final int cer_ic_menu_open = 2130837633;
  public static final int cer_ic_menu_page_view = 2130837634;
  public static final int cer_ic_menu_print = 2130837635;
  public static final int cer_ic_menu_properties = 2130837636;
  public static final int cer_ic_menu_reading_view = 2130837637;
  public static final int cer_ic_menu_redo = 2130837638;
  public static final int cer_ic_menu_register = 2130837639;
  public static final int cer_ic_menu_rotate = 2130837640;
  public static final int cer_ic_menu_save = 2130837641;
  public static final int cer_ic_menu_select_text = 2130837642;
  public static final int cer_ic_menu_settings = 2130837643;
  /**
   * cer_ic_menu_undo (140) precedes cer_ic_menu_undo_popup (141) as its prefix.
   * cer_ic_menu_updates (142) follows because "undo" sorts before "updates" (n precedes p).
   */
  public static final int cer_ic_menu_undo = 2130837644;
  public static final int cer_ic_menu_undo_popup = 2130837645;
  public static final int cer_ic_menu_updates = 2130837646;
  public static final int cer_img_page_num = 2130837647;
  public static final int check = 2130837648;
  public static final int check_active = 2130837649;
  public static final int color_select_black = 2130837650;
  public static final int color_select_blue = 2130837651;
  public static final int color_unselected = 2130837652;
  /**
   * common_buy_button and its _enabled, _pressed and _selected forms take 149 to 152.
   * common_edit_field (153) lands between the buy and privacy groups by name, and the privacy
   * group takes 154 to 157.
   */
  public static final int common_buy_button = 2130837653;
  public static final int common_buy_button_enabled = 2130837654;
  public static final int common_buy_button_pressed = 2130837655;
  public static final int common_buy_button_selected = 2130837656;
  public static final int common_edit_field = 2130837657;
  public static final int common_privacy_button = 2130837658;
  public static final int common_privacy_button_enabled = 2130837659;
  public static final int common_privacy_button_pressed = 2130837660;
  public static final int common_privacy_button_selected = 2130837661;
  public static final int common_trial_stripe = 2130837662;
  /**
   * common_try_button takes 159 to 163: the base name plus four suffixes, _disabled among them.
   * common_trial_stripe (158) sorts just before it because "tri" precedes "try".
   */
  public static final int common_try_button = 2130837663;
  public static final int common_try_button_disabled = 2130837664;
  public static final int common_try_button_enabled = 2130837665;
  public static final int common_try_button_pressed = 2130837666;
  public static final int common_try_button_selected = 2130837667;
  /**
   * context_copy, at position 164, opens the context_ block, which runs to
   * context_search_google_enabled at 189 (2130837693). Each of copy, cut, delete, paste and rename
   * has a base name plus _disabled and _enabled in three consecutive values.
   */
  public static final int context_copy = 2130837668;
  public static final int context_copy_disabled = 2130837669;
  public static final int context_copy_enabled = 2130837670;
  public static final int context_cut = 2130837671;
  public static final int context_cut_disabled = 2130837672;
  public static final int context_cut_enabled = 2130837673;
  public static final int context_delete = 2130837674;
  public static final int context_delete_disabled = 2130837675;
  public static final int context_delete_enabled = 2130837676;
  /**
   * The context_ic_ names take 173 to 181, between context_delete_enabled (172) and context_paste
   * (182), because "ic" sorts between "delete" and "paste".
   */
  public static final int context_ic_diodict_disabled = 2130837677;
  public static final int context_ic_diodict_enabled = 2130837678;
  public static final int context_ic_start_speak = 2130837679;
  public static final int context_ic_start_speak_disabled = 2130837680;
  public static final int context_ic_start_speak_enabled = 2130837681;
  public static final int context_ic_stop_speak = 2130837682;
  public static final int context_ic_stop_speak_disabled = 2130837683;
  public static final int context_ic_stop_speak_enabled = 2130837684;
  /**
   * context_ic_wiki (181) stands alone with no suffixed forms, unlike context_ic_start_speak and
   * context_ic_stop_speak, which each add _disabled and _enabled.
   */
  public static final int context_ic_wiki = 2130837685;
  public static final int context_paste = 2130837686;
  public static final int context_paste_disabled = 2130837687;
  public static final int context_paste_enabled = 2130837688;
  public static final int context_rename = 2130837689;
  public static final int context_rename_disabled = 2130837690;
  public static final int context_rename_enabled = 2130837691;
  public static final int context_search_google_disabled = 2130837692;
  public static final int context_search_google_enabled = 2130837693;
  /**
   * copy (190) and copy48 (191) show a bare name sorting before the same name followed by digits.
   * cut/cut48 (198, 199) and delete/delete48 (201, 202) follow the same rule.
   */
  public static final int copy = 2130837694;
  public static final int copy48 = 2130837695;
  public static final int createnew_frame = 2130837696;
  public static final int createnew_item = 2130837697;
  public static final int createnew_item_enabled = 2130837698;
  public static final int createnew_item_pressed = 2130837699;
  public static final int createnew_list_bkg = 2130837700;
  public static final int createnew_topbar = 2130837701;
  public static final int cut = 2130837702;
  public static final int cut48 = 2130837703;
  /**
   * cv_folder_icon (200) sorts after cut48 because v follows u, and before delete because c
   * precedes d.
   */
  public static final int cv_folder_icon = 2130837704;
  public static final int delete = 2130837705;
  public static final int delete48 = 2130837706;
  public static final int divider_horiz = 2130837707;
  public static final int divider_line_horizontal = 2130837708;
  public static final int divider_line_vertical = 2130837709;
  public static final int divider_vert = 2130837710;
  /**
   * doc (207) precedes document_generic (208) as its prefix. dont_rename_icon (209) follows
   * because "doc" sorts before "don".
   */
  public static final int doc = 2130837711;
  public static final int document_generic = 2130837712;
  public static final int dont_rename_icon = 2130837713;
  public static final int drag_formula_point_small = 2130837714;
  /**
   * drag_point_small (211) and drag_point_small_qw (212) follow the prefix rule.
   * drag_formula_point_small (210) comes first because f precedes p.
   */
  public static final int drag_point_small = 2130837715;
  public static final int drag_point_small_qw = 2130837716;
  public static final int edit48 = 2130837717;
  public static final int edit_background = 2130837718;
  public static final int edit_text_field = 2130837719;
  public static final int edit_text_field_delete_icon = 2130837720;
  public static final int edit_text_field_search_icon = 2130837721;
  public static final int external_samsung_sd = 2130837722;
  public static final int file_properties = 2130837723;
  /**
   * first_slide and its _disabled, _enabled and _pressed forms take 220 to 223. last_slide (321 to
   * 324), next_slide (330 to 333) and previous_slide (347 to 350) use the same four-value layout.
   */
  public static final int first_slide = 2130837724;
  public static final int first_slide_disabled = 2130837725;
  public static final int first_slide_enabled = 2130837726;
  public static final int first_slide_pressed = 2130837727;
  /**
   * The floating_toolbar_ names take positions 224 to 232, ordered by the word after the prefix:
   * arrow, bg, btn, button, delimiter.
   */
  public static final int floating_toolbar_arrow_down = 2130837728;
  public static final int floating_toolbar_arrow_up = 2130837729;
  public static final int floating_toolbar_bg = 2130837730;
  /**
   * floating_toolbar_btn (227) precedes floating_toolbar_button_disabled (228) because "bt" sorts
   * before "bu" (t precedes u).
   */
  public static final int floating_toolbar_btn = 2130837731;
  public static final int floating_toolbar_button_disabled = 2130837732;
  public static final int floating_toolbar_button_enabled = 2130837733;
  public static final int floating_toolbar_button_pressed = 2130837734;
  public static final int floating_toolbar_button_selected = 2130837735;
  public static final int floating_toolbar_delimiter = 2130837736;
  /**
   * fm_qo_bg_landscape and fm_qo_bg_portrait (233, 234) follow the floating_ names because "fm"
   * sorts after "fl". folder (235) comes next since m precedes o.
   */
  public static final int fm_qo_bg_landscape = 2130837737;
  public static final int fm_qo_bg_portrait = 2130837738;
  public static final int folder = 2130837739;
  public static final int format = 2130837740;
  /**
   * The function_picker_ names take 237 to 241, ahead of fx_cancel and fx_ok (242, 243), because
   * "fu" sorts before "fx".
   */
  public static final int function_picker_background = 2130837741;
  public static final int function_picker_fx_icon = 2130837742;
  public static final int function_picker_list_separator = 2130837743;
  public static final int function_picker_selection_stripe = 2130837744;
  public static final int function_picker_top_layer = 2130837745;
  public static final int fx_cancel = 2130837746;
  public static final int fx_ok = 2130837747;
  /**
   * The ged_ block runs from here, position 244 (2130837748), to ged_transparent at 278
   * (2130837782). ged_actionbar_about_icon alone has five forms, at 244 to 248.
   */
  public static final int ged_actionbar_about_icon = 2130837748;
  public static final int ged_actionbar_about_icon_disabled = 2130837749;
  public static final int ged_actionbar_about_icon_enabled = 2130837750;
  public static final int ged_actionbar_about_icon_pressed = 2130837751;
  public static final int ged_actionbar_about_icon_selected = 2130837752;
  public static final int ged_actionbar_dd_background = 2130837753;
  public static final int ged_actionbar_devider = 2130837754;
  public static final int ged_actionbar_done_icon = 2130837755;
  /**
   * ged_btn_bold, _italic, _strike and _underline take 252 to 255. The matching ged_formatting_
   * groups follow from 256, each with _disabled, _enabled, _pressed and _selected.
   */
  public static final int ged_btn_bold = 2130837756;
  public static final int ged_btn_italic = 2130837757;
  public static final int ged_btn_strike = 2130837758;
  public static final int ged_btn_underline = 2130837759;
  public static final int ged_formatting_bold_disabled = 2130837760;
  public static final int ged_formatting_bold_enabled = 2130837761;
  public static final int ged_formatting_bold_pressed = 2130837762;
  public static final int ged_formatting_bold_selected = 2130837763;
  public static final int ged_formatting_italics_disabled = 2130837764;
  public static final int ged_formatting_italics_enabled = 2130837765;
  public static final int ged_formatting_italics_pressed = 2130837766;
  public static final int ged_formatting_italics_selected = 2130837767;
  /**
   * ged_formatting_pressed and ged_formatting_selected (264, 265) fall between the italics and
   * strikethrough groups because "pressed" and "selected" sort after "italics" and before
   * "strikethrough".
   */
  public static final int ged_formatting_pressed = 2130837768;
  public static final int ged_formatting_selected = 2130837769;
  public static final int ged_formatting_strikethrough_disabled = 2130837770;
  public static final int ged_formatting_strikethrough_enabled = 2130837771;
  public static final int ged_formatting_strikethrough_pressed = 2130837772;
  public static final int ged_formatting_strikethrough_selected = 2130837773;
  public static final int ged_formatting_underline_disabled = 2130837774;
  public static final int ged_formatting_underline_enabled = 2130837775;
  public static final int ged_formatting_underline_pressed = 2130837776;
  public static final int ged_formatting_underline_selected = 2130837777;
  public static final int ged_styles_tab_selector = 2130837778;
  public static final int ged_toolbar_vert_item_pressed = 2130837779;
  public static final int ged_toolbar_vert_item_selected = 2130837780;
  public static final int ged_toolbar_vert_selector = 2130837781;
  public static final int ged_transparent = 2130837782;
  /**
   * green belongs by name between ged_transparent (278) and grid_alignment (279), but those are
   * consecutive. green holds 2130838447, position 943, in the trailing block of eight.
   */
  public static final int green = 2130838447;
  public static final int grid_alignment = 2130837783;
  public static final int grid_qw_alignment = 2130837784;
  /**
   * handle (281) precedes handle_icon (282) as its prefix. help (283) follows because "han" sorts
   * before "hel".
   */
  public static final int handle = 2130837785;
  public static final int handle_icon = 2130837786;
  public static final int help = 2130837787;
  public static final int hide_search_replace = 2130837788;
  public static final int highlight_dragged = 2130837789;
  public static final int highlight_selected = 2130837790;
  /**
   * home48 (287) comes before home_item_highlited, _pressed and _selected (288 to 290) because a
   * digit sorts before the underscore.
   */
  public static final int home48 = 2130837791;
  public static final int home_item_highlited = 2130837792;
  public static final int home_item_pressed = 2130837793;
  public static final int home_item_selector = 2130837794;
  public static final int hw_menu_paste = 2130837795;
  /**
   * ic_dialog_menu_generic through ic_tray_expand take 292 to 298, all ahead of icon_about (299),
   * because the underscore in "ic_" sorts before the letter o in "icon".
   */
  public static final int ic_dialog_menu_generic = 2130837796;
  public static final int ic_menu_back = 2130837797;
  public static final int ic_menu_forward = 2130837798;
  public static final int ic_start_speak = 2130837799;
  public static final int ic_stop_speak = 2130837800;
  public static final int ic_tray_collapse = 2130837801;
  public static final int ic_tray_expand = 2130837802;
  /**
   * The icon_ names run from position 299 here to icon_update2 at 318 (2130837822). Each has a
   * single value, with no state suffixes except the fm_checkbox group.
   */
  public static final int icon_about = 2130837803;
  public static final int icon_accounts = 2130837804;
  public static final int icon_browse = 2130837805;
  public static final int icon_explore2 = 2130837806;
  public static final int icon_feedback = 2130837807;
  /**
   * icon_fm_checkbox_ has _enabled, _pressed and _selected (304 to 306). It lacks the _disabled
   * form that btn_fm_checkbox has and has a _selected form that btn_fm_checkbox lacks.
   */
  public static final int icon_fm_checkbox_enabled = 2130837808;
  public static final int icon_fm_checkbox_pressed = 2130837809;
  public static final int icon_fm_checkbox_selected = 2130837810;
  public static final int icon_follow = 2130837811;
  public static final int icon_help = 2130837812;
  public static final int icon_learn = 2130837813;
  public static final int icon_news = 2130837814;
  public static final int icon_quickpdf = 2130837815;
  public static final int icon_quickpoint = 2130837816;
  public static final int icon_quicksheet = 2130837817;
  public static final int icon_quickword = 2130837818;
  public static final int icon_search = 2130837819;
  public static final int icon_support2 = 2130837820;
  /**
   * icon_update (317) precedes icon_update2 (318) as its prefix. internal_storage (319) and
   * keyboard (320) then lead into last_slide.
   */
  public static final int icon_update = 2130837821;
  public static final int icon_update2 = 2130837822;
  public static final int internal_storage = 2130837823;
  public static final int keyboard = 2130837824;
  /**
   * last_slide takes 321 to 324. list_bkg, list_selector and logo_regscreen follow at 325 to 327
   * because "las" sorts before "lis" and "lo".
   */
  public static final int last_slide = 2130837825;
  public static final int last_slide_disabled = 2130837826;
  public static final int last_slide_enabled = 2130837827;
  public static final int last_slide_pressed = 2130837828;
  public static final int list_bkg = 2130837829;
  public static final int list_selector = 2130837830;
  public static final int logo_regscreen = 2130837831;
  /**
   * new_file (328) precedes new_folder48 (329) because "fil" sorts before "fol". next_slide starts
   * at 330 since "new" sorts before "nex".
   */
  public static final int new_file = 2130837832;
  public static final int new_folder48 = 2130837833;
  public static final int next_slide = 2130837834;
  public static final int next_slide_disabled = 2130837835;
  public static final int next_slide_enabled = 2130837836;
  public static final int next_slide_pressed = 2130837837;
  public static final int notes = 2130837838;
  public static final int open = 2130837839;
  public static final int open48 = 2130837840;
  public static final int page_view = 2130837841;
  public static final int paste = 2130837842;
  public static final int paste48 = 2130837843;
  /**
   * pause_slideshow has a base name plus _enabled and _pressed only (340 to 342), with no
   * _disabled. resume_slideshow (390 to 392) shares this three-value layout, and stop_slideshow
   * (768 to 770) has it too, followed by stop_slideshow_selector at 771.
   */
  public static final int pause_slideshow = 2130837844;
  public static final int pause_slideshow_enabled = 2130837845;
  public static final int pause_slideshow_pressed = 2130837846;
  public static final int pdf = 2130837847;
  public static final int plain_bkg = 2130837848;
  public static final int pos_neg = 2130837849;
  public static final int ppt = 2130837850;
  /**
   * previous_slide and its three forms take 347 to 350, then the progress names begin at 351.
   */
  public static final int previous_slide = 2130837851;
  public static final int previous_slide_disabled = 2130837852;
  public static final int previous_slide_enabled = 2130837853;
  public static final int previous_slide_pressed = 2130837854;
  /**
   * progress_background, progress_horizontal and progress_indeterminate_horizontal (351 to 353)
   * all come before progressbar_indeterminate1 to 3 (354 to 356), because the underscore sorts
   * before the letter b.
   */
  public static final int progress_background = 2130837855;
  public static final int progress_horizontal = 2130837856;
  public static final int progress_indeterminate_horizontal = 2130837857;
  public static final int progressbar_indeterminate1 = 2130837858;
  public static final int progressbar_indeterminate2 = 2130837859;
  public static final int progressbar_indeterminate3 = 2130837860;
  /**
   * qo, qo_main and qo_small take 357 to 359, with the bare name first by the prefix rule.
   */
  public static final int qo = 2130837861;
  public static final int qo_main = 2130837862;
  public static final int qo_small = 2130837863;
  /**
   * The qs_ names take 360 to 368 and each has a single value.
   */
  public static final int qs_add_tab = 2130837864;
  public static final int qs_button_clear = 2130837865;
  public static final int qs_cell_editing_field = 2130837866;
  public static final int qs_custom_toast_bg = 2130837867;
  public static final int qs_fb_search_clear = 2130837868;
  public static final int qs_fb_search_icon = 2130837869;
  public static final int qs_fp_description_field = 2130837870;
  public static final int qs_inline_shadow = 2130837871;
  public static final int qs_remove_tab = 2130837872;
  public static final int quickpoint_center_horizontal_foreground = 2130837873;
  public static final int quickpoint_center_vertical_foreground = 2130837874;
  public static final int quickpoint_plain_background = 2130837875;
  public static final int recent_documents = 2130837876;
  public static final int reflow_view = 2130837877;
  /**
   * register (374) and register_checkbox (375) come before registerlater_button (376) because the
   * underscore sorts before l. registernow_ (380 to 383) then precedes registration_ (384 to 386)
   * because "registe" sorts before "registr".
   */
  public static final int register = 2130837878;
  public static final int register_checkbox = 2130837879;
  public static final int registerlater_button = 2130837880;
  public static final int registerlater_focus = 2130837881;
  public static final int registerlater_normal = 2130837882;
  public static final int registerlater_press = 2130837883;
  public static final int registernow_button = 2130837884;
  public static final int registernow_focus = 2130837885;
  public static final int registernow_normal = 2130837886;
  public static final int registernow_press = 2130837887;
  public static final int registration_background = 2130837888;
  public static final int registration_bullet = 2130837889;
  public static final int registration_separator = 2130837890;
  /**
   * replace_all (387) and replace_once (388) are followed by resizer (389) and then
   * resume_slideshow at 390.
   */
  public static final int replace_all = 2130837891;
  public static final int replace_once = 2130837892;
  public static final int resizer = 2130837893;
  public static final int resume_slideshow = 2130837894;
  public static final int resume_slideshow_enabled = 2130837895;
  public static final int resume_slideshow_pressed = 2130837896;
  /**
   * save (393) and save48 (394) follow the prefix rule. sd_card comes next at 395.
   */
  public static final int save = 2130837897;
  public static final int save48 = 2130837898;
  /**
   * By name, screen_background_white falls between save48 (394) and sd_card (395), which are
   * consecutive. It holds 2130838449, position 945, in the trailing block.
   */
  public static final int screen_background_white = 2130838449;
  public static final int sd_card = 2130837899;
  /**
   * search (396) comes first, then search_next, search_prev and search_replace (397 to 399), then
   * select48 at 400, since "sea" sorts before "sel".
   */
  public static final int search = 2130837900;
  public static final int search_next = 2130837901;
  public static final int search_prev = 2130837902;
  public static final int search_replace = 2130837903;
  public static final int select48 = 2130837904;
  public static final int selector_view_background = 2130837905;
  public static final int send48 = 2130837906;
  public static final int shadow = 2130837907;
  public static final int sheets = 2130837908;
  public static final int show_search_replace = 2130837909;
  public static final int silver_background = 2130837910;
  public static final int slide_border = 2130837911;
  public static final int slide_list_item_border = 2130837912;
  public static final int slidenumber = 2130837913;
  /**
   * sm_toolbar_about and its _disabled, _enabled, _pressed and _selected forms take 410 to 414.
   * That five-value layout repeats for most sm_toolbar_ names that carry state suffixes.
   */
  public static final int sm_toolbar_about = 2130837914;
  public static final int sm_toolbar_about_disabled = 2130837915;
  public static final int sm_toolbar_about_enabled = 2130837916;
  public static final int sm_toolbar_about_pressed = 2130837917;
  public static final int sm_toolbar_about_selected = 2130837918;
  public static final int sm_toolbar_arrow_down = 2130837919;
  public static final int sm_toolbar_arrow_left = 2130837920;
  public static final int sm_toolbar_arrow_right = 2130837921;
  public static final int sm_toolbar_arrow_up = 2130837922;
  public static final int sm_toolbar_bg = 2130837923;
  public static final int sm_toolbar_bg_vert = 2130837924;
  public static final int sm_toolbar_bookmark = 2130837925;
  public static final int sm_toolbar_bookmark_disabled = 2130837926;
  public static final int sm_toolbar_bookmark_enabled = 2130837927;
  public static final int sm_toolbar_bookmark_pressed = 2130837928;
  public static final int sm_toolbar_bookmark_selected = 2130837929;
  public static final int sm_toolbar_columns_rows = 2130837930;
  public static final int sm_toolbar_columns_rows_icon_disabled = 2130837931;
  public static final int sm_toolbar_columns_rows_icon_enabled = 2130837932;
  public static final int sm_toolbar_columns_rows_icon_pressed = 2130837933;
  public static final int sm_toolbar_columns_rows_icon_selected = 2130837934;
  public static final int sm_toolbar_copy = 2130837935;
  public static final int sm_toolbar_copy_disabled = 2130837936;
  public static final int sm_toolbar_copy_enabled = 2130837937;
  public static final int sm_toolbar_copy_pressed = 2130837938;
  public static final int sm_toolbar_copy_selected = 2130837939;
  public static final int sm_toolbar_cut = 2130837940;
  public static final int sm_toolbar_cut_disabled = 2130837941;
  public static final int sm_toolbar_cut_enabled = 2130837942;
  public static final int sm_toolbar_cut_pressed = 2130837943;
  public static final int sm_toolbar_cut_selected = 2130837944;
  /**
   * The sm_toolbar_dd_ block runs from sm_toolbar_dd_about at 441 to
   * sm_toolbar_dd_updates_icon_enabled at 551 (2130838055). It precedes
   * sm_toolbar_default_page_view (552) because "dd" sorts before "de".
   */
  public static final int sm_toolbar_dd_about = 2130837945;
  public static final int sm_toolbar_dd_about_icon_disabled = 2130837946;
  public static final int sm_toolbar_dd_about_icon_enabled = 2130837947;
  public static final int sm_toolbar_dd_add_column = 2130837948;
  public static final int sm_toolbar_dd_add_column_icon_disabled = 2130837949;
  public static final int sm_toolbar_dd_add_column_icon_enabled = 2130837950;
  public static final int sm_toolbar_dd_add_row = 2130837951;
  public static final int sm_toolbar_dd_add_row_icon_disabled = 2130837952;
  public static final int sm_toolbar_dd_add_row_icon_enabled = 2130837953;
  public static final int sm_toolbar_dd_borders = 2130837954;
  public static final int sm_toolbar_dd_borders_icon_disabled = 2130837955;
  public static final int sm_toolbar_dd_borders_icon_enabled = 2130837956;
  public static final int sm_toolbar_dd_carousel_view_icon_disabled = 2130837957;
  public static final int sm_toolbar_dd_carousel_view_icon_enabled = 2130837958;
  public static final int sm_toolbar_dd_cell_format = 2130837959;
  public static final int sm_toolbar_dd_cell_format_icon_disabled = 2130837960;
  public static final int sm_toolbar_dd_cell_format_icon_enabled = 2130837961;
  public static final int sm_toolbar_dd_delete_column = 2130837962;
  public static final int sm_toolbar_dd_delete_column_icon_disabled = 2130837963;
  public static final int sm_toolbar_dd_delete_column_icon_enabled = 2130837964;
  public static final int sm_toolbar_dd_delete_row = 2130837965;
  public static final int sm_toolbar_dd_delete_row_icon_disabled = 2130837966;
  public static final int sm_toolbar_dd_delete_row_icon_enabled = 2130837967;
  public static final int sm_toolbar_dd_down_arrow = 2130837968;
  public static final int sm_toolbar_dd_down_arrow_disabled = 2130837969;
  public static final int sm_toolbar_dd_down_arrow_enabled = 2130837970;
  public static final int sm_toolbar_dd_file_properties = 2130837971;
  public static final int sm_toolbar_dd_file_properties_icon_disabled = 2130837972;
  public static final int sm_toolbar_dd_file_properties_icon_enabled = 2130837973;
  public static final int sm_toolbar_dd_help = 2130837974;
  public static final int sm_toolbar_dd_help_icon_disabled = 2130837975;
  public static final int sm_toolbar_dd_help_icon_enabled = 2130837976;
  public static final int sm_toolbar_dd_insert_image_from_camera = 2130837977;
  public static final int sm_toolbar_dd_insert_image_from_camera_disabled = 2130837978;
  public static final int sm_toolbar_dd_insert_image_from_camera_enabled = 2130837979;
  public static final int sm_toolbar_dd_insert_image_from_gallery = 2130837980;
  public static final int sm_toolbar_dd_insert_image_from_gallery_disabled = 2130837981;
  public static final int sm_toolbar_dd_insert_image_from_gallery_enabled = 2130837982;
  public static final int sm_toolbar_dd_left_arrow = 2130837983;
  public static final int sm_toolbar_dd_left_arrow_disabled = 2130837984;
  public static final int sm_toolbar_dd_left_arrow_enabled = 2130837985;
  public static final int sm_toolbar_dd_line = 2130837986;
  public static final int sm_toolbar_dd_line_disabled = 2130837987;
  public static final int sm_toolbar_dd_line_enabled = 2130837988;
  public static final int sm_toolbar_dd_list_view_icon_disabled = 2130837989;
  public static final int sm_toolbar_dd_list_view_icon_enabled = 2130837990;
  public static final int sm_toolbar_dd_negative_view = 2130837991;
  public static final int sm_toolbar_dd_negative_view_icon_disabled = 2130837992;
  public static final int sm_toolbar_dd_negative_view_icon_enabled = 2130837993;
  public static final int sm_toolbar_dd_new_file = 2130837994;
  public static final int sm_toolbar_dd_new_file_icon_disabled = 2130837995;
  public static final int sm_toolbar_dd_new_file_icon_enabled = 2130837996;
  public static final int sm_toolbar_dd_number_format = 2130837997;
  public static final int sm_toolbar_dd_number_format_icon_disabled = 2130837998;
  public static final int sm_toolbar_dd_number_format_icon_enabled = 2130837999;
  public static final int sm_toolbar_dd_open_file = 2130838000;
  public static final int sm_toolbar_dd_open_file_icon_disabled = 2130838001;
  public static final int sm_toolbar_dd_open_file_icon_enabled = 2130838002;
  public static final int sm_toolbar_dd_original_view = 2130838003;
  public static final int sm_toolbar_dd_original_view_icon_disabled = 2130838004;
  public static final int sm_toolbar_dd_original_view_icon_enabled = 2130838005;
  public static final int sm_toolbar_dd_oval = 2130838006;
  public static final int sm_toolbar_dd_oval_disabled = 2130838007;
  public static final int sm_toolbar_dd_oval_enabled = 2130838008;
  public static final int sm_toolbar_dd_positive_view = 2130838009;
  public static final int sm_toolbar_dd_positive_view_icon_disabled = 2130838010;
  public static final int sm_toolbar_dd_positive_view_icon_enabled = 2130838011;
  public static final int sm_toolbar_dd_print = 2130838012;
  public static final int sm_toolbar_dd_print_icon_disabled = 2130838013;
  public static final int sm_toolbar_dd_print_icon_enabled = 2130838014;
  public static final int sm_toolbar_dd_rectangle = 2130838015;
  public static final int sm_toolbar_dd_rectangle_disabled = 2130838016;
  public static final int sm_toolbar_dd_rectangle_enabled = 2130838017;
  /**
   * sm_toolbar_dd_rifgt_arrow and its two forms take 514 to 516 under that exact spelling, ahead
   * of sm_toolbar_dd_rotate_left at 517, because i sorts before o.
   */
  public static final int sm_toolbar_dd_rifgt_arrow = 2130838018;
  public static final int sm_toolbar_dd_rifgt_arrow_disabled = 2130838019;
  public static final int sm_toolbar_dd_rifgt_arrow_enabled = 2130838020;
  public static final int sm_toolbar_dd_rotate_left = 2130838021;
  public static final int sm_toolbar_dd_rotate_left_icon_disabled = 2130838022;
  public static final int sm_toolbar_dd_rotate_left_icon_enabled = 2130838023;
  public static final int sm_toolbar_dd_rotate_right = 2130838024;
  public static final int sm_toolbar_dd_rotate_right_icon_disabled = 2130838025;
  public static final int sm_toolbar_dd_rotate_right_icon_enabled = 2130838026;
  public static final int sm_toolbar_dd_rounded_rectangle = 2130838027;
  public static final int sm_toolbar_dd_rounded_rectangle_disabled = 2130838028;
  public static final int sm_toolbar_dd_rounded_rectangle_enabled = 2130838029;
  /**
   * sm_toolbar_dd_save is 526 and sm_toolbar_dd_save_as is 527. save_as_icon_disabled and
   * save_as_icon_enabled take 528 and 529, and only then do save_icon_disabled and
   * save_icon_enabled come, at 530 and 531, because "save_as" sorts before "save_icon".
   */
  public static final int sm_toolbar_dd_save = 2130838030;
  public static final int sm_toolbar_dd_save_as = 2130838031;
  public static final int sm_toolbar_dd_save_as_icon_disabled = 2130838032;
  public static final int sm_toolbar_dd_save_as_icon_enabled = 2130838033;
  public static final int sm_toolbar_dd_save_icon_disabled = 2130838034;
  public static final int sm_toolbar_dd_save_icon_enabled = 2130838035;
  public static final int sm_toolbar_dd_send = 2130838036;
  public static final int sm_toolbar_dd_send_disabled = 2130838037;
  public static final int sm_toolbar_dd_send_enabled = 2130838038;
  public static final int sm_toolbar_dd_send_pressed = 2130838039;
  public static final int sm_toolbar_dd_send_selected = 2130838040;
  /**
   * The three sm_toolbar_dd_settings_ names (537 to 539) have no bare base field and no state
   * suffixes.
   */
  public static final int sm_toolbar_dd_settings_negative_mode = 2130838041;
  public static final int sm_toolbar_dd_settings_original_mode = 2130838042;
  public static final int sm_toolbar_dd_settings_positive_mode = 2130838043;
  public static final int sm_toolbar_dd_text_alignment = 2130838044;
  public static final int sm_toolbar_dd_text_alignment_icon_disabled = 2130838045;
  public static final int sm_toolbar_dd_text_alignment_icon_enabled = 2130838046;
  public static final int sm_toolbar_dd_textbox = 2130838047;
  public static final int sm_toolbar_dd_textbox_disabled = 2130838048;
  public static final int sm_toolbar_dd_textbox_enabled = 2130838049;
  public static final int sm_toolbar_dd_up_icon = 2130838050;
  public static final int sm_toolbar_dd_up_icon_disabled = 2130838051;
  public static final int sm_toolbar_dd_up_icon_enabled = 2130838052;
  public static final int sm_toolbar_dd_updates = 2130838053;
  public static final int sm_toolbar_dd_updates_icon_disabled = 2130838054;
  public static final int sm_toolbar_dd_updates_icon_enabled = 2130838055;
  /**
   * sm_toolbar_default_page_view takes 552 to 556 with its _icon_ state forms, then
   * sm_toolbar_delete takes 557 to 561, because "def" sorts before "del".
   */
  public static final int sm_toolbar_default_page_view = 2130838056;
  public static final int sm_toolbar_default_page_view_icon_disabled = 2130838057;
  public static final int sm_toolbar_default_page_view_icon_enabled = 2130838058;
  public static final int sm_toolbar_default_page_view_icon_pressed = 2130838059;
  public static final int sm_toolbar_default_page_view_icon_selected = 2130838060;
  /**
   * sm_toolbar_delete's four state forms use no _icon_ infix, unlike the _icon_ forms of
   * default_page_view. sm_toolbar_delimeter (562) follows them.
   */
  public static final int sm_toolbar_delete = 2130838061;
  public static final int sm_toolbar_delete_disabled = 2130838062;
  public static final int sm_toolbar_delete_enabled = 2130838063;
  public static final int sm_toolbar_delete_pressed = 2130838064;
  public static final int sm_toolbar_delete_selected = 2130838065;
  public static final int sm_toolbar_delimeter = 2130838066;
  public static final int sm_toolbar_display_mode = 2130838067;
  public static final int sm_toolbar_display_mode_icon_disabled = 2130838068;
  public static final int sm_toolbar_display_mode_icon_enabled = 2130838069;
  public static final int sm_toolbar_display_mode_icon_pressed = 2130838070;
  public static final int sm_toolbar_display_mode_icon_selected = 2130838071;
  public static final int sm_toolbar_email = 2130838072;
  public static final int sm_toolbar_email_disabled = 2130838073;
  public static final int sm_toolbar_email_enabled = 2130838074;
  public static final int sm_toolbar_email_pressed = 2130838075;
  public static final int sm_toolbar_email_selected = 2130838076;
  /**
   * sm_toolbar_file and its four _icon_ forms take 573 to 577, then sm_toolbar_file_menu takes 578
   * to 582, because "_icon" sorts before "_menu". sm_toolbar_fit_to_page starts at 583 since "fil"
   * sorts before "fit".
   */
  public static final int sm_toolbar_file = 2130838077;
  public static final int sm_toolbar_file_icon_disabled = 2130838078;
  public static final int sm_toolbar_file_icon_enabled = 2130838079;
  public static final int sm_toolbar_file_icon_pressed = 2130838080;
  public static final int sm_toolbar_file_icon_selected = 2130838081;
  public static final int sm_toolbar_file_menu = 2130838082;
  public static final int sm_toolbar_file_menu_icon_disabled = 2130838083;
  public static final int sm_toolbar_file_menu_icon_enabled = 2130838084;
  public static final int sm_toolbar_file_menu_icon_pressed = 2130838085;
  public static final int sm_toolbar_file_menu_icon_selected = 2130838086;
  public static final int sm_toolbar_fit_to_page = 2130838087;
  public static final int sm_toolbar_fit_to_page_icon_disabled = 2130838088;
  public static final int sm_toolbar_fit_to_page_icon_enabled = 2130838089;
  public static final int sm_toolbar_fit_to_page_icon_pressed = 2130838090;
  public static final int sm_toolbar_fit_to_page_icon_selected = 2130838091;
  public static final int sm_toolbar_format = 2130838092;
  public static final int sm_toolbar_format_icon_disabled = 2130838093;
  public static final int sm_toolbar_format_icon_enabled = 2130838094;
  public static final int sm_toolbar_format_icon_pressed = 2130838095;
  public static final int sm_toolbar_format_icon_selected = 2130838096;
  public static final int sm_toolbar_go_to_cell = 2130838097;
  public static final int sm_toolbar_go_to_cell_icon_disabled = 2130838098;
  public static final int sm_toolbar_go_to_cell_icon_enabled = 2130838099;
  public static final int sm_toolbar_go_to_cell_icon_pressed = 2130838100;
  public static final int sm_toolbar_go_to_cell_icon_selected = 2130838101;
  public static final int sm_toolbar_go_to_page = 2130838102;
  public static final int sm_toolbar_go_to_page_icon_disabled = 2130838103;
  public static final int sm_toolbar_go_to_page_icon_enabled = 2130838104;
  public static final int sm_toolbar_go_to_page_icon_pressed = 2130838105;
  public static final int sm_toolbar_go_to_page_icon_selected = 2130838106;
  public static final int sm_toolbar_go_to_slide = 2130838107;
  public static final int sm_toolbar_go_to_slide_icon_disabled = 2130838108;
  public static final int sm_toolbar_go_to_slide_icon_enabled = 2130838109;
  public static final int sm_toolbar_go_to_slide_icon_pressed = 2130838110;
  public static final int sm_toolbar_go_to_slide_icon_selected = 2130838111;
  public static final int sm_toolbar_help = 2130838112;
  public static final int sm_toolbar_help_disabled = 2130838113;
  public static final int sm_toolbar_help_enabled = 2130838114;
  public static final int sm_toolbar_help_pressed = 2130838115;
  public static final int sm_toolbar_help_selected = 2130838116;
  /**
   * sm_toolbar_horz_delimeter (613) follows the help group because "he" sorts before "ho". It has
   * no state forms.
   */
  public static final int sm_toolbar_horz_delimeter = 2130838117;
  public static final int sm_toolbar_info = 2130838118;
  public static final int sm_toolbar_info_icon_disabled = 2130838119;
  public static final int sm_toolbar_info_icon_enabled = 2130838120;
  public static final int sm_toolbar_info_icon_pressed = 2130838121;
  public static final int sm_toolbar_info_icon_selected = 2130838122;
  public static final int sm_toolbar_insert_image = 2130838123;
  public static final int sm_toolbar_insert_image_icon_disabled = 2130838124;
  public static final int sm_toolbar_insert_image_icon_enabled = 2130838125;
  public static final int sm_toolbar_insert_image_icon_pressed = 2130838126;
  public static final int sm_toolbar_insert_image_icon_selected = 2130838127;
  public static final int sm_toolbar_insert_shape = 2130838128;
  public static final int sm_toolbar_insert_shape_disabled = 2130838129;
  public static final int sm_toolbar_insert_shape_enabled = 2130838130;
  public static final int sm_toolbar_insert_shape_pressed = 2130838131;
  public static final int sm_toolbar_insert_shape_selected = 2130838132;
  public static final int sm_toolbar_item_btn = 2130838133;
  public static final int sm_toolbar_item_selected = 2130838134;
  public static final int sm_toolbar_keyboard = 2130838135;
  public static final int sm_toolbar_keyboard_icon_disabled = 2130838136;
  public static final int sm_toolbar_keyboard_icon_enabled = 2130838137;
  public static final int sm_toolbar_keyboard_icon_pressed = 2130838138;
  public static final int sm_toolbar_keyboard_icon_selected = 2130838139;
  public static final int sm_toolbar_more = 2130838140;
  public static final int sm_toolbar_more_icon_disabled = 2130838141;
  public static final int sm_toolbar_more_icon_enabled = 2130838142;
  public static final int sm_toolbar_more_icon_pressed = 2130838143;
  public static final int sm_toolbar_more_icon_selected = 2130838144;
  public static final int sm_toolbar_newaccount = 2130838145;
  public static final int sm_toolbar_newaccount_disabled = 2130838146;
  public static final int sm_toolbar_newaccount_enabled = 2130838147;
  public static final int sm_toolbar_newaccount_pressed = 2130838148;
  public static final int sm_toolbar_newaccount_selected = 2130838149;
  public static final int sm_toolbar_newfile = 2130838150;
  public static final int sm_toolbar_newfile_disabled = 2130838151;
  public static final int sm_toolbar_newfile_enabled = 2130838152;
  public static final int sm_toolbar_newfile_pressed = 2130838153;
  public static final int sm_toolbar_newfile_selected = 2130838154;
  public static final int sm_toolbar_newfolder = 2130838155;
  public static final int sm_toolbar_newfolder_disabled = 2130838156;
  public static final int sm_toolbar_newfolder_enabled = 2130838157;
  public static final int sm_toolbar_newfolder_pressed = 2130838158;
  public static final int sm_toolbar_newfolder_selected = 2130838159;
  public static final int sm_toolbar_paste = 2130838160;
  public static final int sm_toolbar_paste_disabled = 2130838161;
  public static final int sm_toolbar_paste_enabled = 2130838162;
  public static final int sm_toolbar_paste_pressed = 2130838163;
  public static final int sm_toolbar_paste_selected = 2130838164;
  public static final int sm_toolbar_print = 2130838165;
  public static final int sm_toolbar_print_disabled = 2130838166;
  public static final int sm_toolbar_print_enabled = 2130838167;
  public static final int sm_toolbar_print_pressed = 2130838168;
  public static final int sm_toolbar_print_selected = 2130838169;
  public static final int sm_toolbar_quickpdf = 2130838170;
  public static final int sm_toolbar_quickpoint = 2130838171;
  public static final int sm_toolbar_quicksheet = 2130838172;
  public static final int sm_toolbar_quickword = 2130838173;
  public static final int sm_toolbar_redo = 2130838174;
  public static final int sm_toolbar_redo_icon_disabled = 2130838175;
  public static final int sm_toolbar_redo_icon_enabled = 2130838176;
  public static final int sm_toolbar_redo_icon_pressed = 2130838177;
  public static final int sm_toolbar_redo_icon_selected = 2130838178;
  public static final int sm_toolbar_reflow_page_view = 2130838179;
  public static final int sm_toolbar_reflow_page_view_icon_disabled = 2130838180;
  public static final int sm_toolbar_reflow_page_view_icon_enabled = 2130838181;
  public static final int sm_toolbar_reflow_page_view_icon_pressed = 2130838182;
  public static final int sm_toolbar_reflow_page_view_icon_selected = 2130838183;
  public static final int sm_toolbar_register = 2130838184;
  public static final int sm_toolbar_register_disabled = 2130838185;
  public static final int sm_toolbar_register_enabled = 2130838186;
  public static final int sm_toolbar_register_pressed = 2130838187;
  public static final int sm_toolbar_register_selected = 2130838188;
  public static final int sm_toolbar_rename = 2130838189;
  public static final int sm_toolbar_rename_disabled = 2130838190;
  public static final int sm_toolbar_rename_enabled = 2130838191;
  public static final int sm_toolbar_rename_pressed = 2130838192;
  public static final int sm_toolbar_rename_selected = 2130838193;
  public static final int sm_toolbar_reorder_slides = 2130838194;
  public static final int sm_toolbar_reorder_slides_icon_disabled = 2130838195;
  public static final int sm_toolbar_reorder_slides_icon_enabled = 2130838196;
  public static final int sm_toolbar_reorder_slides_icon_pressed = 2130838197;
  public static final int sm_toolbar_reorder_slides_icon_selected = 2130838198;
  public static final int sm_toolbar_rotate = 2130838199;
  public static final int sm_toolbar_rotate_disabled = 2130838200;
  public static final int sm_toolbar_rotate_enabled = 2130838201;
  public static final int sm_toolbar_rotate_pressed = 2130838202;
  public static final int sm_toolbar_rotate_selected = 2130838203;
  public static final int sm_toolbar_search = 2130838204;
  public static final int sm_toolbar_search_icon_disabled = 2130838205;
  public static final int sm_toolbar_search_icon_enabled = 2130838206;
  public static final int sm_toolbar_search_icon_pressed = 2130838207;
  public static final int sm_toolbar_search_icon_selected = 2130838208;
  public static final int sm_toolbar_send = 2130838209;
  public static final int sm_toolbar_send_disabled = 2130838210;
  public static final int sm_toolbar_send_enabled = 2130838211;
  public static final int sm_toolbar_send_pressed = 2130838212;
  public static final int sm_toolbar_send_selected = 2130838213;
  /**
   * sm_toolbar_settings takes 710 to 715 in six values: base, _disabled, _enabled, _icon_pressed,
   * _pressed and _selected. _icon_pressed (713) lands among the plain forms because "icon" sorts
   * between "enabled" and "pressed".
   */
  public static final int sm_toolbar_settings = 2130838214;
  public static final int sm_toolbar_settings_disabled = 2130838215;
  public static final int sm_toolbar_settings_enabled = 2130838216;
  public static final int sm_toolbar_settings_icon_pressed = 2130838217;
  public static final int sm_toolbar_settings_pressed = 2130838218;
  public static final int sm_toolbar_settings_selected = 2130838219;
  /**
   * sm_toolbar_slide_reorder and its four forms (716 to 720) come before sm_toolbar_slider (721)
   * because the underscore sorts before r. sm_toolbar_slideshow follows at 722.
   */
  public static final int sm_toolbar_slide_reorder = 2130838220;
  public static final int sm_toolbar_slide_reorder_icon_disabled = 2130838221;
  public static final int sm_toolbar_slide_reorder_icon_enabled = 2130838222;
  public static final int sm_toolbar_slide_reorder_icon_pressed = 2130838223;
  public static final int sm_toolbar_slide_reorder_icon_selected = 2130838224;
  public static final int sm_toolbar_slider = 2130838225;
  /**
   * sm_toolbar_slideshow takes nine values, 722 to 730. Its four _icon_ forms (725 to 728) sit
   * between _enabled (724) and _pressed (729) because "icon" sorts between those words.
   */
  public static final int sm_toolbar_slideshow = 2130838226;
  public static final int sm_toolbar_slideshow_disabled = 2130838227;
  public static final int sm_toolbar_slideshow_enabled = 2130838228;
  public static final int sm_toolbar_slideshow_icon_disabled = 2130838229;
  public static final int sm_toolbar_slideshow_icon_enabled = 2130838230;
  public static final int sm_toolbar_slideshow_icon_pressed = 2130838231;
  public static final int sm_toolbar_slideshow_icon_selected = 2130838232;
  public static final int sm_toolbar_slideshow_pressed = 2130838233;
  public static final int sm_toolbar_slideshow_selected = 2130838234;
  public static final int sm_toolbar_sort = 2130838235;
  public static final int sm_toolbar_sort_disabled = 2130838236;
  public static final int sm_toolbar_sort_enabled = 2130838237;
  public static final int sm_toolbar_sort_pressed = 2130838238;
  public static final int sm_toolbar_sort_selected = 2130838239;
  public static final int sm_toolbar_stop_slideshow = 2130838240;
  public static final int sm_toolbar_stop_slideshow_icon_disabled = 2130838241;
  public static final int sm_toolbar_stop_slideshow_icon_enabled = 2130838242;
  public static final int sm_toolbar_stop_slideshow_icon_pressed = 2130838243;
  public static final int sm_toolbar_stop_slideshow_icon_selected = 2130838244;
  public static final int sm_toolbar_track = 2130838245;
  public static final int sm_toolbar_tts = 2130838246;
  public static final int sm_toolbar_tts_icon_disabled = 2130838247;
  public static final int sm_toolbar_tts_icon_enabled = 2130838248;
  public static final int sm_toolbar_tts_icon_pressed = 2130838249;
  public static final int sm_toolbar_tts_icon_selected = 2130838250;
  public static final int sm_toolbar_undo = 2130838251;
  public static final int sm_toolbar_undo_icon_disabled = 2130838252;
  public static final int sm_toolbar_undo_icon_enabled = 2130838253;
  public static final int sm_toolbar_undo_icon_pressed = 2130838254;
  public static final int sm_toolbar_undo_icon_selected = 2130838255;
  public static final int sm_toolbar_updates = 2130838256;
  public static final int sm_toolbar_updates_disabled = 2130838257;
  public static final int sm_toolbar_updates_enabled = 2130838258;
  public static final int sm_toolbar_updates_pressed = 2130838259;
  public static final int sm_toolbar_updates_selected = 2130838260;
  public static final int sm_toolbar_vert_item_pressed = 2130838261;
  public static final int sm_toolbar_vert_item_selected = 2130838262;
  public static final int sm_toolbar_vert_selector = 2130838263;
  public static final int sm_toolbar_view_mode_icon_disabled = 2130838264;
  public static final int sm_toolbar_view_mode_icon_enabled = 2130838265;
  public static final int sm_toolbar_view_mode_icon_pressed = 2130838266;
  public static final int sm_toolbar_view_mode_icon_selected = 2130838267;
  /**
   * sort_by (764) and splash (765) follow the sm_toolbar_ names, and start_slideshow is 766.
   */
  public static final int sort_by = 2130838268;
  public static final int splash = 2130838269;
  /**
   * By name, splash_screen_background falls between splash (765) and start_slideshow (766), which
   * are consecutive. It holds 2130838452, position 948, the highest value here.
   */
  public static final int splash_screen_background = 2130838452;
  public static final int start_slideshow = 2130838270;
  /**
   * stop_sign (767) precedes stop_slideshow (768) because "si" sorts before "sl".
   * stop_slideshow_selector ends that group at 771.
   */
  public static final int stop_sign = 2130838271;
  public static final int stop_slideshow = 2130838272;
  public static final int stop_slideshow_enabled = 2130838273;
  public static final int stop_slideshow_pressed = 2130838274;
  public static final int stop_slideshow_selector = 2130838275;
  /**
   * The four styles_ names take 772 to 775, just before tab_bg_left_off at 776.
   */
  public static final int styles_color_selector = 2130838276;
  public static final int styles_list_emptyselector = 2130838277;
  public static final int styles_list_selector = 2130838278;
  public static final int styles_tab_selector = 2130838279;
  /**
   * tab_bg_left, _middle and _right each have _off and _on forms (776 to 781). tab_normal,
   * tab_selected, tab_separator and tab_separator_bar follow at 782 to 785.
   */
  public static final int tab_bg_left_off = 2130838280;
  public static final int tab_bg_left_on = 2130838281;
  public static final int tab_bg_middle_off = 2130838282;
  public static final int tab_bg_middle_on = 2130838283;
  public static final int tab_bg_right_off = 2130838284;
  public static final int tab_bg_right_on = 2130838285;
  public static final int tab_normal = 2130838286;
  public static final int tab_selected = 2130838287;
  public static final int tab_separator = 2130838288;
  public static final int tab_separator_bar = 2130838289;
  /**
   * The tbl_ block runs from tbl_bottom_bkg at 786 to tbl_trashcan_selector at 864 (2130838368),
   * with toast_frame at 865 just after it.
   */
  public static final int tbl_bottom_bkg = 2130838290;
  public static final int tbl_btn_bold = 2130838291;
  /**
   * tbl_btn_edit (788) is followed by _checked, _disabled and _normal (789 to 791), and
   * tbl_btn_italic comes after at 792, since "edit" sorts before "italic".
   */
  public static final int tbl_btn_edit = 2130838292;
  public static final int tbl_btn_edit_checked = 2130838293;
  public static final int tbl_btn_edit_disabled = 2130838294;
  public static final int tbl_btn_edit_normal = 2130838295;
  public static final int tbl_btn_italic = 2130838296;
  public static final int tbl_btn_new = 2130838297;
  public static final int tbl_btn_single = 2130838298;
  public static final int tbl_btn_single_enabled = 2130838299;
  public static final int tbl_btn_single_pressed = 2130838300;
  public static final int tbl_btn_small_center = 2130838301;
  public static final int tbl_btn_small_left = 2130838302;
  public static final int tbl_btn_small_right = 2130838303;
  public static final int tbl_btn_strike = 2130838304;
  public static final int tbl_btn_underline = 2130838305;
  public static final int tbl_checkbox = 2130838306;
  public static final int tbl_divider_vert = 2130838307;
  public static final int tbl_divider_vert_resize = 2130838308;
  public static final int tbl_dnd_item_background = 2130838309;
  public static final int tbl_file_properties_btn = 2130838310;
  public static final int tbl_folder_search = 2130838311;
  public static final int tbl_folder_to_open_background = 2130838312;
  public static final int tbl_list_action_selected = 2130838313;
  public static final int tbl_list_item_background = 2130838314;
  public static final int tbl_list_item_bg_selector = 2130838315;
  public static final int tbl_list_item_txt_selector = 2130838316;
  public static final int tbl_resize_arrows = 2130838317;
  public static final int tbl_send = 2130838318;
  public static final int tbl_send_hover = 2130838319;
  public static final int tbl_send_selector = 2130838320;
  public static final int tbl_tb_email_disabled = 2130838321;
  public static final int tbl_tb_email_enabled = 2130838322;
  public static final int tbl_tb_email_pressed = 2130838323;
  /**
   * tbl_tb_new_doc (820), _hover (821) and _selector (822) form a three-value group without state
   * suffixes. tbl_tb_new_folder repeats it at 823 to 825.
   */
  public static final int tbl_tb_new_doc = 2130838324;
  public static final int tbl_tb_new_doc_hover = 2130838325;
  public static final int tbl_tb_new_doc_selector = 2130838326;
  public static final int tbl_tb_new_folder = 2130838327;
  public static final int tbl_tb_new_folder_hover = 2130838328;
  public static final int tbl_tb_new_folder_selector = 2130838329;
  public static final int tbl_tb_search_disabled = 2130838330;
  public static final int tbl_tb_search_enabled = 2130838331;
  public static final int tbl_tb_search_pressed = 2130838332;
  public static final int tbl_tb_search_selector = 2130838333;
  public static final int tbl_tb_send_selector = 2130838334;
  public static final int tbl_tb_trash_disabled = 2130838335;
  public static final int tbl_tb_trash_enabled = 2130838336;
  public static final int tbl_tb_trash_pressed = 2130838337;
  public static final int tbl_tb_trashcan_selector = 2130838338;
  public static final int tbl_toolbar_bkg = 2130838339;
  public static final int tbl_toolbar_separator = 2130838340;
  public static final int tbl_toolbox_btn_center_enabled = 2130838341;
  public static final int tbl_toolbox_btn_center_pressed = 2130838342;
  public static final int tbl_toolbox_btn_left_enabled = 2130838343;
  public static final int tbl_toolbox_btn_left_pressed = 2130838344;
  public static final int tbl_toolbox_btn_right_enabled = 2130838345;
  public static final int tbl_toolbox_btn_right_pressed = 2130838346;
  public static final int tbl_toolbox_color_btn_highlight = 2130838347;
  public static final int tbl_toolbox_color_btn_highlight_checked = 2130838348;
  public static final int tbl_toolbox_color_btn_more = 2130838349;
  public static final int tbl_toolbox_color_btn_more_disabled = 2130838350;
  public static final int tbl_toolbox_color_btn_more_pressed = 2130838351;
  public static final int tbl_toolbox_color_btn_text = 2130838352;
  public static final int tbl_toolbox_color_btn_text_checked = 2130838353;
  /**
   * tbl_toolbox_font_btn_bold (850) is followed by _active and _disabled (851, 852). The italic,
   * strike and underline groups repeat the layout through 861.
   */
  public static final int tbl_toolbox_font_btn_bold = 2130838354;
  public static final int tbl_toolbox_font_btn_bold_active = 2130838355;
  public static final int tbl_toolbox_font_btn_bold_disabled = 2130838356;
  public static final int tbl_toolbox_font_btn_italic = 2130838357;
  public static final int tbl_toolbox_font_btn_italic_active = 2130838358;
  public static final int tbl_toolbox_font_btn_italic_disabled = 2130838359;
  public static final int tbl_toolbox_font_btn_strike = 2130838360;
  public static final int tbl_toolbox_font_btn_strike_active = 2130838361;
  public static final int tbl_toolbox_font_btn_strike_disabled = 2130838362;
  public static final int tbl_toolbox_font_btn_underline = 2130838363;
  public static final int tbl_toolbox_font_btn_underline_active = 2130838364;
  public static final int tbl_toolbox_font_btn_underline_disabled = 2130838365;
  /**
   * tbl_trashcan, _hover and _selector take 862 to 864 and sort after the tbl_toolbox_ names
   * because r follows o.
   */
  public static final int tbl_trashcan = 2130838366;
  public static final int tbl_trashcan_hover = 2130838367;
  public static final int tbl_trashcan_selector = 2130838368;
  public static final int toast_frame = 2130838369;
  /**
   * toolbar_email, at position 866, starts the toolbar_ block, most of it in four-value groups:
   * base, _disabled, _enabled, _pressed.
   */
  public static final int toolbar_email = 2130838370;
  public static final int toolbar_email_disabled = 2130838371;
  public static final int toolbar_email_enabled = 2130838372;
  public static final int toolbar_email_pressed = 2130838373;
  public static final int toolbar_font_format = 2130838374;
  public static final int toolbar_font_format_disabled = 2130838375;
  public static final int toolbar_font_format_enabled = 2130838376;
  public static final int toolbar_font_format_pressed = 2130838377;
  public static final int toolbar_font_toolbox = 2130838378;
  public static final int toolbar_font_toolbox_disabled = 2130838379;
  public static final int toolbar_font_toolbox_enabled = 2130838380;
  public static final int toolbar_font_toolbox_pressed = 2130838381;
  /**
   * toolbar_insert (878), _disabled (879) and _enabled (880) are followed by the four
   * toolbar_insert_image names (881 to 884). Only then does toolbar_insert_pressed come, at 885,
   * because "_image" sorts before "_pressed"; toolbar_insert_slide follows at 886 to 889.
   */
  public static final int toolbar_insert = 2130838382;
  public static final int toolbar_insert_disabled = 2130838383;
  public static final int toolbar_insert_enabled = 2130838384;
  public static final int toolbar_insert_image = 2130838385;
  public static final int toolbar_insert_image_disabled = 2130838386;
  public static final int toolbar_insert_image_enabled = 2130838387;
  public static final int toolbar_insert_image_pressed = 2130838388;
  public static final int toolbar_insert_pressed = 2130838389;
  public static final int toolbar_insert_slide = 2130838390;
  public static final int toolbar_insert_slide_disabled = 2130838391;
  public static final int toolbar_insert_slide_enabled = 2130838392;
  public static final int toolbar_insert_slide_pressed = 2130838393;
  public static final int toolbar_number_format = 2130838394;
  public static final int toolbar_number_format_disabled = 2130838395;
  public static final int toolbar_number_format_enabled = 2130838396;
  public static final int toolbar_number_format_pressed = 2130838397;
  public static final int toolbar_page_view = 2130838398;
  public static final int toolbar_page_view_disabled = 2130838399;
  public static final int toolbar_page_view_enabled = 2130838400;
  public static final int toolbar_page_view_pressed = 2130838401;
  public static final int toolbar_reflow_view = 2130838402;
  public static final int toolbar_reflow_view_disabled = 2130838403;
  public static final int toolbar_reflow_view_enabled = 2130838404;
  public static final int toolbar_reflow_view_pressed = 2130838405;
  public static final int toolbar_remove_slide = 2130838406;
  public static final int toolbar_remove_slide_disabled = 2130838407;
  public static final int toolbar_remove_slide_enabled = 2130838408;
  public static final int toolbar_remove_slide_pressed = 2130838409;
  public static final int toolbar_save = 2130838410;
  public static final int toolbar_save_disabled = 2130838411;
  public static final int toolbar_save_enabled = 2130838412;
  public static final int toolbar_save_pressed = 2130838413;
  /**
   * toolbar_search (910) is followed by toolbar_search_cancel (911) before the _disabled, _enabled
   * and _pressed forms (912 to 914), since "cancel" sorts first.
   */
  public static final int toolbar_search = 2130838414;
  public static final int toolbar_search_cancel = 2130838415;
  public static final int toolbar_search_disabled = 2130838416;
  public static final int toolbar_search_enabled = 2130838417;
  public static final int toolbar_search_pressed = 2130838418;
  public static final int toolbar_start_slideshow = 2130838419;
  public static final int toolbar_start_slideshow_disabled = 2130838420;
  public static final int toolbar_start_slideshow_enabled = 2130838421;
  public static final int toolbar_start_slideshow_pressed = 2130838422;
  public static final int toolbar_text_format = 2130838423;
  public static final int toolbar_text_format_disabled = 2130838424;
  public static final int toolbar_text_format_enabled = 2130838425;
  public static final int toolbar_text_format_pressed = 2130838426;
  public static final int toolbar_undo_redo = 2130838427;
  public static final int toolbar_undo_redo_disabled = 2130838428;
  public static final int toolbar_undo_redo_enabled = 2130838429;
  public static final int toolbar_undo_redo_pressed = 2130838430;
  public static final int toolbox_frame = 2130838431;
  public static final int toolbox_frame_inner = 2130838432;
  public static final int toolbox_qw_alignment_background = 2130838433;
  /**
   * translate is position 930. tray_handle_normal, which follows it by name after the two
   * backgrounds below, is 931, so the backgrounds take no numbers in this run.
   */
  public static final int translate = 2130838434;
  /**
   * translucent_background holds 2130838450 (position 946) and transparent_background holds
   * 2130838451 (947), both in the trailing block rather than between translate and
   * tray_handle_normal.
   */
  public static final int translucent_background = 2130838450;
  public static final int transparent_background = 2130838451;
  public static final int tray_handle_normal = 2130838435;
  public static final int tray_handle_pressed = 2130838436;
  public static final int tray_handle_selected = 2130838437;
  /**
   * txt, unknown, update and whirligig_gradient take 934 to 937.
   */
  public static final int txt = 2130838438;
  public static final int unknown = 2130838439;
  public static final int update = 2130838440;
  public static final int whirligig_gradient = 2130838441;
  /**
   * x_office_document (938) precedes xls (939) because the underscore sorts before the letter l.
   */
  public static final int x_office_document = 2130838442;
  public static final int xls = 2130838443;
  /**
   * zip, at 2130838444 (position 940), closes the consecutive run. The eight remaining fields
   * continue from 2130838445.
   */
  public static final int zip = 2130838444;
  /**
   * red holds 2130838445 (position 941), the first value after zip, though by name it would sit
   * between recent_documents (372) and reflow_view (373).
   */
  public static final int red = 2130838445;
  /**
   * yellow holds 2130838448 (position 944), between green at 943 and screen_background_white at
   * 945.
   */
  public static final int yellow = 2130838448;
}
