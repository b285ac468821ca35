/*
 * Holds a fixed table of named int view ids, with no methods and no instance state. Every value
 * shares the upper half 0x7f09, and no two constants share a value. Each is static final with a
 * constant initializer, so Java copies the value into any class that uses it. A changed value
 * reaches a caller only when that caller is recompiled, and the constants can be used as switch
 * case labels or passed to findViewById.
 */
package app.resources.ids;

/** Utility class that exposes View IDs */
public final class ViewIds {

	/**
	 * The entries from action_bar through add take the consecutive values 0x7f090036 to
	 * 0x7f090049, one apart, in the order listed.
	 */
	public static final int action_bar=0x7f090036;

	public static final int action_bar_activity_content=0x7f090037;

	public static final int action_bar_container=0x7f090038;

	public static final int action_bar_root=0x7f090039;

	public static final int action_bar_spinner=0x7f09003a;

	public static final int action_bar_subtitle=0x7f09003b;

	public static final int action_bar_title=0x7f09003c;

	public static final int action_container=0x7f09003d;

	public static final int action_context_bar=0x7f09003e;

	public static final int action_divider=0x7f09003f;

	public static final int action_image=0x7f090040;

	public static final int action_menu_divider=0x7f090041;

	public static final int action_menu_presenter=0x7f090042;

	public static final int action_mode_bar=0x7f090043;

	public static final int action_mode_bar_stub=0x7f090044;

	public static final int action_mode_close_button=0x7f090045;

	public static final int action_text=0x7f090046;

	public static final int actions=0x7f090047;

	public static final int activity_chooser_view_content=0x7f090048;

	public static final int add=0x7f090049;

	/**
	 * After add, the values jump from 0x7f090049 to 0x7f09004e, so the values in between have no
	 * name here.
	 */
	public static final int alertTitle=0x7f09004e;

	/**
	 * The table is not sorted by value. This entry, 0x7f090003, is the smallest value in the table
	 * but sits between names with much larger values.
	 */
	public static final int ApercuMonoPro=0x7f090003;

	public static final int async=0x7f09005d;

	public static final int auto=0x7f09005e;

	public static final int backgroundContainer=0x7f090060;

	public static final int blocking=0x7f090064;

	public static final int bottom=0x7f090066;

	public static final int buttonPanel=0x7f09006a;

	public static final int center=0x7f090071;

	public static final int checkbox=0x7f090078;

	public static final int chronometer=0x7f090084;

	public static final int container=0x7f09008f;

	public static final int content=0x7f090090;

	public static final int contentPanel=0x7f090091;

	public static final int coordinator=0x7f090093;

	public static final int custom=0x7f09009a;

	public static final int customPanel=0x7f09009b;

	public static final int decor_content_parent=0x7f0900a4;

	public static final int default_activity_button=0x7f0900a5;

	public static final int design_bottom_sheet=0x7f0900aa;

	public static final int design_menu_item_action_area=0x7f0900ab;

	public static final int design_menu_item_action_area_stub=0x7f0900ac;

	public static final int design_menu_item_text=0x7f0900ad;

	public static final int design_navigation_view=0x7f0900ae;

	public static final int edit_query=0x7f0900bd;

	public static final int end=0x7f0900be;

	public static final int expand_activities_button=0x7f0900c9;

	public static final int expanded_menu=0x7f0900cc;

	public static final int fill=0x7f0900d0;

	public static final int filled=0x7f0900d3;

	public static final int filterRadioGroup=0x7f0900d5;

	public static final int filterRadioGroupBorder=0x7f0900d6;

	public static final int fixed=0x7f0900d9;

	public static final int forever=0x7f0900de;

	public static final int ghost_view=0x7f0900e0;

	/**
	 * The two GT_Walsheim entries and the two HelveticaNeue entries form one consecutive run,
	 * 0x7f090007 to 0x7f09000a, split across two places in the list.
	 */
	public static final int GT_Walsheim_Bold=0x7f090007;

