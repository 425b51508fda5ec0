/*
 * Strings of the mini-app basic info page (section titles, row labels, badges, copy messages).
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Holds the string ids of the mini-app basic info page as static int fields, each copying the
 * R.string entry of the same name. The fields fall into groups by prefix: badges, basic-info row
 * labels, copy messages, entrances and section titles, all kept in alphabetical order.
 */
public final class ResourceIds30 {
    /**
     * Each of the eight miniapp_badge_ fields is a separate id for one badge text, so a new badge
     * needs its own R.string entry and its own field here.
     */
    public static final int miniapp_badge_develop = R.string.miniapp_badge_develop;
    public static final int miniapp_badge_experience = R.string.miniapp_badge_experience;
    public static final int miniapp_badge_gray = R.string.miniapp_badge_gray;
    public static final int miniapp_badge_local = R.string.miniapp_badge_local;
    public static final int miniapp_badge_preload = R.string.miniapp_badge_preload;
    public static final int miniapp_badge_product = R.string.miniapp_badge_product;
    public static final int miniapp_badge_review = R.string.miniapp_badge_review;
    public static final int miniapp_badge_trial = R.string.miniapp_badge_trial;
    /**
     * Row labels of the basic info section share the miniapp_basic_info_ prefix, which keeps them
     * together in the sorted order.
     */
    public static final int miniapp_basic_info_container_version = R.string.miniapp_basic_info_container_version;
    public static final int miniapp_basic_info_framework_version = R.string.miniapp_basic_info_framework_version;
    public static final int miniapp_basic_info_js_engine = R.string.miniapp_basic_info_js_engine;
    public static final int miniapp_basic_info_mini_app_id = R.string.miniapp_basic_info_mini_app_id;
    public static final int miniapp_basic_info_mini_app_version = R.string.miniapp_basic_info_mini_app_version;
    public static final int miniapp_basic_info_phone = R.string.miniapp_basic_info_phone;
    /**
     * miniapp_copy and miniapp_copied are two separate ids, so the copy label and the message
     * after copying can differ.
     */
    public static final int miniapp_copied = R.string.miniapp_copied;
    public static final int miniapp_copy = R.string.miniapp_copy;
    public static final int miniapp_entrance_business = R.string.miniapp_entrance_business;
    public static final int miniapp_entrance_default = R.string.miniapp_entrance_default;
    public static final int miniapp_entrance_pannel = R.string.miniapp_entrance_pannel;
    public static final int miniapp_functional = R.string.miniapp_functional;
    public static final int miniapp_kernel = R.string.miniapp_kernel;
    public static final int miniapp_other_info = R.string.miniapp_other_info;
    public static final int miniapp_runtime_info = R.string.miniapp_runtime_info;
    public static final int miniapp_version_info = R.string.miniapp_version_info;

    /**
     * The private constructor blocks instantiation.
     */
    private ResourceIds30() {
    }
}
