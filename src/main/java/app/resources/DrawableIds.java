/*
 * Holds a flat table of named int identifiers for drawable resources, which other code reads by
 * constant name; there is no state, logic or call order, only values fixed at compile time. The
 * values rise strictly in the same order as the alphabetically sorted names, so no two constants
 * share a value. The runs have gaps, though, so an ID can't be worked out from a neighbour by
 * adding one.
 */
package app.resources;

/**
 * Every field is static final and set to an int literal, so each one is a compile-time constant
 * that javac copies into the classes that use it. After a value changes here, every class that
 * reads it must be recompiled, or it keeps the old number.
 */
public final class DrawableIds {
    /**
     * The table starts at 2131165190. From here the values climb by exactly one per name, through
     * 2131165222 on the abc_ic_search_api_material line.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * The two switch frames follow the radio frames without a gap: 2131165202 is followed by
     * 2131165203 and then 2131165204.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    /**
     * The value jumps from 2131165222 on the previous line to 2131165229 here, a gap of seven.
     * Code must look IDs up by name rather than by an offset from another constant.
     */
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    /**
     * Sequential again from 2131165249 to 2131165266 on the left text-select handle, so this
     * stretch of scrubber, seekbar, spinner, switch and tab names has no holes.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_star_black_48dp = 2131165259;
    public static final int abc_star_half_black_48dp = 2131165260;
    public static final int abc_switch_thumb_material = 2131165261;
    public static final int abc_switch_track_mtrl_alpha = 2131165262;
    public static final int abc_tab_indicator_material = 2131165263;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165264;
    public static final int abc_text_cursor_material = 2131165265;
    public static final int abc_text_select_handle_left_mtrl = 2131165266;
    /**
     * Among the three text-select handle constants the step is three rather than one: 2131165266,
     * 2131165269, 2131165272. The step from the right handle to the next textfield name is also
     * three, 2131165272 to 2131165275.
     */
    public static final int abc_text_select_handle_middle_mtrl = 2131165269;
    public static final int abc_text_select_handle_right_mtrl = 2131165272;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165275;
    public static final int abc_textfield_default_mtrl_alpha = 2131165276;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165277;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165278;
    public static final int abc_textfield_search_material = 2131165279;
    public static final int abc_vector_test = 2131165280;
    /**
     * The btn_ names begin after a gap of sixteen: abc_vector_test ends the abc_ run at
     * 2131165280, and this constant is 2131165296.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165296;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165297;
    public static final int btn_checkbox_unchecked_mtrl = 2131165298;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165299;
    /**
     * A gap of ten separates the checkbox group, which ends at 2131165299, from the radio group,
     * which starts at 2131165309 and runs four consecutive values to 2131165312.
     */
    public static final int btn_radio_off_mtrl = 2131165309;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165310;
    public static final int btn_radio_on_mtrl = 2131165311;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165312;
    /**
     * The notification_ run starts 146 above the last radio value, 2131165312 + 146 = 2131165458.
     * It then stays consecutive for twelve names, through notify_panel_notification_icon_bg at
     * 2131165469.
     */
    public static final int notification_action_background = 2131165458;
    public static final int notification_bg = 2131165459;
    public static final int notification_bg_low = 2131165460;
    public static final int notification_bg_low_normal = 2131165461;
    public static final int notification_bg_low_pressed = 2131165462;
    public static final int notification_bg_normal = 2131165463;
    public static final int notification_bg_normal_pressed = 2131165464;
    public static final int notification_icon_background = 2131165465;
    public static final int notification_template_icon_bg = 2131165466;
    public static final int notification_template_icon_low_bg = 2131165467;
    public static final int notification_tile_bg = 2131165468;
    public static final int notify_panel_notification_icon_bg = 2131165469;
    /**
     * The two tooltip frames close the table at 2131165499 and 2131165500, the largest values
     * here. Because the whole sequence strictly increases, any set of these constants is distinct,
     * so they can serve together as case labels in a switch on an int.
     */
    public static final int tooltip_frame_dark = 2131165499;
    public static final int tooltip_frame_light = 2131165500;
}