	public static final int GT_Walsheim_Regular=0x7f090008;

	public static final int group_divider=0x7f0900e2;

	public static final int HelveticaNeue_Regular=0x7f090009;

	public static final int HelveticaNeue_Thin=0x7f09000a;

	public static final int home=0x7f0900ee;

	public static final int icon=0x7f0900f2;

	public static final int icon_group=0x7f0900f4;

	public static final int image=0x7f0900f7;

	public static final int info=0x7f0900fb;

	public static final int italic=0x7f090101;

	public static final int item_touch_helper_previous_elevation=0x7f090102;

	public static final int keyboard=0x7f090104;

	public static final int labeled=0x7f090106;

	public static final int largeLabel=0x7f090107;

	public static final int left=0x7f090108;

	/**
	 * line1 and line3 have adjacent values; there is no line2 constant.
	 */
	public static final int line1=0x7f090112;

	public static final int line3=0x7f090113;

	public static final int listMode=0x7f090115;

	public static final int list_item=0x7f090116;

	public static final int masked=0x7f090130;

	public static final int message=0x7f090134;

	public static final int mini=0x7f09013c;

	public static final int mtrl_child_content_container=0x7f09013d;

	public static final int mtrl_internal_children_alpha_tag=0x7f09013e;

	public static final int multiply=0x7f09013f;

	public static final int navigation_header_container=0x7f090142;

	public static final int none=0x7f09014c;

	public static final int normal=0x7f09014d;

	public static final int notification_background=0x7f09014e;

	public static final int notification_main_column=0x7f09014f;

	public static final int notification_main_column_container=0x7f090150;

	public static final int outline=0x7f090156;

	public static final int parallax=0x7f090157;

	public static final int parentPanel=0x7f090158;

	public static final int parent_matrix=0x7f090159;

	public static final int pin=0x7f09015e;

	/**
	 * The progress entries are listed in a different order from their values: 0x7f09017b,
	 * 0x7f090181, 0x7f09017d, 0x7f090182, 0x7f09017f, 0x7f090180. Finding a name by value means
	 * scanning the table.
	 */
	public static final int progressBar=0x7f09017b;

	public static final int progress_circular=0x7f090181;

	public static final int progressIndicatorContainer=0x7f09017d;

	public static final int progress_horizontal=0x7f090182;

	public static final int progressRotator=0x7f09017f;

	public static final int progressText=0x7f090180;

	public static final int radio=0x7f09018b;

	public static final int right=0x7f09019f;

	public static final int right_icon=0x7f0901a3;

	public static final int right_side=0x7f0901a4;

	public static final int save_image_matrix=0x7f0901a6;

	public static final int save_non_transition_alpha=0x7f0901a7;

	public static final int save_scale_type=0x7f0901a8;

	public static final int screen=0x7f0901a9;

	/**
	 * scrollable, 0x7f0901af, is listed before the three scroll entries, whose values are lower,
	 * 0x7f0901ab to 0x7f0901ad.
	 */
	public static final int scrollable=0x7f0901af;

	public static final int scrollIndicatorDown=0x7f0901ab;

	public static final int scrollIndicatorUp=0x7f0901ac;

	public static final int scrollView=0x7f0901ad;

	/**
	 * The search entries run consecutively from 0x7f0901b4 to 0x7f0901bd, and
	 * select_dialog_listview and selected continue the run to 0x7f0901bf.
	 */
	public static final int search_badge=0x7f0901b4;

	public static final int search_bar=0x7f0901b5;

	public static final int search_button=0x7f0901b6;

	public static final int search_close_btn=0x7f0901b7;

	public static final int search_edit_frame=0x7f0901b8;

	public static final int search_go_btn=0x7f0901b9;

	public static final int search_mag_icon=0x7f0901ba;

	public static final int search_plate=0x7f0901bb;

	public static final int search_src_text=0x7f0901bc;

