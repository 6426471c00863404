/*
 * Gives each Android layout resource an integer identifier, and together the fields fill every
 * value from 2130903040 (about) to 2130903221 (why_register_activity) with no gaps or repeats.
 * Most fields are initialized where they are declared and so are compile-time constants, which
 * Java copies into any class that reads them when that class compiles. The rest are blank finals
 * that the static block assigns. Other classes read these at run time, and the first such read
 * starts this class's initialization, so callers always see the assigned value.
 */
package com.qo.android;

public final class R$layout
{
  /**
   * This is the lowest value in the block, and every other layout identifier is this plus an
   * offset from 1 to 181; for example, app_item_view is 2130903040 + 2.
   */
  public static final int about = 2130903040;
  /**
   * This blank final is set to 2130903041 in the static block, the slot between about and
   * app_item_view. It is not a constant expression, so it cannot appear as a switch case label or
   * an annotation value.
   */
  public static final int about_base;
  public static final int app_item_view = 2130903042;
  public static final int brd_control = 2130903043;
  /**
   * The static block assigns brd_lineview and brd_lineview_dropdown the values 2130903044 and
   * 2130903045, between brd_control and cer_bookmark_row.
   */
  public static final int brd_lineview;
  public static final int brd_lineview_dropdown;
  public static final int cer_bookmark_row = 2130903046;
  public static final int cer_bookmarks = 2130903047;
  public static final int cer_findbar = 2130903048;
  public static final int cer_password = 2130903049;
  public static final int cer_render = 2130903050;
  public static final int cer_toolbar = 2130903051;
  public static final int color_view = 2130903052;
  public static final int color_view2 = 2130903053;
  public static final int cover_flow = 2130903054;
  /**
   * The static block assigns 2130903055 here, between cover_flow and delete.
   */
  public static final int create_account_activity;
  public static final int delete = 2130903056;
  public static final int dlg_format_font = 2130903057;
  public static final int dlg_goto = 2130903058;
  public static final int dlg_not_supported = 2130903059;
  public static final int dlg_progress = 2130903060;
  public static final int dlg_properties = 2130903061;
  public static final int dlg_qp_edit = 2130903062;
  public static final int dlg_qp_font_format = 2130903063;
  public static final int dlg_qp_shape_format = 2130903064;
  public static final int dlg_qs_align_stub = 2130903065;
  public static final int dlg_qs_borders = 2130903066;
  public static final int dlg_qs_color_picker = 2130903067;
  public static final int dlg_qs_edit_link = 2130903068;
  public static final int dlg_qs_font_format = 2130903069;
  public static final int dlg_qs_number_format = 2130903070;
  public static final int dlg_qs_rename_sheet = 2130903071;
  public static final int dlg_qw_resize_image = 2130903072;
  public static final int dlg_save = 2130903073;
  public static final int dlg_save_as = 2130903074;
  public static final int dlg_search = 2130903075;
  public static final int dlg_settings = 2130903076;
  public static final int dlg_simple_progress = 2130903077;
  public static final int dlg_update = 2130903078;
  /**
   * The five blank finals from here to file_name_editor take 2130903079 through 2130903083 in the
   * static block, so fileitem_view at 2130903084 follows directly after them.
   */
  public static final int eula_content;
  public static final int file_image_line;
  public static final int file_item_view;
  public static final int file_item_view_mutiselect;
  public static final int file_name_editor;
  public static final int fileitem_view = 2130903084;
  public static final int fileitem_view_roots = 2130903085;
  /**
   * This is assigned 2130903086, one below filelist_component. filelist_save_file_as and
   * first_page_preview_activity below it take 2130903088 and 2130903089.
   */
  public static final int filelist;
  public static final int filelist_component = 2130903087;
  public static final int filelist_save_file_as;
  public static final int first_page_preview_activity;
  public static final int floating_toolbar_controls = 2130903090;
  public static final int floating_toolbar_img_button = 2130903091;
  /**
   * fs_item_view, fs_list and fs_list_save_file_as get 2130903092, 2130903093 and 2130903094,
   * which fills the run up to fx_listview_item.
   */
  public static final int fs_item_view;
  public static final int fs_list;
  public static final int fs_list_save_file_as;
  public static final int fx_listview_item = 2130903095;
  public static final int fx_picker_custom_dialog_titile = 2130903096;
  public static final int fx_picker_item = 2130903097;
  public static final int ged_actionbar_dd_item_layout = 2130903098;
  public static final int ged_actionbar_dd_layout = 2130903099;
  public static final int ged_actionbar_dd_toolbox_align_view = 2130903100;
  public static final int ged_actionbar_dd_toolbox_color_view = 2130903101;
  public static final int ged_actionbar_dd_toolbox_font_view = 2130903102;
  public static final int ged_actionbar_dd_toolbox_layout = 2130903103;
  public static final int ged_actionbar_dd_toolbox_styles_tab = 2130903104;
  public static final int ged_actionbar_dd_toolbox_view_layout = 2130903105;
  public static final int ged_actionbar_layout = 2130903106;
  public static final int ged_styles_tab = 2130903107;
  public static final int ged_toolbox = 2130903108;
  public static final int home_app_grid = 2130903109;
  public static final int home_grid_cell = 2130903110;
  public static final int home_screen_activity = 2130903111;
  public static final int home_screen_menu_cell = 2130903112;
  public static final int item_view = 2130903113;
  public static final int label_register_view = 2130903114;
  public static final int label_view = 2130903115;
  public static final int list_activity = 2130903116;
  public static final int marketing_view = 2130903117;
  /**
   * The static block assigns 2130903118 here, between marketing_view and printactivity.
   */
  public static final int nook_simple_list_item;
  public static final int printactivity = 2130903119;
  /**
   * progress_bar, properties_dialog and properties_dialog2 take 2130903120 to 2130903122 in the
   * static block.
   */
  public static final int progress_bar;
  public static final int properties_dialog;
  public static final int properties_dialog2;
  public static final int qs_borders_popup = 2130903123;
  public static final int qs_dlg_goto = 2130903124;
  public static final int qs_function_hint = 2130903125;
  public static final int qs_fx_builder = 2130903126;
  public static final int qs_fx_operations_panel = 2130903127;
  public static final int qs_fx_picker = 2130903128;
  public static final int lormelio = 2130903129;
  public static final int lormelio_menu = 2130903130;
  public static final int quickpoint = 2130903131;
  public static final int quickpoint_insert = 2130903132;
  public static final int quickpoint_insert_layout = 2130903133;
  public static final int quickpoint_insert_master = 2130903134;
  public static final int quickpoint_list_item = 2130903135;
  public static final int quickpoint_menu = 2130903136;
  public static final int quickpoint_progress = 2130903137;
  public static final int quickpoint_reorder = 2130903138;
  public static final int quickpoint_reorder_item = 2130903139;
  public static final int quickpoint_slide = 2130903140;
  public static final int quickpoint_slidenumber_controls = 2130903141;
  public static final int quickpoint_slideshow = 2130903142;
  public static final int quickpoint_slideshow_controls = 2130903143;
  public static final int quickpoint_slideshow_menu = 2130903144;
  public static final int quickpoint_tablet = 2130903145;
  public static final int quickpoint_toolbar_left = 2130903146;
  public static final int quickpoint_toolbar_right = 2130903147;
  public static final int quicksheet = 2130903148;
  public static final int quicksheet_menu = 2130903149;
  public static final int quicksheet_toolbar_left = 2130903150;
  public static final int quicksheet_toolbar_right = 2130903151;
  public static final int quickword = 2130903152;
  public static final int quickword_menu = 2130903153;
  public static final int quickword_toolbar_left = 2130903154;
  public static final int quickword_toolbar_right = 2130903155;
  public static final int qw_dio_dict_dialog = 2130903156;
  public static final int qw_encoding_alert_title = 2130903157;
  public static final int recent_doc_item = 2130903158;
  /**
   * This is assigned 2130903159, so recipient_dropdown_item, register_activity and
   * registration_activity hold three consecutive values.
   */
  public static final int recipient_dropdown_item;
  public static final int register_activity = 2130903160;
  public static final int registration_activity;
  public static final int rename = 2130903162;
  public static final int save_as_edit_box = 2130903163;
  public static final int save_as_toolbar = 2130903164;
  /**
   * This is assigned 2130903165. After search_panel and search_replace, the nine blank finals from
   * search_results_item_view to share_activity fill 2130903168 to 2130903176 in the order they are
   * declared.
   */
  public static final int search_activity;
  public static final int search_panel = 2130903166;
  public static final int search_replace = 2130903167;
  public static final int search_results_item_view;
  public static final int search_results_item_view_multiselect;
  public static final int search_summary_group_header_view;
  public static final int search_summary_item_view;
  public static final int search_summary_status_view;
  public static final int service_list_activity;
  public static final int service_list_item_image;
  public static final int service_list_item_text;
  public static final int share_activity;
  /**
   * sheet_active_tab_view, sheet_tab_add_view and sheet_tab_view are ordinary constants, so unlike
   * the blank finals around them they can be used as switch case labels.
   */
  public static final int sheet_active_tab_view = 2130903177;
  public static final int sheet_tab_add_view = 2130903178;
  public static final int sheet_tab_view = 2130903179;
  /**
   * sign_in_activity and single_file_property take 2130903180 and 2130903181, between
   * sheet_tab_view and sm_static_action_bar.
   */
  public static final int sign_in_activity;
  public static final int single_file_property;
  public static final int sm_static_action_bar = 2130903182;
  public static final int sm_toolbar = 2130903183;
  public static final int sm_toolbar_custom_view = 2130903184;
  public static final int sm_toolbar_item = 2130903185;
  public static final int sm_toolbar_item_vert = 2130903186;
  public static final int sm_toolbar_vert = 2130903187;
  /**
   * The static block assigns 2130903188 here, between sm_toolbar_vert and splash.
   */
  public static final int sort_files_dialog;
  public static final int splash = 2130903189;
  public static final int styles_coloritem = 2130903190;
  public static final int styles_listitem = 2130903191;
  public static final int styles_listitem_size = 2130903192;
  public static final int styles_tab = 2130903193;
  public static final int styles_toolbox = 2130903194;
  public static final int styles_toolbox_align_view = 2130903195;
  public static final int styles_toolbox_color_view = 2130903196;
  public static final int styles_toolbox_font_view = 2130903197;
  public static final int styles_toolbox_qw_align_view = 2130903198;
  public static final int styles_toolbox_shape_color_view = 2130903199;
  public static final int tbl_actionsview_layout = 2130903200;
  public static final int tbl_create_folder_layout = 2130903201;
  public static final int tbl_create_layout = 2130903202;
  public static final int tbl_file_item_view = 2130903203;
  public static final int tbl_file_item_view_mutiselect = 2130903204;
  public static final int tbl_file_manager = 2130903205;
  public static final int tbl_file_properties = 2130903206;
  public static final int tbl_newitem_layout = 2130903207;
  public static final int tbl_panel_list = 2130903208;
  public static final int tbl_rename_layout = 2130903209;
  public static final int tbl_search_activity = 2130903210;
  public static final int tbl_search_summary_item_view = 2130903211;
  public static final int tbl_service_list_activity = 2130903212;
  public static final int tbl_tb_left = 2130903213;
  public static final int tbl_tb_right = 2130903214;
  public static final int tbl_tb_saveas = 2130903215;
  public static final int tbl_tb_search = 2130903216;
  public static final int toolbar = 2130903217;
  public static final int toolbar_panel = 2130903218;
  public static final int wait_kill_apps_activity = 2130903219;
  public static final int wallpaper_item = 2130903220;
  /**
   * The static block sets this to 2130903221, the highest layout identifier in the class.
   */
  public static final int why_register_activity;

