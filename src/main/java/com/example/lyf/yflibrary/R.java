package com.example.lyf.yflibrary;

public final class R {
	public static final class anim {
		public static final int activity_slide_in=0x7f05000a;
		public static final int activity_slide_out=0x7f05000b;
	}

	public static final class color {
		public static final int bg_blue=0x7f0c000c;
		public static final int colorAccent=0x7f0c0015;
		public static final int colorPrimary=0x7f0c001a;
		public static final int colorPrimaryDark=0x7f0c001b;
		public static final int lv_divider=0x7f0c002b;
		public static final int shouye_lv_tv=0x7f0c0053;
		public static final int shouye_renmen_tv=0x7f0c0054;
	}

	public static final class drawable {
		public static final int shape_bottom_top_line=0x7f020070;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f090015;
		public static final int activity_vertical_margin=0x7f09004f;
	}

	public static final class id {
		/** 确认 
 */
		public static final int btn_dialog_delete_comfrim=0x7f0d0197;
		/** 取消 
 */
		public static final int btn_dialog_delete_quxiao=0x7f0d0196;
		public static final int btn_dialog_permission_comfrim=0x7f0d019c;
		public static final int btn_dialog_permission_quxiao=0x7f0d019b;
		public static final int tv_dialog_delete=0x7f0d0195;
		public static final int tv_dialog_permission_content=0x7f0d019a;
		public static final int tv_dialog_permission_message=0x7f0d0199;
		public static final int tv_dialog_permission_title=0x7f0d0198;
	}

	public static final class layout {
		public static final int dialog_delete=0x7f040042;
		public static final int dialog_permission=0x7f040043;
	}

	public static final class string {
		public static final int action_settings=0x7f080021;
		public static final int app_name=0x7f080022;
		public static final int hello_world=0x7f080023;
	}

	public static final class style {
		public static final int custom_dialog2=0x7f0a0160;
	}
}
