package cn.com.welvinor.app.irdata;

/**
 * The view ids and the styleable that the code reads under these holder names. Each name has the same value as
 * R.id (or R.styleable), so a layout declares every id once.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /** View ids, as R.id. */
    public static final class ViewIds {
        public static final int LL_track_map = R.id.LL_track_map;
        public static final int Toggle_Button = R.id.Toggle_Button;
        public static final int activity_address = R.id.activity_address;
        public static final int activity_enroll = R.id.activity_enroll;
        public static final int activity_state = R.id.activity_state;
        public static final int activity_theme = R.id.activity_theme;
        public static final int activity_time = R.id.activity_time;
        public static final int arrows = R.id.arrows;
        public static final int banner_Report = R.id.banner_Report;
        public static final int banner_activity = R.id.banner_activity;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_verification = R.id.btn_verification;
        public static final int business_images = R.id.business_images;
        public static final int business_type = R.id.business_type;
        public static final int cl_headline = R.id.cl_headline;
        public static final int close_hint = R.id.close_hint;
        public static final int comment_content = R.id.comment_content;
        public static final int comment_head = R.id.comment_head;
        public static final int comment_name = R.id.comment_name;
        public static final int comment_time = R.id.comment_time;
        public static final int company_list = R.id.company_list;
        public static final int et_Mobile = R.id.et_Mobile;
        public static final int et_verification = R.id.et_verification;
        public static final int expandtab_view = R.id.expandtab_view;
        public static final int icon_title = R.id.icon_title;
        public static final int indexTab_layout = R.id.indexTab_layout;
        public static final int index_listView = R.id.index_listView;
        public static final int index_page = R.id.index_page;
        public static final int index_view_Pager = R.id.index_view_Pager;
        public static final int industry_line = R.id.industry_line;
        public static final int industry_report_listView = R.id.industry_report_listView;
        public static final int inner_report_listView = R.id.inner_report_listView;
        public static final int internal_list = R.id.internal_list;
        public static final int internal_report_list = R.id.internal_report_list;
        public static final int iv_guide = R.id.iv_guide;
        public static final int layout_title = R.id.layout_title;
        public static final int ll_activity_more = R.id.ll_activity_more;
        public static final int ll_company = R.id.ll_company;
        public static final int ll_industryReport_more = R.id.ll_industryReport_more;
        public static final int ll_industry_report = R.id.ll_industry_report;
        public static final int ll_innerReport_more = R.id.ll_innerReport_more;
        public static final int ll_internal_report = R.id.ll_internal_report;
        public static final int loadind_layout = R.id.loadind_layout;
        public static final int login_WeChat = R.id.login_WeChat;
        public static final int main_discover = R.id.main_discover;
        public static final int main_index = R.id.main_index;
        public static final int main_member = R.id.main_member;
        public static final int main_my = R.id.main_my;
        public static final int main_report = R.id.main_report;
        public static final int member_report_list = R.id.member_report_list;
        public static final int molivideo_loadind_layout = R.id.molivideo_loadind_layout;
        public static final int net_listView = R.id.net_listView;
        public static final int open = R.id.open;
        public static final int particulars_content = R.id.particulars_content;
        public static final int particulars_head = R.id.particulars_head;
        public static final int particulars_name = R.id.particulars_name;
        public static final int particulars_time = R.id.particulars_time;
        public static final int pc_loadind_layout = R.id.pc_loadind_layout;
        public static final int radio_group = R.id.radio_group;
        public static final int recent_images = R.id.recent_images;
        public static final int recent_title = R.id.recent_title;
        public static final int report_Status = R.id.report_Status;
        public static final int report_Tab_layout = R.id.report_Tab_layout;
        public static final int report_date = R.id.report_date;
        public static final int report_expand_view = R.id.report_expand_view;
        public static final int report_expandtab_view = R.id.report_expandtab_view;
        public static final int report_listView = R.id.report_listView;
        public static final int report_search = R.id.report_search;
        public static final int report_type = R.id.report_type;
        public static final int repost_view_Pager = R.id.repost_view_Pager;
        public static final int rl_index_hint = R.id.rl_index_hint;
        public static final int slider_image = R.id.slider_image;
        public static final int slider_title = R.id.slider_title;
        public static final int tips = R.id.tips;
        public static final int top_address = R.id.top_address;
        public static final int top_times = R.id.top_times;
        public static final int top_title = R.id.top_title;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_industry_search = R.id.tv_industry_search;
        public static final int tv_inner_search = R.id.tv_inner_search;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_totalNum = R.id.tv_totalNum;
        public static final int tv_type = R.id.tv_type;
        public static final int viewpager_guide = R.id.viewpager_guide;
    }

    /** View ids, as R.id. */
    public static final class Id {
        public static final int call_me = R.id.call_me;
        public static final int circle_of_friends = R.id.circle_of_friends;
        public static final int exit = R.id.exit;
        public static final int feedback = R.id.feedback;
        public static final int friend = R.id.friend;
        public static final int homepage_viewPage = R.id.homepage_viewPage;
        public static final int icon_title = R.id.icon_title;
        public static final int iv_head = R.id.iv_head;
        public static final int iv_icon_tile = R.id.iv_icon_tile;
        public static final int iv_report_Image = R.id.iv_report_Image;
        public static final int iv_spacer = R.id.iv_spacer;
        public static final int ll_item = R.id.ll_item;
        public static final int tips = R.id.tips;
        public static final int tv_address = R.id.tv_address;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_see_number = R.id.tv_see_number;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_theme = R.id.tv_theme;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int user_name = R.id.user_name;
        public static final int webView = R.id.webView;
    }

    /** View ids, as R.id. */
    public static final class id {
        public static final int activity_address = R.id.activity_address;
        public static final int activity_linear = R.id.activity_linear;
        public static final int activity_state = R.id.activity_state;
        public static final int activity_theme = R.id.activity_theme;
        public static final int activity_time = R.id.activity_time;
        public static final int bt_enroll = R.id.bt_enroll;
        public static final int circle_of_friends = R.id.circle_of_friends;
        public static final int comment_count = R.id.comment_count;
        public static final int comment_layout = R.id.comment_layout;
        public static final int comment_send = R.id.comment_send;
        public static final int edit_comment = R.id.edit_comment;
        public static final int fl_comment_count = R.id.fl_comment_count;
        public static final int friend = R.id.friend;
        public static final int iv_circle_friends = R.id.iv_circle_friends;
        public static final int iv_share = R.id.iv_share;
        public static final int iv_spacer = R.id.iv_spacer;
        public static final int iv_wechat = R.id.iv_wechat;
        public static final int linear_comment = R.id.linear_comment;
        public static final int ll_empty_view = R.id.ll_empty_view;
        public static final int news_webView = R.id.news_webView;
        public static final int news_web_list = R.id.news_web_list;
        public static final int tv_comment = R.id.tv_comment;
    }

    /** Styleables, as R.styleable. */
    public static final class StyleIds {
        /** ExpandMenuView's attributes; ExpandMenuView reads them by index 0-4. */
        public static final int[] ExpandMenuVie = R.styleable.ExpandMenuView;
    }
}
