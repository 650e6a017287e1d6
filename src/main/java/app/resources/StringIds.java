/*
 * Maps string names to fixed int identifiers in the same pattern: alphabetical runs that rise by
 * one, some constants initialized inline, and twelve blank finals set in the static initializer at
 * class initialization.
 */
package app.resources;

public final class StringIds {
   public static final int abc_action_bar_home_description = 2131820563;
   public static final int abc_action_bar_up_description;

   public static final int abc_action_menu_overflow_description = 2131820565;

   public static final int abc_action_mode_done = 2131820566;

   public static final int abc_activity_chooser_view_see_all = 2131820567;

   public static final int abc_activitychooserview_choose_application = 2131820568;

   public static final int abc_capital_off = 2131820569;

   public static final int abc_capital_on = 2131820570;
   /**
    * Ten shortcut label names take 2131820571 through 2131820580 in the static block, between
    * abc_capital_on at 2131820570 and abc_search_hint at 2131820581.
    */
   public static final int abc_menu_alt_shortcut_label;
   public static final int abc_menu_ctrl_shortcut_label;
   public static final int abc_menu_delete_shortcut_label;
   public static final int abc_menu_enter_shortcut_label;
   public static final int abc_menu_function_shortcut_label;
   public static final int abc_menu_meta_shortcut_label;
   public static final int abc_menu_shift_shortcut_label;
   public static final int abc_menu_space_shortcut_label;
   public static final int abc_menu_sym_shortcut_label;
   public static final int abc_prepend_shortcut_label;

   public static final int abc_search_hint = 2131820581;

   public static final int abc_searchview_description_clear = 2131820582;

   public static final int abc_searchview_description_query = 2131820583;
   /**
    * Gets 2131820584 in the static block, between query at 2131820583 and submit at 2131820585.
    */
   public static final int abc_searchview_description_search;

   public static final int abc_searchview_description_submit = 2131820585;

   public static final int abc_searchview_description_voice = 2131820586;

   public static final int abc_shareactionprovider_share_with = 2131820587;

   public static final int abc_shareactionprovider_share_with_application = 2131820588;

   public static final int abc_toolbar_collapse_description = 2131820589;

   /**
    * Jumps from 2131820589 to 2131820649, and status_bar_notification_info_overflow then skips
    * 2131820650.
    */
   public static final int search_menu_title = 2131820649;

   public static final int status_bar_notification_info_overflow = 2131820651;

   static {
      // Runs once when the class is initialized; it must assign every blank final above exactly
      // once.
      abc_action_bar_up_description = 2131820564;
      abc_menu_alt_shortcut_label = 2131820571;
      abc_menu_ctrl_shortcut_label = 2131820572;
      abc_menu_delete_shortcut_label = 2131820573;
      abc_menu_enter_shortcut_label = 2131820574;
      abc_menu_function_shortcut_label = 2131820575;
      abc_menu_meta_shortcut_label = 2131820576;
      abc_menu_shift_shortcut_label = 2131820577;
      abc_menu_space_shortcut_label = 2131820578;
      abc_menu_sym_shortcut_label = 2131820579;
      abc_prepend_shortcut_label = 2131820580;
      abc_searchview_description_search = 2131820584;
   }
}