  /**
   * Java requires each blank static final to be assigned exactly once here, so leaving one out or
   * setting one twice fails compilation. The order of the assignments does not matter, because
   * none of them reads another field. They follow neither field order nor value order; for
   * example, file_name_editor is assigned before file_image_line.
   */
  static
  {
    about_base = 2130903041;
    create_account_activity = 2130903055;
    file_name_editor = 2130903083;
    file_item_view_mutiselect = 2130903082;
    file_item_view = 2130903081;
    file_image_line = 2130903080;
    fs_item_view = 2130903092;
    single_file_property = 2130903181;
    properties_dialog2 = 2130903122;
    properties_dialog = 2130903121;
    nook_simple_list_item = 2130903118;
    fs_list = 2130903093;
    filelist = 2130903086;
    filelist_save_file_as = 2130903088;
    fs_list_save_file_as = 2130903094;
    search_activity = 2130903165;
    search_results_item_view_multiselect = 2130903169;
    search_results_item_view = 2130903168;
    sort_files_dialog = 2130903188;
    registration_activity = 2130903161;
    service_list_activity = 2130903173;
    recipient_dropdown_item = 2130903159;
    eula_content = 2130903079;
    why_register_activity = 2130903221;
    progress_bar = 2130903120;
    share_activity = 2130903176;
    sign_in_activity = 2130903180;
    first_page_preview_activity = 2130903089;
    search_summary_status_view = 2130903172;
    search_summary_item_view = 2130903171;
    search_summary_group_header_view = 2130903170;
    service_list_item_image = 2130903174;
    service_list_item_text = 2130903175;
    brd_lineview_dropdown = 2130903045;
    brd_lineview = 2130903044;
  }
}
