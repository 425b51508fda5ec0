/*
 * View ids of the camera panel and cloud screens, read by name.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Collects view ids of the camera panel and cloud screens as static int fields. Each field copies
 * the R.id entry of the same name, so code can reach those ids through this one holder class. The
 * class keeps no other state and has no methods; callers read a field and pass it wherever a view
 * id is expected.
 */
public final class ResIds2 {
    /**
     * Fields run in case-insensitive alphabetical order of their names; putting a new id at its
     * place in that order makes a duplicate name easy to spot.
     */
    public static final int animation_icon = R.id.animation_icon;
    public static final int bottomView = R.id.bottomView;
    public static final int container = R.id.container;
    public static final int ctrl_btns = R.id.ctrl_btns;
    public static final int ctrl_layout = R.id.ctrl_layout;
    public static final int descText = R.id.descText;
    public static final int fl_ai_detect_config = R.id.fl_ai_detect_config;
    public static final int iconView = R.id.iconView;
    public static final int image_quality_container = R.id.image_quality_container;
    public static final int iv_change_bg_img = R.id.iv_change_bg_img;
    public static final int iv_ipc_cloud_ai_tag_config = R.id.iv_ipc_cloud_ai_tag_config;
    public static final int iv_monitor_function = R.id.iv_monitor_function;
    public static final int iv_tag_icon = R.id.iv_tag_icon;
    public static final int live_ctrl_layout = R.id.live_ctrl_layout;
    public static final int llyt_content = R.id.llyt_content;
    public static final int loadingImage = R.id.loadingImage;
    public static final int loadingLayout = R.id.loadingLayout;
    public static final int media_ctrl_layout = R.id.media_ctrl_layout;
    public static final int my_camera_view = R.id.my_camera_view;
    public static final int portraitOnlyView = R.id.portraitOnlyView;
    public static final int record_ctrl_layout = R.id.record_ctrl_layout;
    public static final int rl_ipc_cloud_ai_tag = R.id.rl_ipc_cloud_ai_tag;
    public static final int rv_ipc_cloud_ai_tag = R.id.rv_ipc_cloud_ai_tag;
    public static final int rv_time_axis_list = R.id.rv_time_axis_list;
    public static final int status_layout = R.id.status_layout;
    /**
     * titleText and subtitleText copy the same R.id entries as the fields of the same names in
     * ResIds4, so both classes give equal values.
     */
    public static final int subtitleText = R.id.subtitleText;
    public static final int titleText = R.id.titleText;
    public static final int tv_check = R.id.tv_check;
    public static final int tv_desc = R.id.tv_desc;
    public static final int vs_multi_camera = R.id.vs_multi_camera;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private ResIds2() {
    }
}
