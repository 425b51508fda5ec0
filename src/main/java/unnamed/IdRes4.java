/*
 * View ids that the mini-app pages (basic info page, board menu, capsule slot) and the abandon
 * dialog look up.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Each field holds the value of the R.id entry of the same name, so a lookup through IdRes4.x
 * finds the same view as one through R.id.x.
 */
public final class IdRes4 {
    /**
     * The basicInfo fields cover the page, its rows (basicInfoRow*) and its sections
     * (basicInfoSection*). A layout inflated more than once reuses the same ids in each copy, so a
     * lookup for a row's or section's view must start from that row or section, not from the page.
     */
    public static final int basicInfoAppIcon = R.id.basicInfoAppIcon;
    public static final int basicInfoAppId = R.id.basicInfoAppId;
    public static final int basicInfoAppName = R.id.basicInfoAppName;
    public static final int basicInfoBack = R.id.basicInfoBack;
    public static final int basicInfoCopy = R.id.basicInfoCopy;
    public static final int basicInfoDebugButton = R.id.basicInfoDebugButton;
    public static final int basicInfoDebugContainer = R.id.basicInfoDebugContainer;
    public static final int basicInfoDebugState = R.id.basicInfoDebugState;
    public static final int basicInfoKitLabel = R.id.basicInfoKitLabel;
    public static final int basicInfoKitValue = R.id.basicInfoKitValue;
    public static final int basicInfoPills = R.id.basicInfoPills;
    public static final int basicInfoRowLabel = R.id.basicInfoRowLabel;
    public static final int basicInfoRowPills = R.id.basicInfoRowPills;
    public static final int basicInfoRowValue = R.id.basicInfoRowValue;
    public static final int basicInfoSectionArrow = R.id.basicInfoSectionArrow;
    public static final int basicInfoSectionBody = R.id.basicInfoSectionBody;
    public static final int basicInfoSectionCount = R.id.basicInfoSectionCount;
    public static final int basicInfoSectionHeader = R.id.basicInfoSectionHeader;
    public static final int basicInfoSectionTitle = R.id.basicInfoSectionTitle;
    public static final int basicInfoSections = R.id.basicInfoSections;
    public static final int basicInfoStatusBar = R.id.basicInfoStatusBar;
    public static final int basicInfoTitleBar = R.id.basicInfoTitleBar;
    /**
     * An id name declared in several layouts has one value, so tv_title, tv_content and tv_confirm
     * identify those views in any layout that declares them, including the abandon dialog's.
     */
    public static final int gzl_capsule_leading_btn = R.id.gzl_capsule_leading_btn;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_more = R.id.iv_more;
    public static final int layout_main = R.id.layout_main;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_title = R.id.tv_title;

    /**
     * Private: the holder has no instances.
     */
    private IdRes4() {
    }
}
