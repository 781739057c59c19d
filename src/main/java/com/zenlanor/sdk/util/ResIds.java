/*
 * Gives the SDK's code its own names for resource ids of the plug-in package's generated R. The
 * names are grouped into nested classes for view ids, layouts, styles, animations and drawables.
 * Each field is a public static int filled in when its nested class is first loaded, and the SDK's
 * code reads these fields rather than R. The SDK's name and the resource name often differ, so a
 * layout change means checking the mapping here.
 */
package com.zenlanor.sdk.util;

import com.talritia.chlplugins.sogou.R;

/** The SDK's resource ids by the names its code uses, each the cy_ resource of the plug-in's R. */
public class ResIds {

	/**
	 * These fields are not final, so they are not compile-time constants. They can't serve as case
	 * labels of a switch, and code that compares view ids must use if/else.
	 */
	public static class IdRes {
		public static int backImage = R.id.cy_layer_back_image;
		public static int titleText = R.id.cy_layer_title_text;
		public static int rightImage = R.id.cy_layer_right_image;
		/**
		 * The debug entries point at generic ids, cy_tv_info and cy_btn_1 to cy_btn_3, so which
		 * button does what is known only from the names given here.
		 */
		public static int debug_info_text = R.id.cy_tv_info;
		public static int debug_info_button = R.id.cy_btn_1;
		public static int debug_pay_record_button = R.id.cy_btn_2;
		public static int debug_clear_cache_button = R.id.cy_btn_3;
		public static int login_panel = R.id.cy_layout_login;
		public static int auto_login_panel = R.id.cy_layout_login_auto;
		public static int progress_panel = R.id.cy_layout_login_loading;
		/**
		 * Several names differ from their resources: quick_login_panel is the reset-account
		 * layout, while quick_login_button and switch_account_hint are the account-manager views.
		 */
		public static int quick_login_panel = R.id.cy_layout_login_reset_account;
		public static int username_input = R.id.cy_et_username;
		public static int password_input = R.id.cy_et_password;
		public static int username_error = R.id.cy_tv_username_wrong_tips;
		public static int password_error = R.id.cy_tv_password_wrong_tips;
		public static int register_button = R.id.cy_btn_register;
		public static int login_button = R.id.cy_btn_login;
		public static int forget_password_link = R.id.cy_tv_find_password;
		public static int loading_icon = R.id.cy_iv_loading;
		public static int account_name_text = R.id.cy_tv_logining;
		public static int quick_login_button = R.id.cy_layout_account_manager;
		public static int switch_account_hint = R.id.cy_tv_account_manager;
		public static int header_icon = R.id.cy_iv_login_loading;
		public static int loading_text = R.id.cy_tv_login_loading_msg;
		public static int close_button = R.id.cy_iv_back;
		/**
		 * The modify_ names all map to the cy_*_reset_* inputs, their error tips and the reset
		 * button.
		 */
		public static int modify_username_input = R.id.cy_et_reset_username;
		public static int modify_username_error = R.id.cy_tv_reset_username_wrong_tips;
		public static int modify_password_input = R.id.cy_et_reset_password;
		public static int modify_password_error = R.id.cy_tv_reset_password_wrong_tips;
		public static int modify_confirm_button = R.id.cy_btn_reset_account;
		public static int back_link = R.id.cy_tv_change_account;
		public static int take_photo_button = R.id.cy_tv_take_photo;
		public static int album_button = R.id.cy_tv_album;
		public static int cancel_modify_button = R.id.cy_tv_cancel;
		public static int message_text = R.id.cy_tv_dialog_message;
		public static int helpMenuList = R.id.cy_lv_helpmenu;
		public static int helpMenuItemName = R.id.cy_tv_menuname;
		public static int helpMenuItemIcon = R.id.cy_iv_helpmenu_icon;
		public static int loadingImage = R.id.cy_loading_view_img;
		public static int loadingText = R.id.cy_loading_view_tv;
		/**
		 * SdkDialog's constructor finds these four views after setting dialog_frame. That layout
		 * must contain them, or the lookups return null and the constructor fails on the buttons.
		 */
		public static int dialog_title = R.id.cy_common_dialog_title_text;
		public static int dialog_content = R.id.cy_common_dialog_content;
		public static int dialog_confirm = R.id.cy_common_dialog_btn_ok;
		public static int dialog_cancel = R.id.cy_common_dialog_btn_cancel;
		public static int forget_username = R.id.cy_get_password_accout;
		public static int recharge_order = R.id.cy_recharge_content;
		public static int recharge_pay_button = R.id.cy_btn_summit;
		public static int recharge_answer = R.id.cy_tips_content;
		public static int coin_amount_input = R.id.cy_et_custom_num;
		public static int register_submit_button = R.id.cy_summit_register_button;
		public static int forget_phone = R.id.cy_get_password_phone;
		public static int bind_phone_input = R.id.cy_et_bindnum;
		public static int bound_phone_text = R.id.cy_tv_phone;
		public static int confirm_button = R.id.cy_btn_ok;
	}

	/**
	 * Layout ids; dialog_bottom_menu maps to the user-photo layout, not to a generic menu layout.
	 */
	public static class LayoutRes {
		public static int dialog_debug = R.layout.cy_dialog_debug;
		public static int dialog_login = R.layout.cy_dialog_login;
		public static int dialog_bottom_menu = R.layout.cy_dialog_modify_user_photo;
		public static int dialog_message = R.layout.cy_common_dialog_text;
		public static int dialog_frame = R.layout.cy_common_dialog;
		public static int helpMenuPopup = R.layout.cy_helpmenu_popupwindow;
		public static int helpMenuItem = R.layout.cy_helpmenu_item;
		public static int loadingView = R.layout.cy_loading_view;
		public static int activity_register = R.layout.cy_activity_register_by_account;
		public static int activity_forget_password = R.layout.cy_activity_get_password_validate;
		public static int activity_bind_phone = R.layout.cy_activity_bind_phone;
		public static int activity_unbind_phone = R.layout.cy_activity_unbind_phone;
		public static int activity_recharge = R.layout.cy_activity_recharge_port;
	}

	public static class StyleRes {
		public static int sdkTheme = R.style.cy_sdk_theme;
		/**
		 * The style SdkDialog passes to its base class for every SdkDialog.
		 */
		public static int login_dialog = R.style.cy_login_dialog;
		public static int bottom_menu_dialog = R.style.cy_Theme_CustomDialog;
	}

	public static class AnimRes {
		public static int loading_rotate = R.anim.cy_login_loading;
		public static int loading = R.anim.cy_loading_small;
	}

	/**
	 * Drawable ids, plain ints like the rest, so they fit in an ArrayList<Integer> of icons.
	 */
	public static class DrawableRes {
		public static int phoneIcon = R.drawable.cy_helpmenu_phoneicon;
		public static int qqIcon = R.drawable.cy_helpmenu_qqicon;
		public static int bindPhoneIcon = R.drawable.cy_img_bind_phone;
		public static int unbindPhoneIcon = R.drawable.cy_img_unbind_phone;
		public static int rechargeIcon = R.drawable.cy_helpmenu_recharge_coin;
	}
}
