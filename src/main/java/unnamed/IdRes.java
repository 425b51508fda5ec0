/*
 * View ids that the code looks up through this holder, under the names its callers use.
 */
package unnamed;

import com.calverex.smart.R;

/**
 * Each field holds the value of the R.id entry it is set from, so a lookup through this holder
 * finds the same view as one through R.id.
 */
public final class IdRes {
    public static final int itemRoot = R.id.item_root;
    public static final int itemText = R.id.item_text;
    public static final int audioContainer = R.id.audioContainer;
    public static final int entryText = R.id.entryText;
    public static final int feedbackEntry = R.id.feedbackEntry;
    public static final int imageContainer = R.id.imageContainer;
    public static final int toggleButton = R.id.toggleButton;
    public static final int videoContainer = R.id.videoContainer;
    /**
     * The snake_case names below keep the resource names as they are; IdRes2 also has an
     * image_view field set from the same R.id.image_view, so both fields hold one value.
     */
    public static final int image_view = R.id.image_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int selected_view = R.id.selected_view;
    public static final int contact_action_icon = R.id.contact_action_icon;
    public static final int contact_avatar = R.id.contact_avatar;
    public static final int contact_content = R.id.contact_content;
    public static final int contact_email = R.id.contact_email;
    public static final int contact_name = R.id.contact_name;
    public static final int contact_option = R.id.contact_option;
    public static final int contact_phone = R.id.contact_phone;

    /**
     * Private, so the holder is never instantiated; callers use only its static fields.
     */
    private IdRes() {
    }
}
