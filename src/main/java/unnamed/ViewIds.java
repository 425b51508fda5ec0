/*
 * View ids that the timer editor, the recommendation sheet, the rhythm and cloud-storage panels
 * and other screens look up by name through ViewIds.
 */
package unnamed;

import com.calverex.smart.R;

public final class ViewIds {
    public static final int action_save = R.id.action_save;
    public static final int am_pm_picker = R.id.am_pm_picker;
    public static final int close_prompt_button = R.id.close_prompt_button;
    public static final int cloud_info_prompt = R.id.cloud_info_prompt;
    public static final int cloud_text_view_hint = R.id.cloud_text_view_hint;
    public static final int deviceDesc = R.id.deviceDesc;
    public static final int deviceIcon = R.id.deviceIcon;
    public static final int deviceName = R.id.deviceName;
    public static final int flowContainer = R.id.flowContainer;
    public static final int frameLayout = R.id.frameLayout;
    public static final int headerView = R.id.headerView;
    public static final int hour_picker = R.id.hour_picker;
    public static final int minute_picker = R.id.minute_picker;
    public static final int notify_layout = R.id.notify_layout;
    public static final int notify_switch = R.id.notify_switch;
    public static final int panel = R.id.panel;
    public static final int prompt_more_button = R.id.prompt_more_button;
    public static final int recommend_anchor = R.id.recommend_anchor;
    public static final int recommend_close = R.id.recommend_close;
    public static final int recommend_item_background = R.id.recommend_item_background;
    public static final int recommend_item_image = R.id.recommend_item_image;
    public static final int recommend_item_title = R.id.recommend_item_title;
    public static final int recommend_list = R.id.recommend_list;
    public static final int recommend_other = R.id.recommend_other;
    public static final int recommend_sheet = R.id.recommend_sheet;
    public static final int recommend_title = R.id.recommend_title;
    public static final int recycler_view = R.id.recycler_view;
    public static final int remark_item = R.id.remark_item;
    public static final int remark_layout = R.id.remark_layout;
    public static final int repeat_layout = R.id.repeat_layout;
    public static final int repeat_text = R.id.repeat_text;
    public static final int rhythm_view = R.id.rhythm_view;
    public static final int textView = R.id.textView;
    public static final int timezone_text = R.id.timezone_text;
    public static final int title_view = R.id.title_view;
    public static final int top_prompt = R.id.top_prompt;

    private ViewIds() {
    }
}
