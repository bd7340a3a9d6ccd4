package com.lanviza.minsheng;

public final class R {
    public static final class attr {
        public static final int pstsDividerColor = 0x7f010002;
        public static final int pstsDividerPadding = 0x7f010005;
        public static final int pstsIndicatorColor = 0x7f010000;
        public static final int pstsIndicatorHeight = 0x7f010003;
        public static final int pstsScrollOffset = 0x7f010007;
        public static final int pstsShouldExpand = 0x7f010009;
        public static final int pstsTabBackground = 0x7f010008;
        public static final int pstsTabPaddingLeftRight = 0x7f010006;
        public static final int pstsTextAllCaps = 0x7f01000a;
        public static final int pstsUnderlineColor = 0x7f010001;
        public static final int pstsUnderlineHeight = 0x7f010004;
    }
    public static final class color {
        public static final int background_tab_pressed = 0x7f040011;
        public static final int black = 0x7f040003;
        public static final int blue = 0x7f040000;
        public static final int green = 0x7f040002;
        public static final int nav_bar = 0x7f040005;
        public static final int report_color_selector = 0x7f040012;
        public static final int report_id_text = 0x7f040010;
        public static final int report_line = 0x7f04000f;
        public static final int report_star = 0x7f04000e;
        public static final int report_text = 0x7f04000d;
        public static final int search_bg = 0x7f040007;
        public static final int search_text = 0x7f040006;
        public static final int supervision_work_detail_text = 0x7f04000c;
        public static final int supervision_work_item_bg = 0x7f04000b;
        public static final int supervision_work_item_date = 0x7f040009;
        public static final int supervision_work_item_line = 0x7f04000a;
        public static final int supervision_work_item_title = 0x7f040008;
        public static final int transparent = 0x7f040004;
        public static final int white = 0x7f040001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }
    public static final class drawable {
        public static final int arrow_right = 0x7f020000;
        public static final int back = 0x7f020001;
        public static final int back_press = 0x7f020002;
        public static final int back_selector = 0x7f020003;
        public static final int background_tab = 0x7f020004;
        public static final int bg = 0x7f020005;
        public static final int empty = 0x7f020006;
        public static final int ic_launcher = 0x7f020007;
        public static final int public_policy = 0x7f020008;
        public static final int public_policy_press = 0x7f020009;
        public static final int public_policy_selector = 0x7f02000a;
        public static final int report_bg = 0x7f02000b;
        public static final int report_complaints = 0x7f02000c;
        public static final int report_complaints_press = 0x7f02000d;
        public static final int report_complaints_selector = 0x7f02000e;
        public static final int report_reset = 0x7f02000f;
        public static final int report_reset_press = 0x7f020010;
        public static final int report_reset_selector = 0x7f020011;
        public static final int report_submit = 0x7f020012;
        public static final int report_submit_press = 0x7f020013;
        public static final int report_submit_selector = 0x7f020014;
        public static final int results_query = 0x7f020015;
        public static final int results_query_press = 0x7f020016;
        public static final int results_query_selector = 0x7f020017;
        public static final int results_village = 0x7f020018;
        public static final int results_village_press = 0x7f020019;
        public static final int results_village_selector = 0x7f02001a;
        public static final int search_bg = 0x7f02001b;
        public static final int search_box_bg = 0x7f02001c;
        public static final int search_btn = 0x7f02001d;
        public static final int supervision_work = 0x7f02001e;
        public static final int supervision_work_item_selector = 0x7f02001f;
        public static final int supervision_work_press = 0x7f020020;
        public static final int supervision_work_selector = 0x7f020021;
        public static final int xlistview_arrow = 0x7f020022;
    }
    public static final class id {
        public static final int back = 0x7f060006;
        public static final int empty = 0x7f060038;
        public static final int head = 0x7f060008;
        public static final int main_head = 0x7f060000;
        public static final int main_public_policy = 0x7f060002;
        public static final int main_report_complaints = 0x7f060003;
        public static final int main_results_query = 0x7f060004;
        public static final int main_search = 0x7f060005;
        public static final int main_supervision_work = 0x7f060001;
        public static final int progress = 0x7f06003d;
        public static final int public_pagertab = 0x7f060017;
        public static final int public_policy_item_date = 0x7f06003f;
        public static final int public_policy_item_title = 0x7f06003e;
        public static final int public_policy_listview = 0x7f06003b;
        public static final int public_viewpager = 0x7f060018;
        public static final int report_content = 0x7f060024;
        public static final int report_content_text = 0x7f060023;
        public static final int report_info = 0x7f060020;
        public static final int report_item_accept = 0x7f060041;
        public static final int report_item_date = 0x7f060042;
        public static final int report_item_title = 0x7f060040;
        public static final int report_listview = 0x7f060031;
        public static final int report_maintitle = 0x7f06002c;
        public static final int report_maintitle_text = 0x7f06002b;
        public static final int report_menu = 0x7f06000c;
        public static final int report_mobile = 0x7f06001d;
        public static final int report_mobile_text = 0x7f06001c;
        public static final int report_name = 0x7f06001b;
        public static final int report_name_text = 0x7f06001a;
        public static final int report_phone = 0x7f06001f;
        public static final int report_phone_text = 0x7f06001e;
        public static final int report_reply_content = 0x7f06002e;
        public static final int report_reply_content_text = 0x7f06002d;
        public static final int report_reset = 0x7f060029;
        public static final int report_submit = 0x7f06002a;
        public static final int report_title = 0x7f060022;
        public static final int report_title_text = 0x7f060021;
        public static final int report_user_info = 0x7f060019;
        public static final int report_verification_code = 0x7f060026;
        public static final int report_verification_code_change = 0x7f060028;
        public static final int report_verification_code_text = 0x7f060025;
        public static final int report_verification_code_value = 0x7f060027;
        public static final int results_gridview = 0x7f06003c;
        public static final int results_item_date = 0x7f060046;
        public static final int results_item_title = 0x7f060044;
        public static final int results_item_type = 0x7f060045;
        public static final int results_listview = 0x7f060032;
        public static final int results_pagertab = 0x7f060033;
        public static final int results_viewpager = 0x7f060034;
        public static final int results_village = 0x7f060043;
        public static final int search = 0x7f060030;
        public static final int search_cancel = 0x7f060035;
        public static final int search_item_title = 0x7f060047;
        public static final int search_result = 0x7f060036;
        public static final int search_result_count = 0x7f060037;
        public static final int search_rl = 0x7f06002f;
        public static final int supervision_content_webview = 0x7f060016;
        public static final int supervision_from = 0x7f060014;
        public static final int supervision_from_text = 0x7f060013;
        public static final int supervision_index_num = 0x7f06000e;
        public static final int supervision_index_num_text = 0x7f06000d;
        public static final int supervision_line = 0x7f060015;
        public static final int supervision_pagertab = 0x7f060039;
        public static final int supervision_public_time = 0x7f060012;
        public static final int supervision_public_time_text = 0x7f060011;
        public static final int supervision_release_mechanism = 0x7f060010;
        public static final int supervision_release_mechanism_text = 0x7f06000f;
        public static final int supervision_viewpager = 0x7f06003a;
        public static final int supervision_work_item_date = 0x7f06000b;
        public static final int supervision_work_item_title = 0x7f06000a;
        public static final int supervision_work_listview = 0x7f060009;
        public static final int title = 0x7f060007;
        public static final int xlistview_footer_content = 0x7f060048;
        public static final int xlistview_footer_hint_textview = 0x7f06004a;
        public static final int xlistview_footer_progressbar = 0x7f060049;
        public static final int xlistview_header_arrow = 0x7f06004f;
        public static final int xlistview_header_content = 0x7f06004b;
        public static final int xlistview_header_hint_textview = 0x7f06004d;
        public static final int xlistview_header_progressbar = 0x7f060050;
        public static final int xlistview_header_text = 0x7f06004c;
        public static final int xlistview_header_time = 0x7f06004e;
    }
    public static final class layout {
        public static final int activity_detail = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_public_policy = 0x7f030002;
        public static final int activity_report_complaints = 0x7f030003;
        public static final int activity_report_complaints_detail = 0x7f030004;
        public static final int activity_report_list = 0x7f030005;
        public static final int activity_results_list = 0x7f030006;
        public static final int activity_results_query = 0x7f030007;
        public static final int activity_search = 0x7f030008;
        public static final int activity_supervision_work = 0x7f030009;
        public static final int fragment_public_policy = 0x7f03000a;
        public static final int fragment_results_query = 0x7f03000b;
        public static final int fragment_supervision_work = 0x7f03000c;
        public static final int navigation_bar = 0x7f03000d;
        public static final int progress = 0x7f03000e;
        public static final int public_policy_listview_item = 0x7f03000f;
        public static final int report_listview_item = 0x7f030010;
        public static final int results_detail = 0x7f030011;
        public static final int results_gridview_item = 0x7f030012;
        public static final int results_listview_item = 0x7f030013;
        public static final int search_listview_item = 0x7f030014;
        public static final int supervision_work_listview_item = 0x7f030015;
        public static final int xlistview_footer = 0x7f030016;
        public static final int xlistview_header = 0x7f030017;
    }
    public static final class menu {
        public static final int main = 0x7f090000;
    }
    public static final class string {
        public static final int action_settings = 0x7f070002;
        public static final int app_name = 0x7f070000;
        public static final int detail_frome = 0x7f07000c;
        public static final int hello_world = 0x7f070001;
        public static final int loding = 0x7f070004;
        public static final int occurs_error_network = 0x7f070003;
        public static final int submit = 0x7f070005;
        public static final int xlistview_footer_hint_normal = 0x7f07000a;
        public static final int xlistview_footer_hint_ready = 0x7f07000b;
        public static final int xlistview_header_hint_loading = 0x7f070008;
        public static final int xlistview_header_hint_normal = 0x7f070006;
        public static final int xlistview_header_hint_ready = 0x7f070007;
        public static final int xlistview_header_last_time = 0x7f070009;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    }
}