	public static final int search_voice_btn=0x7f0901bd;

	public static final int select_dialog_listview=0x7f0901be;

	public static final int selected=0x7f0901bf;

	public static final int shortcut=0x7f0901c2;

	public static final int smallLabel=0x7f0901c6;

	public static final int snackbar_action=0x7f0901c7;

	public static final int snackbar_text=0x7f0901c8;

	public static final int spacer=0x7f0901cb;

	public static final int split_action_bar=0x7f0901cd;

	public static final int src_atop=0x7f0901ce;

	public static final int src_in=0x7f0901cf;

	public static final int src_over=0x7f0901d0;

	public static final int start=0x7f0901d2;

	public static final int stretch=0x7f0901db;

	public static final int submenuarrow=0x7f0901dc;

	public static final int submit_area=0x7f0901df;

	/**
	 * Here the digit keys follow one pattern: t9_key_d equals 0x7f0901e4 plus d. For example,
	 * t9_key_7 is 0x7f0901e4 + 7 = 0x7f0901eb. backspace and clear continue at 0x7f0901ee and
	 * 0x7f0901ef.
	 */
	public static final int t9_key_0=0x7f0901e4;

	public static final int t9_key_1=0x7f0901e5;

	public static final int t9_key_2=0x7f0901e6;

	public static final int t9_key_3=0x7f0901e7;

	public static final int t9_key_4=0x7f0901e8;

	public static final int t9_key_5=0x7f0901e9;

	public static final int t9_key_6=0x7f0901ea;

	public static final int t9_key_7=0x7f0901eb;

	public static final int t9_key_8=0x7f0901ec;

	public static final int t9_key_9=0x7f0901ed;

	public static final int t9_key_backspace=0x7f0901ee;

	public static final int t9_key_clear=0x7f0901ef;

	public static final int tabMode=0x7f0901f2;

	/**
	 * The three tag entries are consecutive, 0x7f0901f8 to 0x7f0901fa.
	 */
	public static final int tag_transition_group=0x7f0901f8;

	public static final int tag_unhandled_key_event_manager=0x7f0901f9;

	public static final int tag_unhandled_key_listeners=0x7f0901fa;

	public static final int text=0x7f0901ff;

	public static final int text2=0x7f090200;

	/**
	 * The textinput entries, 0x7f090208 to 0x7f09020a, are listed before textSpacer and
	 * text_input_password_toggle, whose values are lower. 0x7f090206 has no name here.
	 */
	public static final int textinput_counter=0x7f090208;

	public static final int textinput_error=0x7f090209;

	public static final int textinput_helper_text=0x7f09020a;

	public static final int textSpacerNoButtons=0x7f090204;

	public static final int textSpacerNoTitle=0x7f090205;

	public static final int text_input_password_toggle=0x7f090207;

	/**
	 * time, 0x7f09020b, directly follows textinput_helper_text in value.
	 */
	public static final int time=0x7f09020b;

	public static final int title=0x7f090216;

	public static final int titleDividerNoCustom=0x7f090218;

	public static final int title_template=0x7f090219;

	public static final int top=0x7f09021e;

	public static final int topPanel=0x7f09021f;

	public static final int touch_outside=0x7f090222;

	/**
	 * The transition entries are consecutive, 0x7f090224 to 0x7f090228.
	 */
	public static final int transition_current_scene=0x7f090224;

	public static final int transition_layout_save=0x7f090225;

	public static final int transition_position=0x7f090226;

	public static final int transition_scene_layoutid_cache=0x7f090227;

	public static final int transition_transform=0x7f090228;

	public static final int uniform=0x7f09022b;

	public static final int unlabeled=0x7f09022c;

	public static final int up=0x7f09022d;

	public static final int view_offset_helper=0x7f090231;

	public static final int visible=0x7f090236;

	/**
	 * 0x7f090240 is the largest value in the table.
	 */
	public static final int wrap_content=0x7f090240;
}
